// Stand-in for Minecraft 1.21.1 (not served here): a piece of text, literal or translated by key.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

public final class Component {

    private final String text;
    private final boolean translated;
    @Nullable
    private final String fallback;

    private Component(String text, boolean translated, @Nullable String fallback) {
        this.text = text;
        this.translated = translated;
        this.fallback = fallback;
    }

    public static Component literal(String text) {
        return new Component(text, false, null);
    }

    public static Component translatable(String key) {
        return new Component(key, true, null);
    }

    public static Component translatableWithFallback(String key, @Nullable String fallback) {
        return new Component(key, true, fallback);
    }

    /** The key, for translated text; null for literal text. */
    @Nullable
    public String key() {
        return translated ? text : null;
    }

    @Nullable
    public String fallback() {
        return fallback;
    }

    /** The text as shown: translated where the key has a translation, else the fallback, else the key. */
    public String getString() {
        return translated ? Language.getInstance().getOrDefault(text, fallback == null ? text : fallback) : text;
    }

    @Override
    public String toString() {
        return getString();
    }
}
