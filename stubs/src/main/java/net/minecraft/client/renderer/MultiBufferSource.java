// Stand-in for Minecraft 1.21.1 (not served here): where drawing goes; a batch prints what it drew when flushed.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {

    void add(String drawn);

    class BufferSource implements MultiBufferSource {

        private final List<String> batch = new ArrayList<>();

        @Override
        public void add(String drawn) {
            batch.add(drawn);
        }

        public void endBatch() {
            batch.forEach(drawn -> System.out.println("[render] " + drawn));
            batch.clear();
        }
    }
}
