/*
 * Runs errands end to end in a started game: taking one through dialogue, bringing items, hunting,
 * delivering, handing in, dropping, and the lapse as days pass. The take helper drives the same
 * dialogue choices a player would and reads back the stored Undertaking, and count totals an item
 * over the 36 inventory slots. Each test gets a new game from the field initialisers. Game time
 * moves by time add in steps of 24000 ticks, one day each.
 */
package net.jalvoto.rpgerrands.errand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgerrands.Play;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/** Jobs 5 to 9 and 11: taking an errand, doing it, handing it in, dropping it, and its lapse. */
class ErrandRunTest {

    private final Main game = Play.start(Play.PACK);
    private final ServerPlayer player = game.player();

    /** Talks to the villager, asks after errands and takes the one on offer, through the dialogues. */
    private Undertaking take(Villager giver) {
        // The first choice asks after errands and the next takes the one on offer, following the
        // greeting in PACK.
        Play.run(game, "talk " + giver.getId(), "choose 1", "choose 1");
        return ErrandLog.held(player, giver);
    }

    private int count(String item) {
        int count = 0;
        for (int slot = 0; slot < 36; slot++) {
            // Items compare by their string id; counts of matching stacks add up across slots 0 to
            // 35.
            if (player.getInventory().getItem(slot).getItem() != null
                    && player.getInventory().getItem(slot).getItem().toString().equals(item)) {
                count += player.getInventory().getItem(slot).getCount();
            }
        }
        return count;
    }

    @Test
    void takingRecordsTheErrandWithItsCountDayAndPlace() {
        // Two days on, so the day recorded below is 2.
        game.execute("time add 48000");
        Villager farmer = Play.asker(game, "farmer", 5, 3);
        int wanted = Errands.standing(player, farmer).required();
        // The expected record holds wheat, day 2, the drawn required count, a tally of 0 and the
        // giver's block position.
        assertEquals(new Undertaking(ResourceLocation.parse("t:wheat"), 2, false, wanted, 0, Optional.of(farmer.blockPosition())), take(farmer));
        assertEquals(ErrandState.RUNNING, Errands.between(player, farmer));
    }

    @Test
    void broughtItemsAreHandedInForTheRewardsInOrderAndTheThanks() {
        Villager farmer = Play.asker(game, "farmer", 2, 0);
        int wanted = take(farmer).required();
        game.execute("give wheat " + (wanted - 1));
        // One item short, the hand-in takes nothing and the errand keeps running.
        new ErrandActions.HandInErrand().run(new DialogueContext(player, farmer));
        assertEquals(wanted - 1, count("minecraft:wheat"), "short: nothing is taken");
        assertEquals(ErrandState.RUNNING, Errands.between(player, farmer));

        // Five more puts the player four over the requirement; with wanted 3, 2 + 5 = 7, and 7 - 3
        // leaves the 4 checked after the hand-in.
        game.execute("give wheat 5");
        assertEquals(ErrandState.READY, Errands.between(player, farmer));
        String said = Play.run(game, "talk " + farmer.getId(), "choose 1", "choose 1");
        assertEquals(4, count("minecraft:wheat"));
        assertEquals("minecraft:emerald", player.getInventory().getItem(0).getItem().toString(), "the first reward is paid first");
        assertEquals("minecraft:bread", player.getInventory().getItem(2).getItem().toString());
        // The +10 matches the wheat errand's favour in PACK.
        assertTrue(said.contains("[gossip] " + farmer + " MINOR_POSITIVE +10 about " + player.getUUID()), said);
        assertTrue(said.contains("[particles] 7 minecraft:happy_villager"), said);
        assertTrue(said.contains("villager/errand/thanking: \"Thank you, that is just what I needed!\""), said);
        assertEquals(ErrandState.SETTLED, Errands.between(player, farmer));
        assertEquals(1, ErrandLog.timesRun(player, ResourceLocation.parse("t:wheat")));
    }

