/*
 * Parses errand JSON through Errand.CODEC and checks the defaults each task kind fills in, the
 * messages for files that break the rules, and how an Amount is drawn and written. A world with no
 * pack files is started once before all tests, so the task kinds are registered when the codec
 * dispatches on the task key.
 */
package net.jalvoto.rpgerrands.errand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.jalvoto.rpgerrands.Play;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Errand files read through Errand.CODEC, once the mod has registered its task kinds. */
class ErrandCodecTest {

    @BeforeAll
    static void start() {
        Play.start();
    }

    private static DataResult<Errand> read(String json) {
        return Errand.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    /**
     * Asserts the parse gives no result and returns the last error message handed to
     * resultOrPartial; the one-element array lets the lambda store it. If no message arrives, the
     * empty string comes back.
     */
    private static String error(String json) {
        String[] message = {""};
        assertTrue(read(json).resultOrPartial(error -> message[0] = error).isEmpty(), json);
        return message[0];
    }

    @Test
    void eachTaskKindReadsWithItsDefaults() {
        // Only wanted and count are set, so the other fields show their defaults.
        Errand bring = read("{'task': 'rpg_errands:bring', 'wanted': 'minecraft:wheat', 'count': {'min': 2, 'max': 5}}").getOrThrow();
        assertEquals(new Amount(2, 5), bring.task().amount());
        assertEquals(List.of(), bring.professions());
        assertEquals(0, bring.favour());
        assertTrue(bring.repeatable());
        assertEquals(1, bring.weight());
        assertEquals(Optional.empty(), bring.asking());

        Tasks.Hunt hunt = assertInstanceOf(Tasks.Hunt.class, read("{'task': 'rpg_errands:hunt', 'quarry': '#t:undead'}").getOrThrow().task());
        assertEquals(ResourceLocation.parse("t:undead"), assertInstanceOf(Quarry.Any.class, hunt.quarry()).tag().location());
        assertEquals(Amount.ONE, hunt.amount());

        Tasks.Deliver deliver = assertInstanceOf(Tasks.Deliver.class,
                read("{'task': 'rpg_errands:deliver', 'to': ['minecraft:librarian'], 'away': 20}").getOrThrow().task());
        assertEquals(List.of(BuiltInRegistries.VILLAGER_PROFESSION.getOptional(ResourceLocation.parse("librarian")).orElseThrow()), deliver.to());
        assertEquals(20, deliver.away());
        // A deliver with no away reads as 160.
        assertEquals(160, assertInstanceOf(Tasks.Deliver.class, read("{'task': 'rpg_errands:deliver'}").getOrThrow().task()).away());

        assertInstanceOf(Tasks.Bring.class, read("{'wanted': '#c:crops', 'count': 3}").getOrThrow().task(), "no task key reads as bring");
    }

    @Test
    void filesOutsideTheRulesDoNotRead() {
        assertTrue(error("{'task': 'rpg_errands:fetch', 'wanted': 'minecraft:wheat'}").contains("Unknown errand task: rpg_errands:fetch"));
        assertTrue(error("{'wanted': 'minecraft:wheat', 'count': 0}").contains("outside of range"));
        assertTrue(error("{'wanted': 'minecraft:wheat', 'count': {'min': 5, 'max': 2}}").contains("between 5 and 2"));
        assertTrue(error("{'task': 'rpg_errands:hunt', 'quarry': 'othermod:wisp'}").contains("No such creature: othermod:wisp"));
        // These four have no message check: an away of 8 is refused while 16 and 20 read, and so
        // are a favour of 201, an unknown profession and a file without wanted.
        error("{'task': 'rpg_errands:deliver', 'away': 8}");
        error("{'wanted': 'minecraft:wheat', 'favour': 201}");
        error("{'wanted': 'minecraft:wheat', 'professions': ['minecraft:wizard']}");
        error("{'count': 2}");
    }

    @Test
    void anAmountIsDrawnWithinItsRangeAndAFixedOneWritesAsANumber() {
        Amount amount = new Amount(2, 5);
        // The draw depends on the seed alone, so seed -7 gives 3 for the range 2 to 5.
        assertEquals(3, amount.drawnFrom(-7));
        // Across a hundred seeds every draw stays within the inclusive range 2 to 5.
        for (long seed = -50; seed < 50; seed++) {
            int drawn = amount.drawnFrom(seed);
            assertTrue(drawn >= 2 && drawn <= 5);
        }
        // A fixed amount writes as a bare number and a range as an object with min and max.
        assertEquals("3", Amount.CODEC.encodeStart(JsonOps.INSTANCE, Amount.of(3)).getOrThrow().toString());
        assertEquals("{\"min\":2,\"max\":5}", Amount.CODEC.encodeStart(JsonOps.INSTANCE, amount).getOrThrow().toString());
    }
}
