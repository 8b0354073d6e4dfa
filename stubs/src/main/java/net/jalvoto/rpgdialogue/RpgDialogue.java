// Stand-in for rpg_dialogue (not served here): the dialogue mod's entry: its own action, its dialogues on every reload, and the players' saved data.
package net.jalvoto.rpgdialogue;

import net.jalvoto.rpgdialogue.dialogue.DialogueAction;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;
import net.jalvoto.rpgdialogue.dialogue.GiveItem;
import net.jalvoto.rpgdialogue.platform.Services;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

@Mod("rpg_dialogue")
public final class RpgDialogue {

    public RpgDialogue(IEventBus modEventBus, ModContainer container) {
        DialogueAction.register(ResourceLocation.fromNamespaceAndPath("rpg_dialogue", "give_item"), GiveItem.CODEC);
        IEventBus game = NeoForge.EVENT_BUS;
        game.addListener(AddReloadListenerEvent.class, event -> event.addListener(new DialogueManager()));
        game.addListener(ServerStartedEvent.class, event -> {
            for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
                Services.ATTACHMENTS.load(event.getServer().getWorldPath().resolve("playerdata"), player.getUUID());
            }
        });
        game.addListener(ServerStoppedEvent.class, event ->
                Services.ATTACHMENTS.saveAll(event.getServer().getWorldPath().resolve("playerdata")));
    }
}
