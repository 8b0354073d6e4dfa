package net.jalvoto.rpgerrands.errand;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.npc.Villager;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgerrands.RpgErrands;

import org.jetbrains.annotations.Nullable;

/**
 * Who may ask for an errand, and when.
 *
 * <p>Everything decided here is decided by a seed rather than by chance: the
 * same villager, on the same day, asks for the same errand or none at all.
 *
 * <p>The decision is made afresh every time it is read, and is never kept.
 */
public final class Errands {
    private static final ErrandLoader LOADER = new ErrandLoader();

    /**
     * Predicates only accumulate; none is ever removed. One true result is enough to exempt an
     * entity.
     */
    private static final List<Predicate<Entity>> EXEMPT = new ArrayList<>();

    /**
     * Out of a hundred, how many givers ask for anything on a given day.
     */
    private static final int ASKS_OF_A_HUNDRED = 55;
    /**
     * Each decision mixes in its own salt, so the ask, pick and count draws for the same giver and
     * day differ.
     */
    private static final long QUIET_SALT = 1578180119L;
    private static final long PICK_SALT = 2584808514L;
    private static final long COUNT_SALT = 3235805713L;

    private Errands() {
    }

    /**
     * Exempts entities for which {@code exempt} returns true from asking for errands.
     */
    public static void exempt(Predicate<Entity> exempt) {
        EXEMPT.add(exempt);
    }

    public static boolean isExempt(Entity entity) {
        for (var checker : EXEMPT) {
            if (checker.test(entity)) {
                return true;
            }
        }
        return false;
    }


    /**
     * What an errand says when it is asked for.
     *
     * <p>When the errand names nothing, the dialogue id is built from its task's
     * {@code shared} name.
     */
    public static ResourceLocation asking(Errand errand) {
        // For example, a task whose shared name is "hunt" gives the id for "hunt/asking".
        return errand.asking().orElseGet(() -> dialogue(errand.task().shared() + "/asking"));
    }

    /**
     * What an errand says while it is carried.
     * @param errand the errand
     * @return its reminding line, falling back to the built one
     */
    public static ResourceLocation reminding(Errand errand) {
        return errand.reminding().orElseGet(() -> dialogue(errand.task().shared() + "/reminding"));
    }

    /**
     * What is said as thanks for an errand.
     * @param errand the errand
     * @return its thank you, falling back to the built one
     */
    public static ResourceLocation thanking(Errand errand) {
        return errand.thanking().orElseGet(() -> dialogue(errand.task().shared() + "/thanking"));
    }

    /**
     * While set, offeredBy returns null for every giver. An errand condition that asks what
     * someone offers therefore sees nothing.
     */
    private static boolean deciding = false;

    public static void init() {
        RpgErrands.LOGGER.info("Initialising errands");
        Task.bootstrap();
    }

    public static ErrandLoader loader() {
        return LOADER;
    }

    /**
     * Says, in the log, which errands this world could ever offer.
     *
     * <p>
     * An errand can never be offered while something it asks for is absent, and that
     * is otherwise invisible, so every such errand is named here once.
     */
    public static void reportDormant() {
        // An errand is dormant when its task reports that nothing in this world can satisfy it.
        List<ResourceLocation> dormant = LOADER.all().entrySet().stream()
                .filter(entry -> !entry.getValue().task().exists())
                .map(Map.Entry::getKey)
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .toList();
        RpgErrands.LOGGER.info("{} of {} errand(s) can be asked for in this world", LOADER.all().size() - dormant.size(), LOADER.all().size());
        if (dormant.isEmpty()) {
            return;
        }
        RpgErrands.LOGGER.warn("These errands want something nothing here provides, so they will never be offered: {}", dormant);
    }

    /**
     * @param id the errand's own id
     */
    @Nullable
    public static Errand get(ResourceLocation id) {
        return LOADER.get(id);
    }

    /**
     * The errand standing between {@code player} and {@code other}: one held from
     * {@code other}, one carried that {@code other} would settle, or one
     * {@code other} offers.
     */
    @Nullable
    public static Undertaken standing(ServerPlayer player, @Nullable Entity other) {
        if (other == null) {
            return null;
        }
        // Precedence is: held from this giver, then carried to them, then offered by them. A held
        // entry that was settled today wins and reads as SETTLED.
        Undertaking held = ErrandLog.held(player, other);
        if (held != null) {
            Errand errand = get(held.errand());
            if (errand == null) {
                // The errand's definition is no longer loaded.
                return null;
            }
            int wanted = wantedOf(held, errand);
            // A settled errand reports itself as fully done.
            int done = held.settled() ? wanted : errand.task().done(player, held);
            return new Undertaken(other.getUUID(), held.errand(), errand, held, wanted, done);
        }
        Undertaken carried = carriedTo(player, other);
        if (carried != null) {
            return carried;
        }
        ResourceLocation offered = offeredBy(player, other);
        if (offered == null) {
            return null;
        }
        Errand errand = get(offered);
        // An offer has no Undertaking, and its count is drawn from the giver and the day, so
        // asking twice on the same day shows the same number.
        return errand == null ? null : new Undertaken(other.getUUID(), offered, errand, null, wantedOf(other, dayOf(other), offered, errand), 0);
    }

