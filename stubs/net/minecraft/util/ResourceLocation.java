// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.util;

public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String name) {
        int colon = name.indexOf(':');
        this.domain = colon < 0 ? "minecraft" : name.substring(0, colon);
        this.path = name.substring(colon + 1);
    }

    public String func_110624_b() {
        return domain;
    }

    @Override
    public String toString() {
        return domain + ":" + path;
    }
}
