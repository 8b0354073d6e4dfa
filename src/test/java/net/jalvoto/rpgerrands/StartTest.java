/*
 * Starts games and checks that the mod's dialogue conditions, values and actions, its task kinds
 * and its network payload are registered. It then checks that errand files load, warn or fail on
 * each reload, and that errands nothing in the world can supply are reported. Codec checks go
 * through reads, which only asks whether the JSON parses to a full result. Output checks wrap
 * Play.start in Play.seen, because the loading messages are printed while the world starts.
 */
package net.jalvoto.rpgerrands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.jalvoto.rpgdialogue.dialogue.DialogueAction;
import net.jalvoto.rpgdialogue.dialogue.DialogueCondition;
import net.jalvoto.rpgdialogue.dialogue.DialogueValue;
import net.jalvoto.rpgerrands.errand.Errands;
import net.jalvoto.rpgerrands.errand.Task;
import net.jalvoto.rpgerrands.network.ErrandMarksPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Jobs 1 to 3: the mod starts in the host, loads errands on every reload and reports the dormant ones. */
class StartTest {

    /**
     * True only for a complete result; errors and partial results count as not read. The
     * single-quoted JSON relies on Gson's lenient parser.
     */
    private static boolean reads(Codec<?> codec, String json) {
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().isPresent();
    }

    @Test
    void theHostConstructsTheModWhichRegistersItsParts() {
        // A game is started first so the mod's types are registered into these codecs.
        Play.start(Play.PACK);
        for (String state : new String[] {"none", "offered", "running", "ready", "settled"}) {
            assertTrue(reads(DialogueCondition.CODEC, "{'type': 'rpg_errands:errand', 'state': '" + state + "'}"));
        }
        assertTrue(reads(DialogueCondition.CODEC, "{'type': 'rpg_errands:errand_kind', 'kind': 'rpg_errands:hunt'}"));
        assertTrue(reads(DialogueCondition.CODEC, "{'type': 'rpg_errands:errands_run', 'at_least': 2}"));
        for (String value : new String[] {"errand_item", "errand_count", "errand_remaining"}) {
            assertTrue(reads(DialogueValue.CODEC, "{'type': 'rpg_errands:" + value + "'}"));
        }
        for (String action : new String[] {"speak_of_errand", "take_errand", "hand_in_errand", "drop_errand"}) {
            assertTrue(reads(DialogueAction.CODEC, "{'type': 'rpg_errands:" + action + "'}"));
        }
        // An action name the mod does not register must not read.
        assertTrue(!reads(DialogueAction.CODEC, "{'type': 'rpg_errands:forget_errand'}"));
        assertEquals(Set.of(RpgErrands.id("bring"), RpgErrands.id("hunt"), RpgErrands.id("deliver")), Task.TYPES.keySet());
        assertEquals("1", PayloadRegistrar.TO_CLIENT.get(ErrandMarksPayload.ID.id()).version());
    }

    @Test
    void errandsLoadOnEveryReloadLeavingOutThoseThatDoNotRead() {
        Play.start(Play.PACK);
        // Starting this second world drops the first world's errands. Of the four files, bad has a
        // count of 0 and garbled is broken JSON, so only good and stingy load; stingy has no
        // favour, so it loads with a warning.
        String seen = Play.seen(() -> Play.start(
                "errands/good.json", "{'wanted': 'minecraft:bread', 'favour': 1}",
                "errands/stingy.json", "{'wanted': 'minecraft:apple'}",
                "errands/bad.json", "{'wanted': 'minecraft:bread', 'count': 0}",
                "errands/garbled.json", "{'wanted': "));
        assertTrue(seen.contains("Could not read errand t:bad"), seen);
        assertTrue(seen.contains("Errand t:stingy pays nothing at all"), seen);
        assertTrue(seen.contains("Loaded 2 errand(s)"), seen);
        assertNotNull(Errands.get(ResourceLocation.parse("t:good")));
        assertNull(Errands.get(ResourceLocation.parse("t:bad")));
        assertNull(Errands.get(ResourceLocation.parse("t:wheat")), "the last world's errands are gone");
    }

    @Test
    void theDormantReportNamesErrandsNothingHereProvides() {
        // PACK[8] and PACK[9] are the undead tag's path and text, so #t:undead exists in this
        // world.
        String seen = Play.seen(() -> Play.start(Play.PACK[8], Play.PACK[9],
                "errands/ghosts.json", "{'task': 'rpg_errands:hunt', 'quarry': '#t:ghosts', 'favour': 1}",
                "errands/empty_tag.json", "{'task': 'rpg_errands:hunt', 'quarry': '#t:nobody', 'favour': 1}",
                "tags/entity_type/nobody.json", "{'values': ['othermod:wisp']}",
                "errands/gem.json", "{'wanted': 'othermod:gem', 'favour': 1}",
                "errands/gems.json", "{'wanted': '#t:gems', 'favour': 1}",
                "errands/zombies.json", "{'task': 'rpg_errands:hunt', 'quarry': '#t:undead', 'favour': 1}",
                "errands/apples.json", "{'wanted': 'minecraft:apple', 'favour': 1}"));
        // Only zombies, whose tag lists real creatures, and apples can be offered. Ghosts and gems
        // name missing tags, empty_tag names only an unknown creature, and gem names an unknown
        // item; the report lists them sorted.
        assertTrue(seen.contains("2 of 6 errand(s) can be asked for in this world"), seen);
        assertTrue(seen.contains("will never be offered: [t:empty_tag, t:gem, t:gems, t:ghosts]"), seen);
    }
}
