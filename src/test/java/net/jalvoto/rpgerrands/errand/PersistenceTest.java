/*
 * Takes an errand from a farmer through dialogue and records one settled errand under t:letter,
 * then starts the game again on the same world folder and checks that both come back.
 */
package net.jalvoto.rpgerrands.errand;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.jalvoto.rpgerrands.Play;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

/** Job 12: the run-log is saved with the player and read back when the world starts again. */
class PersistenceTest {

    @Test
    void takenAndSettledErrandsSurviveStoppingAndStarting(@TempDir Path world) {
        Main game = Play.start(world, Play.PACK);
        Villager farmer = Play.asker(game, "farmer", 2, 0);
        Play.run(game, "talk " + farmer.getId(), "choose 1", "choose 1");
        Undertaking taken = ErrandLog.held(game.player(), farmer);
        ErrandLog.settle(game.player(), new UUID(0, 7), ResourceLocation.parse("t:letter"));

        game = Play.start(world, Play.PACK);
        // The farmer object belongs to the first game, so the villager is found again in the new
        // overworld by its UUID.
        Entity again = game.server().overworld().getEntities().stream()
                .filter(entity -> entity.getUUID().equals(farmer.getUUID())).findFirst().orElseThrow();
        assertEquals(taken, ErrandLog.held(game.player(), again));
        // One settle call before the restart gives a count of 1.
        assertEquals(1, ErrandLog.timesRun(game.player(), ResourceLocation.parse("t:letter")));
    }
}
