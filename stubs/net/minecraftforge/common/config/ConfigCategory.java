// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigCategory {
    private final String name;
    final Map<String, Property> properties = new LinkedHashMap<>();

    public ConfigCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Property> getOrderedValues() {
        return new ArrayList<>(properties.values());
    }
}
