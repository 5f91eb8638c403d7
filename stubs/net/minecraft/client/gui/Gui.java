// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.gui;

import net.minecraft.client.Frame;

public class Gui {
    /** drawRect */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        Frame.rects.add(new int[] {Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom), color});
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_175063_a(text, x - font.func_78256_a(text) / 2, y, color);
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        font.func_175063_a(text, x, y, color);
    }
}
