/*
 * Checks which villagers offer an errand today, and which errand and count they offer. The offer
 * stays the same within a day, depends on the villager's UUID and profession, and respects
 * exemptions, requirements and repeatability. Across many days the choice follows the errands'
 * weights. Several tests give a new villager an existing villager's UUID, so the same question is
 * asked with one thing changed.
 */
package net.jalvoto.rpgerrands.errand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.jalvoto.rpgerrands.Play;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;

/** Job 4: who asks today, for which errand and how many. */
class OfferTest {

    private final Main game = Play.start(Play.PACK);
    private final ServerPlayer player = game.player();

    @Test
    void aVillagerAsksTheSameErrandAllDayAndSpeaksOfItWhenAsked() {
        Villager farmer = Play.asker(game, "farmer", 2, 0);
        Undertaken offer = Errands.standing(player, farmer);
        assertEquals(ResourceLocation.parse("t:wheat"), offer.id());
        assertTrue(offer.required() >= 3 && offer.required() <= 6);
        // One tick short of a full day of 24000, so this is still the same day as the first check.
        game.execute("time add 23999");
        assertEquals(offer, Errands.standing(player, farmer));
        String said = Play.run(game, "talk " + farmer.getId(), "choose 1");
        assertTrue(said.contains("rpg_errands:villager/errand/asking: \"Could you bring me " + offer.required() + " wheat?\""), said);
    }

    @Test
    void babiesExemptedEntitiesAndOtherProfessionsDoNotAsk() {
        Villager farmer = Play.asker(game, "farmer", 2, 0);
        // Same UUID as the asking farmer, but first a baby and then a nitwit: neither asks.
        assertNull(Errands.offeredBy(player, Play.villager(game, farmer.getUUID(), "farmer", true, 3, 0)));
        assertNull(Errands.offeredBy(player, Play.villager(game, farmer.getUUID(), "nitwit", false, 3, 0)));
        Villager exempt = Play.asker(game, "farmer", 2, 0);
        // The exemption is a predicate over entities; this one matches only this villager's UUID.
        Errands.exempt(entity -> entity.getUUID().equals(exempt.getUUID()));
        assertNull(Errands.offeredBy(player, exempt));
        assertEquals(ErrandState.NONE, Errands.between(player, exempt));
    }

    @Test
    void anErrandWhoseRequirementsFailOrThatIsNotRepeatableOnceRunIsNotOffered() {
        Villager cartographer = Play.asker(game, "cartographer", 2, 0);
        // Sharing the cartographer's UUID, this fletcher can only be offered veteran, the one
        // errand for fletchers.
        Villager fletcher = Play.villager(game, cartographer.getUUID(), "fletcher", false, 3, 0);
        assertNull(Errands.offeredBy(player, fletcher), "veteran wants an errand run first");
        ErrandLog.settle(player, cartographer.getUUID(), ResourceLocation.parse("t:letter"));
        assertEquals(ResourceLocation.parse("t:veteran"), Errands.offeredBy(player, fletcher));
        assertNull(Errands.offeredBy(player, cartographer), "the letter is not repeatable");
    }

    @Test
    void errandsWhoseIdsDifferByOneLetterAreDrawnByTheirWeights() {
        String errand = "{\"wanted\": \"minecraft:wheat\", \"favour\": 1, \"weight\": %d}";
        Main numbered = Play.start("errands/errand_1.json", errand.formatted(1), "errands/errand_2.json", errand.formatted(3));
        Villager farmer = Play.villager(numbered, "farmer", false, 2, 0);
        int asked = 0, second = 0;
        // Time moves one day after each check, in the loop's update, so there are 400 separate
        // daily draws.
        for (int day = 0; day < 400; day++, numbered.execute("time add 24000")) {
            ResourceLocation offered = Errands.offeredBy(numbered.player(), farmer);
            asked += offered == null ? 0 : 1;
            second += ResourceLocation.parse("t:errand_2").equals(offered) ? 1 : 0;
        }
        // Weights 1 and 3 give errand_2 three quarters of the days on which anyone asks; the check
        // accepts a share between 0.65 and 0.85.
        assertTrue(second > asked * 0.65 && second < asked * 0.85, second + " of " + asked);
    }
}