    /**
     * The errand {@code other} would settle, whoever set it (see {@link Task#settledBy}).
     */
    @Nullable
    private static Undertaken carriedTo(ServerPlayer player, Entity other) {
        Map<UUID, Undertaking> carrying = ErrandLog.running(player);
        if (carrying.isEmpty()) {
            return null;
        }
        // The map comes back in hash order, so which errand wins is not fixed when several could
        // be settled by this entity.
        for (Map.Entry<UUID, Undertaking> entry : carrying.entrySet()) {
            if (entry.getKey().equals(other.getUUID())) {
                continue; // the giver's own errand is not carried to them
            }
            Errand errand = get(entry.getValue().errand());
            if (errand == null || !errand.task().settledBy(player, other, entry.getValue())) {
                continue;
            }
            int wanted = wantedOf(entry.getValue(), errand);
            // Carried errands count as complete, with done equal to wanted.
            return new Undertaken(entry.getKey(), entry.getValue().errand(), errand, entry.getValue(), wanted, wanted);
        }
        return null;
    }

    /**
     * Where {@code player} stands with {@code other}.
     */
    public static ErrandState between(ServerPlayer player, @Nullable Entity other) {
        Undertaken standing = standing(player, other);
        if (standing == null) {
            return ErrandState.NONE;
        }
        if (!standing.taken()) {
            return ErrandState.OFFERED;
        }
        if (standing.settled()) {
            return ErrandState.SETTLED;
        }
        // A tally may overshoot what was asked for.
        return standing.done() >= standing.required() ? ErrandState.READY : ErrandState.RUNNING;
    }

    /**
     * The errand {@code other} speaks of to {@code player}, for dialogue to fill
     * a line in with.
     */
    @Nullable
    public static Undertaken spokenOf(ServerPlayer player, @Nullable Entity other) {
        return standing(player, other);
    }

    /**
     * Which errand, if any, {@code giver} asks of {@code player} today.
     *
     * <p>Only some givers ask on a given day; of all the errands that could be asked
     * for, each gets a weighted draw and the least wins.
     *
     * @return the errand's id, or {@code null} if none is asked
     * @see Errand#weight()
     */
    @Nullable
    public static ResourceLocation offeredBy(ServerPlayer player, Entity giver) {
        if (deciding) {
            return null;
        }
        if (isExempt(giver)) {
            return null;
        }
        if (giver instanceof Villager villager && villager.isBaby()) {
            return null;
        }
        Map<ResourceLocation, Errand> errands = LOADER.all();
        if (errands.isEmpty()) {
            return null;
        }
        long day = dayOf(giver);
        // Whether this giver asks anything at all today.
        if (Math.floorMod(mix(giver.getUUID(), day, QUIET_SALT), 100) >= ASKS_OF_A_HUNDRED) {
            return null;
        }
        DialogueContext context = new DialogueContext(player, giver);
        ResourceLocation asked = null;
        // Lowest draw wins. On an exact tie the entry met first in map order is kept.
        double best = Double.MAX_VALUE;
        // Guards against re-entry while the errands' conditions are checked.
        deciding = true;
        try {
            for (Map.Entry<ResourceLocation, Errand> entry : errands.entrySet()) {
                Errand errand = entry.getValue();
                if (!errand.couldBeAskedBy(giver)) {
                    continue;
                }
                // A non-repeatable errand is never offered again to a player who has settled it
                // once.
                if (!errand.repeatable() && ErrandLog.timesRun(player, entry.getKey()) > 0) {
                    continue;
                }
                if (!errand.fits(context)) {
                    continue;
                }
                // A weight of 0 gives an infinite or NaN draw, which never beats best, so such an
                // errand is never picked.
                double drawn = draw(giver.getUUID(), day, entry.getKey(), errand.weight());
                if (drawn < best) {
                    best = drawn;
                    asked = entry.getKey();
                }
            }
        } finally {
            // Cleared even if a condition throws, or every later offer would come back null.
            deciding = false;
        }
        return asked;
    }

