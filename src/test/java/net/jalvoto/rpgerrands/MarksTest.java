/*
 * Drives a started game through ticks, dialogue commands and frames, and reads the printed log to
 * check when the errand-marks packet is sent and what the client draws. Each test starts its own
 * world through Play, whose run returns everything printed during the given commands, so the
 * assertions search that text. The marks test steps in exact tick counts because a send is only
 * expected when a twenty-tick sweep comes round. The payload test encodes and decodes the packet
 * on its own, without a world.
 */
package net.jalvoto.rpgerrands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.jalvoto.rpgerrands.errand.ErrandState;
import net.jalvoto.rpgerrands.network.ErrandMarksPayload;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.Main;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/** Jobs 13 to 15: the server sweeps villagers for marks, sends them over the network, and the client draws them. */
class MarksTest {

    /**
     * Prefix of the log line printed for each send; the packet's size in bytes follows it in
     * parentheses.
     */
    private static final String SENT = "[network] sent rpg_errands:errand_marks";

    /** The icon lines of one frame, by texture name. */
    private static String icon(String frame, String texture) {
        // Without DOTALL the trailing .* stops at the line end, so a match is the single icon line
        // for this texture; when the texture is not drawn the result is the empty string.
        Matcher drawn = Pattern.compile("icon rpg_errands:textures/marker/" + texture + "\\.png at .*").matcher(frame);
        return drawn.find() ? drawn.group() : "";
    }

    @Test
    void marksAreSentEveryTwentyTicksWhenTheyChangeAndDrawnOncePerFrameNear() {
        Main game = Play.start(Play.PACK);
        Villager asker = Play.asker(game, "farmer", 3, 0);
        Play.asker(game, "farmer", 4, 0).setSleeping(true);
        Play.asker(game, "farmer", 5, 0).discard();
        Play.asker(game, "farmer", 0, 40);
        Villager past28 = Play.asker(game, "farmer", 0, 30);
        Villager nitwit = Play.villager(game, "nitwit", false, 2, 2);

        // Of the six villagers placed above, exactly two are expected to be marked, and the 5-byte
        // size matches that count.
        assertTrue(Play.run(game, "tick 20").contains(SENT + " (5 bytes)"), "two marks");
        // Nothing has changed since the last sweep, so the next twenty ticks send nothing.
        assertFalse(Play.run(game, "tick 20").contains(SENT));
        // Taking the errand changes a mark, but after 19 ticks the sweep has not come round yet;
        // the single tick that follows reaches the twentieth and sends.
        Play.run(game, "talk " + asker.getId(), "choose 1", "choose 1", "tick 19");
        assertTrue(Play.run(game, "tick 1").contains(SENT));

        String frame = Play.run(game, "frame");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every "icon " occurrence; exactly one mark is drawn from this spot.
        assertEquals(1, frame.split("icon ", -1).length - 1, frame);
        assertFalse(icon(frame, "errand_running").isEmpty(), frame);
        assertFalse(frame.contains("texture missing"));
        assertTrue(frame.contains("[text] #" + asker.getId() + " minecraft:villager room 0.28"), frame);
        assertTrue(frame.contains("[text] #" + past28.getId() + " minecraft:villager room 0.28"), frame);
        assertTrue(frame.contains("[text] #" + nitwit.getId() + " minecraft:villager room 0.0"), frame);

        // The two frames below are twenty ticks apart, so a mark that moves shows up as a changed
        // icon line.
        Play.run(game, "tp 0 64 20");
        String near = Play.run(game, "frame", "tick 20");
        String later = Play.run(game, "frame");
        assertEquals(icon(near, "errand_running"), icon(later, "errand_running"), "a running errand's mark holds still");
        assertNotEquals(icon(near, "errand_offered"), icon(later, "errand_offered"), "an offered one bobs");

        // After logout the client draws no marks at all.
        Play.run(game, "logout");
        assertFalse(Play.run(game, "frame").contains("icon "));
    }

    @Test
    void logoutAndStopForgetWhatWasSent() {
        Main game = Play.start(Play.PACK);
        Play.asker(game, "farmer", 3, 0);
        assertTrue(Play.run(game, "tick 20").contains(SENT));
        // Each event should clear the server's record of what was sent, so the unchanged mark goes
        // out again on the next sweep instead of being skipped.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(game.player()));
        assertTrue(Play.run(game, "tick 20").contains(SENT));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(game.server()));
        assertTrue(Play.run(game, "tick 20").contains(SENT));
    }

    @Test
    void villagersWhoseGreetingDoesNotSpeakOfErrandsAreNotMarked() {
        // The first greeting offers no speak_of_errand action; a null greeting means no villager
        // greeting file is written at all.
        for (String greeting : new String[] {"{'line': 'Hello.', 'choices': [{'text': 'Bye.'}]}", null}) {
            // Cloned so the shared PACK array stays unchanged for other tests.
            String[] pack = Play.PACK.clone();
            pack[pack.length - 1] = greeting;
            // For null, the last two entries, the greeting's path and its text, are cut off.
            Main game = Play.start(greeting == null ? java.util.Arrays.copyOf(pack, pack.length - 2) : pack);
            Play.asker(game, "farmer", 3, 0);
            assertFalse(Play.run(game, "tick 20").contains(SENT));
        }
    }

    @Test
    void thePayloadTravelsAsVarIntsAndStateBytes() {
        ErrandMarksPayload payload = new ErrandMarksPayload(Map.of(5, ErrandState.OFFERED, 300, ErrandState.READY));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        ErrandMarksPayload.CODEC.encode(buffer, payload);
        // Two entries: 5 fits in one VarInt byte and 300 needs two, each is followed by one state
        // byte, and one byte of count makes 6.
        assertEquals(6, buffer.readableBytes());
        // Decoding the same buffer must give back an equal payload, so encoding and decoding agree
        // on layout.
        assertEquals(payload, ErrandMarksPayload.CODEC.decode(buffer));
    }
}
