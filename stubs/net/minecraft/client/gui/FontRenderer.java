// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.gui;

import net.minecraft.client.Frame;

/** Every character is 6 wide; formatting codes take no room. */
public class FontRenderer {
    public int func_78276_b(String text, int x, int y, int color) {
        Frame.string(text, x, y);
        return x + func_78256_a(text);
    }

    public int func_175063_a(String text, float x, float y, int color) {
        return func_78276_b(text, (int) x, (int) y, color);
    }

    public int func_78256_a(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7') i++;
            else width += 6;
        }
        return width;
    }
}
