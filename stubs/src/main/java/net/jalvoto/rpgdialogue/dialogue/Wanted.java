// Stand-in for rpg_dialogue (not served here): an item wanted, by id or by #tag.
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Neither the item nor the tag is checked when read, so they may come from mods that are absent. */
public record Wanted(ResourceLocation id, boolean tag) {

    public static final Codec<Wanted> CODEC = Codec.STRING.comapFlatMap(
            written -> written.startsWith("#")
                    ? ResourceLocation.read(written.substring(1)).map(id -> new Wanted(id, true))
                    : ResourceLocation.read(written).map(id -> new Wanted(id, false)),
            wanted -> (wanted.tag ? "#" : "") + wanted.id);

    /** Whether this world has the item, or anything in the tag. */
    public boolean exists() {
        return tag ? BuiltInRegistries.ITEM.getTag(itemTag()).filter(held -> held.size() > 0).isPresent()
                : BuiltInRegistries.ITEM.getOptional(id).isPresent();
    }

    public Component name() {
        return tag ? Component.translatableWithFallback("tag.item." + id.getNamespace() + "." + id.getPath().replace('/', '.'),
                        id.getPath().replace('_', ' '))
                : BuiltInRegistries.ITEM.getOptional(id).map(Item::getDescription).orElseGet(() -> Component.literal(id.toString()));
    }

    public boolean matches(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        return tag ? BuiltInRegistries.ITEM.getTag(itemTag()).map(held -> held.contains(stack.getItem())).orElse(false)
                : id.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    private TagKey<Item> itemTag() {
        return TagKey.create(Registries.ITEM, id);
    }
}
