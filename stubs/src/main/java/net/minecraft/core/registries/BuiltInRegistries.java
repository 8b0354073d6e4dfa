// Stand-in for Minecraft 1.21.1 (not served here): a few of the game's entity types, items and professions.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = new Registry<>(Registries.VILLAGER_PROFESSION);

    static {
        for (String type : new String[] {"villager", "wandering_trader", "iron_golem", "zombie", "skeleton",
                "spider", "cave_spider", "creeper", "cow", "pig", "sheep", "chicken", "arrow"}) {
            // Every type but the villager gets the same 0.9 and 1.95 here, unlike the game, where
            // sizes differ by type; an iron golem, for one, is 1.4 wide and 2.7 tall.
            ENTITY_TYPE.register(type, new EntityType<>(type.equals("villager") ? 0.6f : 0.9f, 1.95f));
        }
        ENTITY_TYPE.register("player", new EntityType<>(0.6f, 1.8f));
        for (String item : new String[] {"wheat", "bread", "carrot", "potato", "apple", "emerald", "paper",
                "book", "iron_ingot", "coal", "leather", "string", "bone", "rotten_flesh", "feather"}) {
            ITEM.register(item, new Item());
        }
        for (String profession : new String[] {"none", "farmer", "fisherman", "librarian", "cleric", "armorer",
                "butcher", "cartographer", "fletcher", "leatherworker", "mason", "shepherd", "toolsmith",
                "weaponsmith", "nitwit"}) {
            VILLAGER_PROFESSION.register(profession, new VillagerProfession(profession));
        }
    }

    private BuiltInRegistries() {
    }
}
