// Stand-in for Minecraft 1.21.1 (not served here): the things a tag holds.
package net.minecraft.core;

import java.util.List;

public interface HolderSet {

    record Named<T>(List<T> contents) {
        public int size() {
            return contents.size();
        }

        public boolean contains(T value) {
            return contents.contains(value);
        }
    }
}
