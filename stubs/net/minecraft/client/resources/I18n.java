// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class I18n {
    private static final Map<String, String> lines = new HashMap<>();

    /** Host: loads assets/MODID/lang/en_us.lang (key=value lines) from the class path. */
    public static void load(String modid) {
        // Only en_us of one mod is read, with no locale choice or resource packs.
        InputStream in = I18n.class.getResourceAsStream("/assets/" + modid + "/lang/en_us.lang");
        if (in == null) return;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0) lines.put(line.substring(0, eq), line.substring(eq + 1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String func_135052_a(String key, Object... args) {
        String text = lines.get(key);
        if (text == null) return key;
        try {
            // Formats the line as written, unlike Minecraft, which turns %d and %f into %s when
            // loading.
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + text;
        }
    }
}
