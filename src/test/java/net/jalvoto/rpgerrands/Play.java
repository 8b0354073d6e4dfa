/*
 * Starts a fresh game on a new world directory with a data pack written from path-and-text pairs,
 * keeping the running game in a static field so that each start stops the previous one. Tests then
 * place villagers with predictable UUIDs, pick the ones who have an errand to offer today, and run
 * console commands while capturing all printed and logged text for string checks. The running game
 * and the UUID counter are static, so every test that uses this class shares them.
 */
package net.jalvoto.rpgerrands;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.entity.npc.Villager;
import net.jalvoto.rpgerrands.errand.Errands;

/** Starts the game stand-in, as the README's start does, on a new world and a data pack of the given files. */
public final class Play {

    /** Errands of each kind, each asked by its own profession, and a greeting that speaks of errands. */
    public static final String[] PACK = {
            "errands/wheat.json", """
                {"wanted": "minecraft:wheat", "count": {"min": 3, "max": 6}, "professions": ["minecraft:farmer"], "favour": 10,
                 "rewards": [{"type": "rpg_dialogue:give_item", "item": "minecraft:emerald", "count": 2},
                             {"type": "rpg_dialogue:give_item", "item": "minecraft:bread"}]}""",
            "errands/undead.json", """
                {"task": "rpg_errands:hunt", "quarry": "#t:undead", "count": 2, "professions": ["minecraft:cleric"], "favour": 5}""",
            "errands/letter.json", """
                {"task": "rpg_errands:deliver", "to": ["minecraft:librarian"], "away": 16, "professions": ["minecraft:cartographer"],
                 "repeatable": false, "favour": 5}""",
            "errands/veteran.json", """
                {"wanted": "minecraft:bread", "professions": ["minecraft:fletcher"], "favour": 1,
                 "requires": [{"type": "rpg_errands:errands_run", "at_least": 1}]}""",
            "tags/entity_type/undead.json", """
                {"values": ["minecraft:zombie", "minecraft:skeleton"]}""",
            "../minecraft/dialogue/villager.json", """
                {"line": "Good day.", "choices": [{"text": "Can I help?", "actions": [{"type": "rpg_errands:speak_of_errand"}]}]}"""
    };

    /**
     * The last game started; the next start stops it before creating another, so at most one runs
     * at a time.
     */
    private static Main running;
    /**
     * Counter for the low half of each new villager's UUID; it grows across every test in the run,
     * so villagers never share a UUID unless one is passed in explicitly.
     */
    private static int villagers;

    /** Stops the world before, then starts {@code world} with a pack of {@code files}: paths under data/t/, then texts. */
    public static Main start(Path world, String... files) {
        if (running != null) {
            running.stop();
        }
        try {
            // Each start writes a new temporary pack; files must come in pairs, since the text is
            // read at i + 1.
            Path pack = Files.createTempDirectory("pack");
            for (int i = 0; i < files.length; i += 2) {
                // normalize lets a path such as ../minecraft/dialogue/villager.json climb out of
                // data/t and land under data/minecraft.
                Path file = pack.resolve("data/t").resolve(files[i]).normalize();
                Files.createDirectories(file.getParent());
                Files.writeString(file, files[i + 1]);
            }
            running = new Main(world, List.of(pack));
            return running;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Main start(String... files) {
        try {
            // Same as above, on a new temporary world, so nothing from an earlier world carries
            // over.
            return start(Files.createTempDirectory("world"), files);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new villager at x, 64, z, with a UUID no other has. */
    public static Villager villager(Main game, String profession, boolean baby, double x, double z) {
        // The high half is fixed at 42 and the low half counts up, so the third villager made in a
        // run gets new UUID(42, 3).
        return villager(game, new UUID(42, ++villagers), profession, baby, x, z);
    }

    public static Villager villager(Main game, UUID uuid, String profession, boolean baby, double x, double z) {
        Villager villager = new Villager(BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse("villager")).orElseThrow(),
                game.server().overworld(), uuid, BuiltInRegistries.VILLAGER_PROFESSION.getOptional(ResourceLocation.parse(profession)).orElseThrow(), baby);
        villager.setPos(x, 64, z);
        // Matches the previous position to the one just set, so the villager does not start out as
        // if it had moved.
        villager.setOldPos();
        game.server().overworld().addFreshEntity(villager);
        return villager;
    }

    /** The first new villager of this profession who asks for an errand today. */
    public static Villager asker(Main game, String profession, double x, double z) {
        // Keeps creating villagers until one is offered an errand, removing each one that is not;
        // if the pack holds nothing this profession can be offered, the loop never ends.
        while (true) {
            Villager villager = villager(game, profession, false, x, z);
            if (Errands.offeredBy(game.player(), villager) != null) {
                return villager;
            }
            game.server().overworld().getEntities().remove(villager);
        }
    }

    /** Runs the commands; gives what was printed and logged meanwhile. */
    public static String run(Main game, String... commands) {
        // Runs the commands in order; the output of all of them comes back as one string.
        return seen(() -> List.of(commands).forEach(game::execute));
    }

    public static String seen(Runnable action) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Autoflush sends text to the buffer as soon as it is printed; stderr is pointed at the
        // new System.out, so that stream must be set first.
        System.setOut(new PrintStream(seen, true));
        System.setErr(System.out);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return seen.toString();
    }

    private Play() {
    }
}
