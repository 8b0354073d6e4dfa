// Stand-in for Minecraft 1.21.1 (not served here): a kind of item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Item {

    /**
     * Adds a fallback from the id's path, unlike Minecraft's plain translatable.
     */
    public Component getDescription() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return Component.translatableWithFallback("item." + id.getNamespace() + "." + id.getPath(),
                id.getPath().replace('_', ' '));
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