    /**
     * Thanks {@code player}: a villager gains minor positive gossip about them,
     * and happy particles show above whoever thanks them.
     *
     * @param player      who is thanked
     * @param settledWith who thanks them
     * @param favour      how much gossip is added, or zero
     */
    public static void thank(ServerPlayer player, Entity settledWith, int favour) {
        // Gossip is added only for villagers, and only with positive favour. The particles show
        // for any entity in a server level.
        if (settledWith instanceof Villager villager && favour > 0) {
            villager.getGossips().add(player.getUUID(), GossipType.MINOR_POSITIVE, favour);
        }
        if (settledWith.level() instanceof ServerLevel level) {
            level.sendParticles(
                    ParticleTypes.HAPPY_VILLAGER,
                    settledWith.getX(), settledWith.getY() + settledWith.getBbHeight(), settledWith.getZ(),
                    7, settledWith.getBbWidth() / 2, 0.5, settledWith.getBbWidth() / 2, 0.0);
        }
    }

    /**
     * Counts a creature's death towards the first errand {@code player} is
     * running that counts it and still wants more.
     */
    public static void tally(ServerPlayer player, LivingEntity killed) {
        Map<UUID, Undertaking> carrying = ErrandLog.running(player);
        if (carrying.isEmpty()) {
            return;
        }
        for (Map.Entry<UUID, Undertaking> entry : carrying.entrySet()) {
            Undertaking held = entry.getValue();
            Errand errand = get(held.errand());
            if (errand != null && errand.task().countsKill(killed)) {
                // Never past what was asked for.
                int wanted = wantedOf(held, errand);
                // Errands that already have enough are skipped, so the kill can go to the next
                // matching one.
                if (held.tally() >= wanted) {
                    continue;
                }
                // Stops after the first match, so one kill never advances two errands.
                ErrandLog.advance(player, entry.getKey(), 1);
                return; // one errand per kill
            }
        }
    }

    /**
     * The amount wanted, from what was agreed when taken, falling back to the
     * least the task asks for.
     */
    private static int wantedOf(Undertaking held, Errand errand) {
        // A required value of 0, such as on a settled stub, falls back to the task's least amount.
        return held.required() > 0 ? held.required() : errand.task().amount().least();
    }

    /**
     * @param giver the one asking
     * @param day   the day asked of
     * @param id    the errand's own id
     * @return how many are wanted
     */
    public static int wantedOf(Entity giver, long day, ResourceLocation id, Errand errand) {
        // The errand id's hash is added to the salt, so different errands from the same giver and
        // day draw different counts.
        return errand.task().amount().drawnFrom(
                mix(giver.getUUID(), day, COUNT_SALT + id.hashCode()));
    }

    /**
     * A -ln(u) / weight, so the smallest wins and a weight wins in proportion.
     *
     * @param giver  the one asking
     * @param day    the day asked of
     * @param errand the errand's own id
     * @param weight the errand's weight
     */
    private static double draw(UUID giver, long day, ResourceLocation errand, int weight) {
        long mixed = mix(giver, day, PICK_SALT + errand.hashCode());
        // 53 bits, plus one, so u is in (0,1] and log never meets zero
        double uniform = ((mixed >>> 11) + 1) * (1.0 / (1L << 53));
        // With weights 1 and 3, the second errand has the lower draw three times in four.
        return -Math.log(uniform) / weight;
    }

    /**
     * Stable across runs and across worlds: a 64-bit mix of the giver, the day
     * and the salt.
     *
     * @param giver the one asking
     * @param day   the day asked of
     * @param salt  a {@link #QUIET_SALT}, {@link #PICK_SALT} or {@link #COUNT_SALT}, kept apart so they cannot correlate
     */
    private static long mix(UUID giver, long day, long salt) {
        long mixed = giver.getMostSignificantBits() * 31 + giver.getLeastSignificantBits()
                + day * 0x9E3779B97F4A7C15L + salt;
        // Two rounds, so inputs a little apart (errand ids whose hashes differ by one) come out
        // far apart; the xor-shifts fold high bits into low ones, which the floorMod by 100 in
        // offeredBy relies on.
        mixed ^= mixed >>> 33;
        mixed *= 0xff51afd7ed558ccdL;
        mixed ^= mixed >>> 33;
        mixed *= 0xc4ceb9fe1a85ec53L;
        mixed ^= mixed >>> 33;
        return mixed;
    }

    /**
     * The in-game day {@code entity} stands in.
     *
     * @param entity the one whose day this is
     */
    private static long dayOf(Entity entity) {
        // Must match ErrandLog.dayOf, or offers and the log disagree on which day it is.
        return entity.level().getDayTime() / 24000L;
    }

    /**
     * @param name the dialogue's name within this mod, slashes allowed
     */
    private static ResourceLocation dialogue(String name) {
        return RpgErrands.id(name);
    }
}
