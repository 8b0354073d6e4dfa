// Stand-in for Minecraft 1.21.1 (not served here): the translations, read from assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {

    private static final Language INSTANCE = new Language();

    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /**
     * Minecraft's Language has no add and is replaced whole; here the maps merge, and later keys
     * win.
     */
    public void add(Map<String, String> read) {
        translations.putAll(read);
    }

    public String getOrDefault(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }
}
