// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.fml.client.config;

import java.util.List;

import net.minecraft.client.Frame;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;

public class GuiUtils {
    /** Draws a tooltip: the frame keeps its lines. */
    public static void drawHoveringText(ItemStack stack, List<String> textLines, int mouseX, int mouseY, int screenWidth,
                                        int screenHeight, int maxTextWidth, FontRenderer font) {
        Frame.tooltip.clear();
        Frame.tooltip.addAll(textLines);
    }
}
