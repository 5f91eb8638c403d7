// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A settings file in Forge's form: "name {" ... "}" blocks of "# comment" and "T:key=value" lines.
 * It has changed once a property was created or set to a new value, until it is saved.
 */
public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private boolean changed;

    /**
     * Forge's constructor reads the file itself, but this one only stores it, so load must be
     * called first.
     */
    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        categories.clear();
        changed = false;
        if (!file.exists()) return;
        try {
            ConfigCategory current = null;
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                int eq = line.indexOf('=');
                if (line.endsWith("{")) {
                    current = getCategory(line.substring(0, line.length() - 1).trim());
                } else if (line.equals("}")) {
                    current = null;
                } else if (current != null && line.length() > 2 && line.charAt(1) == ':' && eq > 2) {
                    String key = line.substring(2, eq);
                    current.properties.put(key, new Property(key, line.substring(eq + 1), line.charAt(0)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed = false;
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        lines.add("# Configuration file");
        for (ConfigCategory category : categories.values()) {
            lines.add("");
            lines.add(category.getName() + " {");
            for (Property prop : category.properties.values()) {
                if (prop.comment != null) {
                    for (String c : prop.comment.split("\n")) lines.add("    # " + c);
                }
                lines.add("    " + prop.type + ":" + prop.name + "=" + prop.getString());
                lines.add("");
                prop.changed = false;
            }
            lines.add("}");
        }
        try {
            if (file.getParentFile() != null) Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed = false;
    }

    public boolean hasChanged() {
        if (changed) return true;
        for (ConfigCategory category : categories.values()) {
            for (Property prop : category.properties.values()) {
                if (prop.changed) return true;
            }
        }
        return false;
    }

    public ConfigCategory getCategory(String name) {
        return categories.computeIfAbsent(name, n -> {
            changed = true;
            return new ConfigCategory(n);
        });
    }

    public Property get(String category, String key, int defaultValue) {
        return get(category, key, String.valueOf(defaultValue), 'I');
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, String.valueOf(defaultValue), 'B');
    }

    private Property get(String category, String key, String defaultValue, char type) {
        ConfigCategory cat = getCategory(category);
        Property prop = cat.properties.get(key);
        if (prop == null || prop.type != type) {
            prop = new Property(key, defaultValue, type);
            cat.properties.put(key, prop);
            changed = true;
        }
        return prop;
    }

    /** The value, kept within min..max; a value that is no number reads as the default. */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment, String langKey) {
        Property prop = get(category, name, defaultValue);
        // Forge joins the range note to the comment with a space on the same line; this stub
        // starts a new line.
        prop.comment = comment + "\n[range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]";
        prop.langKey = langKey;
        prop.minValue = minValue;
        prop.maxValue = maxValue;
        int value = prop.getInt(defaultValue);
        return value < minValue ? minValue : Math.min(value, maxValue);
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment, String langKey) {
        Property prop = get(category, name, defaultValue);
        // As in getInt, the default note goes on its own line here, where Forge puts it after a
        // space.
        prop.comment = comment + "\n[default: " + defaultValue + "]";
        prop.langKey = langKey;
        return prop.getBoolean();
    }
}
