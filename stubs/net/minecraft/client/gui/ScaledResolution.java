// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** Auto GUI scale: the largest factor that leaves at least 320x240. */
public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private int scaleFactor = 1;

    public ScaledResolution(Minecraft mc) {
        int w = mc.field_71443_c;
        int h = mc.field_71440_d;
        while (scaleFactor < 1000 && w / (scaleFactor + 1) >= 320 && h / (scaleFactor + 1) >= 240) scaleFactor++;
        scaledWidth = (int) Math.ceil((double) w / scaleFactor);
        scaledHeight = (int) Math.ceil((double) h / scaleFactor);
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }

    public int func_78325_e() {
        return scaleFactor;
    }
}
