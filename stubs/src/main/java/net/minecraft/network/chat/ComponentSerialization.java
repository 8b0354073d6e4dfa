// Stand-in for Minecraft 1.21.1 (not served here): text in data, a plain string, {"text"} or {"translate", "fallback"}.
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public final class ComponentSerialization {

    private static final Codec<String> LITERAL = Codec.either(Codec.STRING, Codec.STRING.fieldOf("text").codec())
            .xmap(either -> either.map(text -> text, text -> text), Either::left);

    private static final Codec<Component> TRANSLATED = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("translate").forGetter(Component::key),
            Codec.STRING.optionalFieldOf("fallback").forGetter(text -> Optional.ofNullable(text.fallback()))
    ).apply(instance, (key, fallback) -> Component.translatableWithFallback(key, fallback.orElse(null))));

    /**
     * Only plain strings, {"text"} and {"translate", "fallback"} are read; unlike Minecraft,
     * styles, siblings and translation arguments are not.
     */
    public static final Codec<Component> CODEC = Codec.either(LITERAL, TRANSLATED).xmap(
            either -> either.map(Component::literal, text -> text),
            text -> text.key() == null ? Either.left(text.getString()) : Either.right(text));

    private ComponentSerialization() {
    }
}
