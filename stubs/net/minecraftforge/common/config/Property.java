// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.common.config;

/** A setting: its value as text, its type ('I' or 'B'), and for the screens its comment, range and lang key. */
public class Property {
    final String name;
    final char type;
    private String value;
    String comment;
    String langKey;
    int minValue = Integer.MIN_VALUE;
    int maxValue = Integer.MAX_VALUE;
    boolean changed;

    Property(String name, String value, char type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getString() {
        return value;
    }

    public String getLanguageKey() {
        return langKey;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public boolean isIntValue() {
        return type == 'I';
    }

    public int getInt() {
        // Unparsable text gives 0 here; Forge's falls back to the property's default value.
        return getInt(0);
    }

    public int getInt(int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(value);
    }

    public void set(String value) {
        if (!value.equals(this.value)) changed = true;
        this.value = value;
    }

    public void set(int value) {
        set(String.valueOf(value));
    }

    public void set(boolean value) {
        set(String.valueOf(value));
    }
}
