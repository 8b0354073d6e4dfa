/*
 * Hooks the shared ErrandMarkers client store into NeoForge. init registers it and adds two
 * game-bus listeners, onMarks hands each received payload to it, the render listener draws it, and
 * logging out clears it.
 */
package net.jalvoto.rpgerrands.neoforge.client;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.jalvoto.rpgerrands.client.ErrandMarkers;
import net.jalvoto.rpgerrands.network.ErrandMarksPayload;

/** NeoForge client registrar for errand marker rendering. */
public final class RpgErrandsNeoForgeClient {

    public static void init(IEventBus modEventBus, ModContainer container) {
        ErrandMarkers.register();

        // Level rendering and logout are game events, so these listeners go on NeoForge.EVENT_BUS
        // rather than on the mod bus passed in.
        IEventBus game = NeoForge.EVENT_BUS;
        game.addListener(RpgErrandsNeoForgeClient::onRenderLevel);
        game.addListener(RpgErrandsNeoForgeClient::onLoggingOut);
    }

    public static void onMarks(ErrandMarksPayload payload) {
        ErrandMarkers.receive(payload);
    }

    private static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once for each render stage every frame, so filtering to AFTER_ENTITIES
        // draws the markers once per frame, over already-rendered entities.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        ErrandMarkers.draw(event.getPoseStack(), event.getCamera());
    }

    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing here keeps marks from one server session from showing in the next.
        ErrandMarkers.forget();
    }

    private RpgErrandsNeoForgeClient() {}
}
