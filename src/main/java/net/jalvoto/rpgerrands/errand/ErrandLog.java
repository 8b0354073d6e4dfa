package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.jalvoto.rpgdialogue.platform.Services;
import net.jalvoto.rpgdialogue.platform.services.IAttachmentHelper;
import net.jalvoto.rpgerrands.RpgErrands;

import org.jetbrains.annotations.Nullable;

/**
 * The errands each player has taken, keyed by the villager who gave them, and
 * how many times each errand has been settled.
 *
 * <p>
 * Both are kept as persistent attachments on the player. Entries that no
 * longer stand are dropped whenever the ledger is rewritten.
 */
public final class ErrandLog {
    /**
     * Per player, the errand held from each giver, keyed by the giver's UUID. Every write stores
     * an immutable copy, so all changes go through rewrite.
     */
    private static IAttachmentHelper.Attached<Map<UUID, Undertaking>> inHand;
    /**
     * Per player, how many times each errand id has been settled. Entries here are never pruned.
     */
    private static IAttachmentHelper.Attached<Map<ResourceLocation, Integer>> run;

    /**
     * How long, in days since it was taken, an unsettled errand is remembered.
     */
    private static final long LAPSES_AFTER = 12;

    /**
     * How long, in days since it was settled, a settled errand is remembered.
     */
    private static final long REMEMBERED_FOR = 0;

    private ErrandLog() {
    }

    /**
     * Must run before any other method here, because both attachments stay null until it does. A
     * player with nothing stored reads as an empty map.
     */
    public static void bootstrap() {
        inHand = Services.ATTACHMENTS.persistent(
                RpgErrands.id("errands_in_hand"),
                Codec.unboundedMap(UUIDUtil.STRING_CODEC, Undertaking.CODEC), Map::of,
                true);
        run = Services.ATTACHMENTS.persistent(
                RpgErrands.id("errands_run"),
                Codec.unboundedMap(ResourceLocation.CODEC, Codec.INT), Map::of, true);
    }

    /**
     * @param player the player whose book this is
     * @param giver  who set the errand
     * @return the errand {@code player} holds from {@code giver}, or {@code null}
     *         if there is none that still stands
     */
    @Nullable
    public static Undertaking held(ServerPlayer player, Entity giver) {
        Undertaking held = letters(player).get(giver.getUUID());
        // Lapsing is judged by the giver's day. An entry past its time reads as absent even before
        // a rewrite removes it.
        return held != null && memorable(held, dayOf(giver)) ? held : null;
    }

    /**
     * Every errand {@code player} has taken, not yet settled, that still stands.
     */
    public static Map<UUID, Undertaking> running(ServerPlayer player) {
        Map<UUID, Undertaking> letters = letters(player);
        if (letters.isEmpty()) {
            return Map.of();
        }
        long today = today(player);
        Map<UUID, Undertaking> standing = new HashMap<>();
        letters.forEach((who, held) -> {
            if (!held.settled() && memorable(held, today)) {
                standing.put(who, held);
            }
        });
        return standing;
    }

    /**
     * Records that {@code player} took an errand, replacing whatever they owed the
     * same villager before.
     *
     * @param player   the player taking the errand
     * @param giver    who asked
     * @param errand   what they asked
     * @param required how many are wanted, fixed when the errand is taken
     */
    public static void take(ServerPlayer player, Entity giver, ResourceLocation errand, int required) {
        // The tally starts at zero, and the giver's block position at this moment is recorded with
        // the errand.
        Undertaking taken = new Undertaking(errand, dayOf(giver), false, required, 0, Optional.of(giver.blockPosition()));
        rewrite(player, dayOf(giver), ledger -> ledger.put(giver.getUUID(), taken));
    }

    /**
     * Records that the errand was handed in and thanked for, and counts it
     * towards how often it has been run.
     * <p>
     * If nothing was ever taken, a settled stub is written anyway.
     *
     * @param player the player settling the errand
     * @param giver  who it was for
     * @param errand which of its errands it was
     */
    public static void settle(ServerPlayer player, UUID giver, ResourceLocation errand) {
        long today = today(player);
        rewrite(player, today, ledger -> {
            Undertaking held = ledger.get(giver);
            // The stub has required 0, so wantedOf falls back to the task's least amount for it.
            ledger.put(giver, held == null
                    ? new Undertaking(errand, today, true, 0, 0, Optional.empty())
                    : held.settledOn(today));
        });
        // The stored tally is written as an immutable copy, so it is copied before merging.
        Map<ResourceLocation, Integer> tally = new HashMap<>(run.get(player));
        tally.merge(errand, 1, Integer::sum);
        run.set(player, Map.copyOf(tally));
    }

    /**
     * Does nothing if nothing is held from the giver or the entry has just lapsed. The step is not
     * capped here, so callers keep the tally within what was asked.
     */
    public static void advance(ServerPlayer player, UUID giver, int by) {
        rewrite(player, today(player), ledger -> {
            Undertaking held = ledger.get(giver);
            if (held != null) {
                ledger.put(giver, held.advancedBy(by));
            }
        });
    }

    /**
     * Forgets that {@code player} owes anything to {@code giver}.
     * @param player the player whose account this is
     * @param giver  whoever the errand was for
     */
    public static void drop(ServerPlayer player, Entity giver) {
        rewrite(player, dayOf(giver), memory -> memory.remove(giver.getUUID()));
    }

    /**
     * How often {@code player} has settled {@code errand}.
     *
     * <p>This counts only settlements, so an errand given up is never counted.
     *
     * @param player the player asked about
     * @return how many times they settled {@code errand}, possibly zero
     */
    public static int timesRun(ServerPlayer player, ResourceLocation errand) {
        return run.get(player).getOrDefault(errand, 0);
    }

    /**
     * The same tally summed over every errand the player has run.
     * @param player the player asked about
     * @return how many errands they have settled, possibly zero
     */
    public static int totalRun(ServerPlayer player) {
        return run.get(player).values().stream().mapToInt(Integer::intValue).sum();
    }

    private static Map<UUID, Undertaking> letters(ServerPlayer player) {
        return inHand.get(player);
    }

    /**
     * Lapsed entries are pruned before the change is applied, so a change never sees an entry that
     * no longer stands.
     */
    private static void rewrite(ServerPlayer player, long today, Consumer<Map<UUID, Undertaking>> change) {
        Map<UUID, Undertaking> ledger = new HashMap<>();
        letters(player).forEach((who, held) -> {
            if (memorable(held, today)) {
                ledger.put(who, held);
            }
        });
        change.accept(ledger);
        inHand.set(player, Map.copyOf(ledger));
    }

    /**
     * Example with LAPSES_AFTER 12: an errand taken on day 100 still stands on day 112 and is gone
     * on day 113. With REMEMBERED_FOR 0, a settled entry lasts only while today equals its
     * recorded day.
     */
    private static boolean memorable(Undertaking held, long today) {
        long age = today - held.day();
        if (age < 0) {
            return true; // the clock went backwards; keep the entry
        }
        return age <= (held.settled() ? REMEMBERED_FOR : LAPSES_AFTER);
    }

    /**
     * The in-game day {@code giver} stands in.
     *
     * @param giver the one whose day this is
     */
    private static long dayOf(Entity giver) {
        // There are 24000 ticks in a day, so a day time of 50000 is day 2. This must match
        // Errands.dayOf, or the log and the offers disagree on the day.
        return giver.level().getDayTime() / 24000;
    }

    /**
     * @param player the player whose day this is
     */
    private static long today(ServerPlayer player) {
        // Read from the player's own level, which may not be the level the giver stands in.
        return dayOf(player);
    }
}
