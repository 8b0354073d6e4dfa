// Stand-in for rpg_dialogue (not served here): draws an icon facing the camera; the renderer stand-in prints what it draws.
package net.jalvoto.rpgdialogue.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class WorldIcon {

    /** Draws {@code texture} {@code lift} blocks above the pose's origin, turned by {@code rotation} to face the camera. */
    public static void draw(PoseStack pose, Quaternionf rotation, ResourceLocation texture, float lift, float size,
                            int argb, int light, MultiBufferSource buffers) {
        Vector3f at = pose.last().pose().transformPosition(new Vector3f(0, lift, 0));
        boolean missing = Minecraft.getInstance().getResourceManager().getResource(texture).isEmpty();
        buffers.add(String.format("icon %s at (%.2f, %.2f, %.2f) from the camera, size %.2f, alpha %d%s",
                texture, at.x, at.y, at.z, size, argb >>> 24, missing ? " (texture missing)" : ""));
    }

    private WorldIcon() {
    }
}
