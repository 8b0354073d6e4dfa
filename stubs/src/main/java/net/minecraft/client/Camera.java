// Stand-in for Minecraft 1.21.1 (not served here): where the view is and which way it turns.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public record Camera(Vec3 getPosition, Quaternionf rotation) {
}
