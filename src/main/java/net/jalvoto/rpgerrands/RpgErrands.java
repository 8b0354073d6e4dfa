package net.jalvoto.rpgerrands;

import net.minecraft.resources.ResourceLocation;
import net.jalvoto.rpgerrands.errand.ErrandDialogue;
import net.jalvoto.rpgerrands.errand.ErrandLog;
import net.jalvoto.rpgerrands.errand.ErrandMarks;
import net.jalvoto.rpgerrands.errand.Errands;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RPG Errands adds errands to rpg_dialogue's conversations: villagers ask for something, and the
 * player takes the errand, does it and hands it in.
 *
 * <p>Errands are read from {@code data/<namespace>/errands/*.json}; the runs are kept per player
 * ({@link net.jalvoto.rpgerrands.errand.ErrandLog}).
 *
 * @see Errands
 */
public final class RpgErrands {

    public static final String MOD_ID = "rpg_errands";
    public static final Logger LOGGER = LoggerFactory.getLogger("RPG Errands");

    /**
     * Brings up the errands: the run-log, the dialogue conditions, values and actions, the errands
     * themselves and the villager marks.
     */
    public static void init() {
        LOGGER.info("Initialising RPG Errands");
        // The run-log comes up first, before the dialogue types and the errands.
        ErrandLog.bootstrap();
        ErrandDialogue.init();
        Errands.init();
        ErrandMarks.init();
    }

    /** A {@code rpg_errands:} id in this mod's namespace. */
    public static ResourceLocation id(String path) {
        // For example, id("errand") gives rpg_errands:errand. fromNamespaceAndPath throws if the
        // path has characters a resource path may not hold.
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Holds only statics, so it is never instanced.
     */
    private RpgErrands() {
    }

}
