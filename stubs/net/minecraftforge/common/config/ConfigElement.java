// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.client.config.IConfigElement;

/** A category (whose children are its properties) or one property for the config screen. */
public class ConfigElement implements IConfigElement {
    private final ConfigCategory category;
    private final Property prop;

    public ConfigElement(ConfigCategory category) {
        this.category = category;
        this.prop = null;
    }

    public ConfigElement(Property prop) {
        this.category = null;
        this.prop = prop;
    }

    public List<IConfigElement> getChildElements() {
        List<IConfigElement> children = new ArrayList<>();
        if (category != null) {
            for (Property p : category.getOrderedValues()) children.add(new ConfigElement(p));
        }
        return children;
    }

    @Override
    public String getName() {
        return category != null ? category.getName() : prop.getName();
    }

    @Override
    public String getLanguageKey() {
        // A category gives null here; Forge's returns the category's language key.
        return prop != null ? prop.getLanguageKey() : null;
    }

    @Override
    public Object get() {
        return prop != null ? prop.getString() : null;
    }

    /** Writes a number within the property's range, or true/false; other input is refused. */
    @Override
    public void set(Object value) {
        String text = String.valueOf(value).trim();
        if (prop == null) return;
        if (prop.isIntValue()) {
            try {
                int v = Integer.parseInt(text);
                if (v >= prop.getMinValue() && v <= prop.getMaxValue()) prop.set(v);
            } catch (NumberFormatException e) {
                // refused
            }
        } else if (text.equals("true") || text.equals("false")) {
            prop.set(text);
        }
    }
}