    @Test
    void killsByThePlayerCountTowardsTheFirstRunningHuntUpToItsCount() {
        Villager cleric = Play.asker(game, "cleric", 2, 0);
        Villager other = Play.asker(game, "cleric", 3, 0);
        take(cleric);
        take(other);
        game.execute("summon cow 5 64 5");
        game.execute("summon zombie 6 64 5");
        Entity zombie = game.server().overworld().getEntities().getLast();
        // A villager killed by a zombie posts a death event the player did not cause.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent((Villager) other, new DamageSource(zombie, zombie)));
        // The cow was summoned just before the zombie, so its id is one less; its death must not
        // count either.
        game.execute("kill " + (zombie.getId() - 1));
        assertEquals(0, ErrandLog.running(player).values().stream().mapToInt(Undertaking::tally).sum(), "a cow or a zombie's kill counts not");
        game.execute("summon arrow 6 64 5");
        Entity arrow = game.server().overworld().getEntities().getLast();
        for (int i = 0; i < 5; i++) {
            game.execute("summon skeleton 6 64 5");
            Entity skeleton = game.server().overworld().getEntities().getLast();
            if (i == 0) {
                // The first skeleton dies to an arrow with the player as the damage's cause, so a
                // kill through a projectile is counted.
                NeoForge.EVENT_BUS.post(new LivingDeathEvent((LivingEntity) skeleton, new DamageSource(arrow, player)));
            } else {
                game.execute("kill " + skeleton.getId());
            }
            // Two hunts of 2 each take at most 4 kills, so the totals run 1, 2, 3, 4, 4 and the
            // fifth kill adds nothing.
            assertEquals(Math.min(i + 1, 4), ErrandLog.running(player).values().stream().mapToInt(Undertaking::tally).sum());
        }
        // Kills fill the first hunt taken before the second, so the first cleric's errand is
        // ready.
        assertEquals(ErrandState.READY, Errands.between(player, cleric));
        assertTrue(Play.run(game, "talk " + cleric.getId(), "choose 1", "choose 1").contains("Thank you, we can sleep easier now!"));
    }

    @Test
    void aDeliveryIsReadyOnlyAtAFarRecipientOfTheListedKind() {
        Villager cartographer = Play.asker(game, "cartographer", 0, 0);
        take(cartographer);
        // The librarian at 10 is short of 16 away, and the farmer at 20 is far enough but of the
        // wrong profession; the librarian at exactly 16 counts.
        Villager near = Play.villager(game, "librarian", false, 10, 0);
        Villager farFarmer = Play.villager(game, "farmer", false, 0, 20);
        Villager far = Play.villager(game, "librarian", false, 16, 0);
        assertTrue(Errands.between(player, near) != ErrandState.READY);
        assertTrue(Errands.between(player, farFarmer) != ErrandState.READY);
        assertEquals(ErrandState.READY, Errands.between(player, far));
        String said = Play.run(game, "talk " + far.getId(), "choose 1", "choose 1");
        assertTrue(said.contains("You carried it all this way? Thank you!"), said);
        assertEquals(ErrandState.SETTLED, Errands.between(player, cartographer));
        // The delivery's favour of 5 is recorded as gossip by the recipient, not by the giver.
        assertTrue(said.contains("[gossip] " + far + " MINOR_POSITIVE +5"), said);
    }

    @Test
    void droppingForgetsAnUnsettledErrandOnly() {
        Villager farmer = Play.asker(game, "farmer", 2, 0);
        take(farmer);
        // Talking again while the errand runs, the same two choices drop it.
        Play.run(game, "talk " + farmer.getId(), "choose 1", "choose 1");
        assertNull(ErrandLog.held(player, farmer));
        // Dropped on the same day, the errand is still on offer.
        assertEquals(ErrandState.OFFERED, Errands.between(player, farmer));
        ErrandLog.settle(player, farmer.getUUID(), ResourceLocation.parse("t:wheat"));
        // Once the errand is settled, dropping it leaves it settled.
        new ErrandActions.DropErrand().run(new DialogueContext(player, farmer));
        assertEquals(ErrandState.SETTLED, Errands.between(player, farmer));
    }

    @Test
    void anUnsettledErrandLapsesAfterTwelveDaysASettledOneTheNextDay() {
        Villager farmer = Play.asker(game, "farmer", 2, 0);
        Villager other = Play.asker(game, "farmer", 3, 0);
        take(farmer);
        take(other);
        ErrandLog.settle(player, other.getUUID(), ResourceLocation.parse("t:wheat"));
        game.execute("time add 24000");
        // One day after settling, the other farmer's errand no longer shows as settled.
        assertTrue(Errands.between(player, other) != ErrandState.SETTLED);
        // Twelve days after taking, the farmer's errand still runs; one day later it is gone, and
        // no running record is left.
        game.execute("time add " + 11 * 24000);
        assertEquals(ErrandState.RUNNING, Errands.between(player, farmer));
        game.execute("time add 24000");
        assertNull(ErrandLog.held(player, farmer));
        assertEquals(0, ErrandLog.running(player).size());
    }
}
