// Stand-in for Minecraft 1.21.1 (not served here): a kind of entity, with its size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class EntityType<T extends Entity> {

    private final float width;
    private final float height;

    public EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.ENTITY_TYPE.getTag(tag).map(held -> held.contains(this)).orElse(false);
    }

    /**
     * Falls back to the path with spaces for underscores (glow_squid gives "glow squid"), unlike
     * Minecraft, whose description has no fallback.
     */
    public Component getDescription() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return Component.translatableWithFallback("entity." + id.getNamespace() + "." + id.getPath(),
                id.getPath().replace('_', ' '));
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
