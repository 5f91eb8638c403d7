// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.util.text;

public enum TextFormatting {
    DARK_GRAY('8'), AQUA('b'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f');

    private final String code;

    TextFormatting(char code) {
        this.code = "\u00a7" + code;
    }

    @Override
    public String toString() {
        return code;
    }
}
