/*
 * Hooks the errand mod into NeoForge: common setup runs first, the marks payload is registered on
 * the mod bus, and game-bus listeners drive the shared Errands and ErrandMarks state across the
 * server's life. Reloads install the errand loader, server start reports dormant errands, deaths
 * feed kill tallies, each tick updates marks, and logout or server stop drops mark state. Client
 * setup runs only on the client distribution.
 */
package net.jalvoto.rpgerrands.neoforge;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.jalvoto.rpgerrands.RpgErrands;
import net.jalvoto.rpgerrands.errand.ErrandMarks;
import net.jalvoto.rpgerrands.errand.Errands;
import net.jalvoto.rpgerrands.neoforge.client.RpgErrandsNeoForgeClient;
import net.jalvoto.rpgerrands.network.ErrandMarksPayload;

@Mod(RpgErrands.MOD_ID)
public final class RpgErrandsNeoForge {

    /**
     * Common initialisation runs before any listener is added, so any handler that fires later
     * finds the mod already set up.
     */
    public RpgErrandsNeoForge(IEventBus modEventBus, ModContainer container) {
        RpgErrands.init();
        modEventBus.addListener(RpgErrandsNeoForge::registerPackets);

        IEventBus game = NeoForge.EVENT_BUS;
        game.addListener(RpgErrandsNeoForge::onReload);
        game.addListener(RpgErrandsNeoForge::onServerStarted);
        game.addListener(RpgErrandsNeoForge::onDeath);
        game.addListener(RpgErrandsNeoForge::onServerTick);
        game.addListener(RpgErrandsNeoForge::onLoggedOut);
        game.addListener(RpgErrandsNeoForge::onServerStopped);

        // Client-only setup.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            RpgErrandsNeoForgeClient.init(modEventBus, container);
        }
    }

    /**
     * The mark payload flows from server to client only, and its handler hands each payload
     * straight to the client class.
     */
    private static void registerPackets(RegisterPayloadHandlersEvent event) {
        // Protocol version "1".
        event.registrar("1")
                .playToClient(
                        ErrandMarksPayload.ID,
                        ErrandMarksPayload.CODEC,
                        (payload, context) -> RpgErrandsNeoForgeClient.onMarks(payload)
                );
    }

    private static void onReload(AddReloadListenerEvent event) {
        // The loader is added on every reload, so errand definitions are read again whenever data
        // packs reload.
        event.addListener(Errands.loader());
    }

    private static void onServerStarted(ServerStartedEvent event) {
        Errands.reportDormant();
    }

    /** Kills are credited to the player behind the damage source. */
    private static void onDeath(LivingDeathEvent event) {
        // Deaths with no player behind the damage source, such as falls or mob-on-mob kills,
        // credit nobody.
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            Errands.tally(player, event.getEntity());
        }
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        // Runs in the post phase, after the server's own work for that tick.
        ErrandMarks.tick(event.getServer());
    }

    private static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Drops the per-player mark state so nothing is kept for a player who is no longer
            // online.
            ErrandMarks.forget(player);
        }
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        // Clears all mark state when the server stops, so none of it carries over into the next
        // server run.
        ErrandMarks.clear();
    }
}
