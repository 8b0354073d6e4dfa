// Stand-in for rpg_dialogue (not served here): how a number is written in a line; the plainest style, digits.
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.chat.Component;

public record NumberStyle() {

    public static final MapCodec<NumberStyle> MAP_CODEC = MapCodec.unit(NumberStyle::new);

    public Component render(int number) {
        return Component.literal(Integer.toString(number));
    }
}
