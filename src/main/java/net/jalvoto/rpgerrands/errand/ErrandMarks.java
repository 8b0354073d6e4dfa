package net.jalvoto.rpgerrands.errand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.jalvoto.rpgdialogue.dialogue.Dialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.DialogueInteraction;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;
import net.jalvoto.rpgdialogue.dialogue.SpeakerBindings;
import net.jalvoto.rpgdialogue.platform.Services;
import net.jalvoto.rpgerrands.RpgErrands;
import net.jalvoto.rpgerrands.network.ErrandMarksPayload;

/**
 * Tells a player which villagers nearby have an errand to offer, run or hand
 * in, so the marks appear before the conversation does.
 *
 * <p>
 * Each player is swept every {@link #INTERVAL} ticks, and the marks are only
 * sent when they differ from what that player was last told.
 */
public final class ErrandMarks {
    /**
     * Sweep every second.
     */
    private static final int INTERVAL = 20;

    /**
     * How far around the player villagers are looked for.
     */
    private static final double SEEN_WITHIN = 32;

    /**
     * The marks last sent to each player, keyed by player UUID and then by villager entity id.
     * This lives only in memory, and forget and clear are the only things that remove entries.
     */
    private static final Map<UUID, Map<Integer, ErrandState>> told = new HashMap<>();

    private ErrandMarks() {
    }

    public static void init() {
        // Nothing to prime: this keeps nothing that survives the server it was kept for.
        RpgErrands.LOGGER.info("Initialising errand marks");
    }

    public static void tick(MinecraftServer server) {
        // One sweep every 20 ticks, covering every player in that same tick.
        if (server.getTickCount() % INTERVAL != 0) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sweep(player);
        }
    }

    public static void forget(ServerPlayer player) {
        told.remove(player.getUUID());
    }

    public static void clear() {
        told.clear();
    }

    private static void sweep(ServerPlayer player) {
        Map<Integer, ErrandState> marks = new HashMap<>();
        // Grows the box by 32 blocks on every side, so villagers are found within a box, not a
        // sphere.
        AABB around = player.getBoundingBox().inflate(SEEN_WITHIN);
        List<Villager> nearby = player.level().getEntitiesOfClass(Villager.class, around, LivingEntity::isAlive);
        for (Villager villager : nearby) {
            if (villager.isSleeping()) {
                // Sleeping villagers get no mark.
                continue;
            }
            ErrandState state = Errands.between(player, villager);
            // NONE and SETTLED get no mark.
            if (state != ErrandState.OFFERED && state != ErrandState.RUNNING && state != ErrandState.READY) {
                continue;
            }
            // Runs after the state check, so a villager with nothing to mark never has its
            // dialogue bindings resolved.
            if (!speaksOfErrands(villager, player)) {
                continue;
            }
            // Keyed by the entity's numeric id, not its UUID.
            marks.put(villager.getId(), state);
        }
        // Only send when the marks changed.
        if (marks.equals(told.getOrDefault(player.getUUID(), Map.of()))) {
            return;
        }
        told.put(player.getUUID(), marks);
        Services.NETWORK.sendTo(player, new ErrandMarksPayload(marks));
    }

    /**
     * Whether this villager would say anything about its errands if spoken to,
     * judged by the dialogue it is bound to open with.
     */
    private static boolean speaksOfErrands(Villager villager, ServerPlayer player) {
        DialogueContext context = new DialogueContext(player, villager);
        SpeakerBindings.Chosen chosen = DialogueInteraction.bindings().forEntity(villager, context);
        if (chosen == null) {
            return false; // no dialogue is bound to this villager
        }
        Dialogue greeting = DialogueManager.get(chosen.dialogue());
        return greeting != null && ErrandActions.speaksOfErrands(greeting);
    }
}
