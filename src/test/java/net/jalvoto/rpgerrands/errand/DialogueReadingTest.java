/*
 * Checks the dialogue values and conditions that read the errand between a player and a villager,
 * first while it is offered and running and then for a villager with none. It also checks the
 * errands-run condition against settled errands. JUnit builds a new instance for each test, so
 * each test gets its own game from the field initialisers.
 */
package net.jalvoto.rpgerrands.errand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.NumberStyle;
import net.jalvoto.rpgerrands.Play;
import net.jalvoto.rpgerrands.RpgErrands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;

/** Job 10: the conditions and values dialogue reads of the errand between the player and whom they speak to. */
class DialogueReadingTest {

    private final Main game = Play.start(Play.PACK);
    private final ServerPlayer player = game.player();

    @Test
    void valuesAndKindFollowTheErrandSpokenOf() {
        Villager cleric = Play.asker(game, "cleric", 2, 0);
        DialogueContext context = new DialogueContext(player, cleric);
        assertEquals("Undead", new ErrandValues.WantedItem().resolve(context).getString());
        assertTrue(new ErrandConditions.OfKind(RpgErrands.id("hunt")).test(context));
        assertFalse(new ErrandConditions.OfKind(RpgErrands.id("bring")).test(context));
        assertTrue(new ErrandConditions.Stands(ErrandState.OFFERED).test(context));
        // Takes the hunt, then kills the zombie, whose id is expected to follow the cleric's
        // because nothing else spawns in between; that is one of the two kills done.
        Play.run(game, "talk " + cleric.getId(), "choose 1", "choose 1", "summon zombie 4 64 0",
                "kill " + (cleric.getId() + 1));
        assertEquals("2", new ErrandValues.WantedCount(new NumberStyle()).resolve(context).getString());
        assertEquals("1", new ErrandValues.StillWanted(new NumberStyle()).resolve(context).getString());

        // A nitwit has no errand, so the values fall back to their defaults and only NONE holds.
        DialogueContext nobody = new DialogueContext(player, Play.villager(game, "nitwit", false, 3, 0));
        assertEquals("something", new ErrandValues.WantedItem().resolve(nobody).getString());
        assertEquals("0", new ErrandValues.StillWanted(new NumberStyle()).resolve(nobody).getString());
        assertFalse(new ErrandConditions.OfKind(RpgErrands.id("hunt")).test(nobody));
        assertTrue(new ErrandConditions.Stands(ErrandState.NONE).test(nobody));
    }

    @Test
    void errandsRunCountsOneErrandOrAllWithinAnInclusiveRange() {
        // Run takes an optional errand id and an inclusive range of times run; once needs exactly
        // one errand of any id, and wheatTwice needs two or more of t:wheat.
        ErrandConditions.Run once = new ErrandConditions.Run(Optional.empty(), 1, 1);
        ErrandConditions.Run wheatTwice = new ErrandConditions.Run(Optional.of(ResourceLocation.parse("t:wheat")), 2, Integer.MAX_VALUE);
        DialogueContext context = new DialogueContext(player, Play.villager(game, "farmer", false, 2, 0));
        assertFalse(once.test(context));
        ErrandLog.settle(player, context.target().getUUID(), ResourceLocation.parse("t:wheat"));
        assertTrue(once.test(context));
        assertFalse(wheatTwice.test(context));
        // A second errand makes the total 2, outside once's range of 1 to 1, while wheat stays at
        // 1.
        ErrandLog.settle(player, context.target().getUUID(), ResourceLocation.parse("t:letter"));
        assertFalse(once.test(context));
        assertFalse(wheatTwice.test(context));
        // The second wheat brings that id to 2, the low end of wheatTwice's range.
        ErrandLog.settle(player, context.target().getUUID(), ResourceLocation.parse("t:wheat"));
        assertTrue(wheatTwice.test(context));
    }
}
