// Stand-in for Minecraft 1.21.1 (not served here): text in data, a plain string or {"translate", "fallback"}.
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public final class ComponentSerialization {

    private static final Codec<Component> TRANSLATED = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("translate").forGetter(Component::key),
            Codec.STRING.optionalFieldOf("fallback").forGetter(text -> Optional.ofNullable(text.fallback()))
    ).apply(instance, (key, fallback) -> Component.translatableWithFallback(key, fallback.orElse(null))));

    public static final Codec<Component> CODEC = Codec.either(Codec.STRING, TRANSLATED).xmap(
            either -> either.map(Component::literal, text -> text),
            text -> text.key() == null ? Either.left(text.getString()) : Either.right(text));

    private ComponentSerialization() {
    }
}
