// Stand-in for rpg_dialogue (not served here): the dialogues read from data/<ns>/dialogue/**.json, and the one each player has open.
package net.jalvoto.rpgdialogue.dialogue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DialogueManager extends SimpleJsonResourceReloadListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("RPG Dialogue");
    private static Map<ResourceLocation, Dialogue> dialogues = Map.of();
    /** The choices each player was last shown, and to whom they answer. */
    private static final Map<UUID, Open> open = new HashMap<>();

    public DialogueManager() {
        super(new Gson(), "dialogue");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Dialogue> read = new HashMap<>();
        files.forEach((id, json) -> Dialogue.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> LOGGER.error("Could not read dialogue {}: {}", id, error))
                .ifPresent(dialogue -> read.put(id, dialogue)));
        dialogues = Map.copyOf(read);
        LOGGER.info("Loaded {} dialogue(s)", dialogues.size());
    }

    @Nullable
    public static Dialogue get(ResourceLocation id) {
        return dialogues.get(id);
    }

    /** Opens dialogue {@code id} between the player and {@code target}: says its line and shows its choices. */
    public static void carryOn(ServerPlayer player, ResourceLocation id, Entity target) {
        Dialogue dialogue = get(id);
        if (dialogue == null) {
            LOGGER.warn("No dialogue {}", id);
            return;
        }
        DialogueContext context = new DialogueContext(player, target);
        List<Dialogue.Choice> shown = dialogue.choices().stream().filter(choice -> choice.shown(context)).toList();
        System.out.println("[" + target + "] " + id + ": \"" + dialogue.said(context) + "\"");
        for (int i = 0; i < shown.size(); i++) {
            System.out.println("  " + (i + 1) + ". " + shown.get(i).text().getString());
        }
        open.put(player.getUUID(), new Open(shown, context));
    }

    /** Answers with the player's {@code number}th shown choice: runs its actions in order. */
    public static void choose(ServerPlayer player, int number) {
        Open answering = open.remove(player.getUUID());
        if (answering == null || number < 1 || number > answering.shown().size()) {
            System.out.println("(no such choice)");
            return;
        }
        Dialogue.Choice choice = answering.shown().get(number - 1);
        choice.actions().forEach(action -> action.run(answering.context()));
        if (choice.actions().stream().noneMatch(DialogueAction::opensScreen) || !open.containsKey(player.getUUID())) {
            open.remove(player.getUUID());
            System.out.println("(the conversation ends)");
        }
    }

    private record Open(List<Dialogue.Choice> shown, DialogueContext context) {
    }
}
