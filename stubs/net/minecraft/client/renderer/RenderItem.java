// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.renderer;

import net.minecraft.client.Frame;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;

public class RenderItem {
    public void func_180450_b(ItemStack stack, int x, int y) {
        Frame.item(stack, x, y);
    }

    /** renderItemOverlayIntoGUI: the given text, or the count when there is none and it is not 1. */
    public void func_180453_a(FontRenderer font, ItemStack stack, int x, int y, String text) {
        String s = text == null ? String.valueOf(stack.func_190916_E()) : text;
        if (!s.isEmpty() && (text != null || stack.func_190916_E() != 1)) {
            font.func_175063_a(s, x + 19 - 2 - font.func_78256_a(s), y + 6 + 3, 0xFFFFFF);
        }
    }
}
