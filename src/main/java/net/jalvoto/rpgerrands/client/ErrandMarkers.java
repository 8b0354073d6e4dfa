package net.jalvoto.rpgerrands.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.jalvoto.rpgdialogue.client.FloatingText;
import net.jalvoto.rpgdialogue.client.WorldIcon;
import net.jalvoto.rpgdialogue.client.WorldText;
import net.jalvoto.rpgerrands.RpgErrands;
import net.jalvoto.rpgerrands.errand.ErrandState;
import net.jalvoto.rpgerrands.network.ErrandMarksPayload;

/**
 * A mark over every villager the server says has an errand for you, showing how far that errand
 * has come.
 *
 * <p>The marks fade with distance and make room above the villager's floating text. The server
 * sends the marked villagers and their errand states ({@link ErrandMarksPayload}).
 */
public final class ErrandMarkers {

    /** Size of the mark. */
    private static final float SIZE = 0.45f;

    /** How far the mark rests above the top of the villager's bounding box. */
    private static final float LIFT = 0.55f;

    /** How much a marked villager's floating text is pushed aside for the mark. */
    private static final float ROOM = 0.28f;

    /** Squared distance beyond which no mark is drawn. */
    private static final double SEEN_WITHIN_SQR = 28 * 28;

    /**
     * At 0.08 radians per tick, one full bob takes 2π / 0.08 ≈ 78.5 ticks, about 3.9 seconds.
     * BOB_HEIGHT is how far the mark swings above and below its rest, in blocks.
     */
    private static final float BOB_SPEED = 0.08f; // radians per tick
    private static final float BOB_HEIGHT = 0.035f;

    /** The icon's own colours, untinted. */
    private static final int UNTINTED = 0xFFFFFFFF;

    /**
     * For example, ASKING_MARK becomes rpg_errands:textures/marker/errand_offered.png.
     */
    private static final ResourceLocation ASKING_MARK = mark("errand_offered");
    private static final ResourceLocation OWED_MARK = mark("errand_running");
    private static final ResourceLocation READY_MARK = mark("errand_ready");

    /** Maps the villager's entity id to how far his errand with you has come. */
    private static final Map<Integer, ErrandState> marks = new HashMap<>();

    private ErrandMarkers() {
    }

    /** Makes room above a marked villager's floating text. */
    public static void register() {
        // The marks are read each time text is laid out, so the room follows the latest payload.
        // Unmarked entities get no room.
        WorldText.CROWDING.register(entity -> marks.containsKey(entity.getId()) ? ROOM : 0f);
    }

    public static void receive(ErrandMarksPayload payload) {
        // Each payload replaces the whole set, so a villager left out of it loses his mark.
        marks.clear();
        marks.putAll(payload.marks());
    }

    public static void forget() {
        // No mark is drawn until the next payload arrives.
        marks.clear();
    }

    /** @param pose the stack the world is drawn in, positioned in camera space */
    public static void draw(PoseStack pose, Camera camera) {
        // With no marks, nothing is fetched or flushed.
        if (marks.isEmpty() || pose == null) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        ClientLevel level = client.level;
        if (level == null) {
            return;
        }

        // The same partial tick drives both the bob's time and the position interpolation, so the
        // two stay in step between ticks.
        float partialTick = client.getTimer().getGameTimeDeltaPartialTick(false);
        float now = level.getGameTime() + partialTick;
        Vec3 eye = camera.getPosition();
        MultiBufferSource.BufferSource buffers = client.renderBuffers().bufferSource();

        for (Map.Entry<Integer, ErrandState> entry : marks.entrySet()) {
            // The id may name an entity this client has not loaded. getEntity then gives null and
            // the pattern fails, so the entry is skipped but kept.
            if (!(level.getEntity(entry.getKey()) instanceof Entity villager)) {
                continue;
            }
            // Distance is measured from the camera, not the player, so third-person views fade by
            // where the view is.
            double away = villager.distanceToSqr(eye);
            if (away > SEEN_WITHIN_SQR) {
                continue;
            }

            ErrandState state = entry.getValue();
            // the mark fades out as the villager gets farther away; a fully faded mark is skipped
            int fade = FloatingText.thinnedByDistance(UNTINTED, away, SEEN_WITHIN_SQR);
            // Alpha is the top byte. The unsigned shift reads it as 0–255 rather than
            // sign-extending.
            if (fade >>> 24 == 0) {
                continue;
            }

            // a running errand's mark holds still; the others bob
            float bob = state == ErrandState.RUNNING
                    ? 0
                    : Mth.sin(now * BOB_SPEED) * BOB_HEIGHT;
            // Positions are interpolated between the last and current tick, then made relative to
            // the camera, because the pose is in camera space.
            double x = Mth.lerp(partialTick, villager.xOld, villager.getX()) - eye.x;
            double y = Mth.lerp(partialTick, villager.yOld, villager.getY()) - eye.y;
            double z = Mth.lerp(partialTick, villager.zOld, villager.getZ()) - eye.z;

            // The push and pop keep each villager's translation from piling onto the next.
            pose.pushPose();
            pose.translate(x, y, z);
            WorldIcon.draw(pose, camera.rotation(), markOf(state),
                    villager.getBbHeight() + LIFT + bob,
                    SIZE, fade,
                    LevelRenderer.getLightColor(level, villager.blockPosition()),
                    buffers);
            pose.popPose();
        }

        // All marks are flushed once, after the loop, rather than per villager.
        buffers.endBatch();
    }

    private static ResourceLocation markOf(ErrandState state) {
        return switch (state) {
            case READY -> READY_MARK;
            case RUNNING -> OWED_MARK;
            // Every state other than READY and RUNNING gets the asking mark.
            default -> ASKING_MARK;
        };
    }

    private static ResourceLocation mark(String name) {
        return RpgErrands.id("textures/marker/" + name + ".png");
    }

}
