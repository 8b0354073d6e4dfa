// Stand-in for rpg_dialogue (not served here): the action that gives the player items, so a dialogue or an errand can pay.
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record GiveItem(Item item, int count) implements DialogueAction {

    public static final MapCodec<GiveItem> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(GiveItem::item),
            Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(GiveItem::count)
    ).apply(instance, GiveItem::new));

    @Override
    public MapCodec<? extends DialogueAction> codec() {
        return CODEC;
    }

    @Override
    public void run(DialogueContext context) {
        context.player().getInventory().add(new ItemStack(item, count));
        System.out.println("[give] " + count + " " + item + " to " + context.player());
    }
}
