// Stand-in for Minecraft 1.21.1 (not served here): the key naming a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
