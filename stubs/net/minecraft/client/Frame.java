// Host stand-in, no Minecraft class: nothing is painted here, so a frame keeps what it drew.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class Frame {
    /** A string, or an item by its name, drawn at a position. */
    public static final class Drawn {
        public final String text;
        public final int x;
        public final int y;

        Drawn(String text, int x, int y) {
            this.text = text;
            this.x = x;
            this.y = y;
        }
    }

    public static final List<Drawn> strings = new ArrayList<>();
    public static final List<Drawn> items = new ArrayList<>();
    public static final List<String> tooltip = new ArrayList<>();
    /** left, top, right, bottom, argb */
    public static final List<int[]> rects = new ArrayList<>();
    /** x, y, z, r, g, b, a */
    public static final List<double[]> vertices = new ArrayList<>();

    private Frame() {
    }

    public static void clear() {
        strings.clear();
        items.clear();
        tooltip.clear();
        rects.clear();
        vertices.clear();
    }

    public static void string(String text, int x, int y) {
        strings.add(new Drawn(text, x, y));
    }

    public static void item(ItemStack stack, int x, int y) {
        items.add(new Drawn(stack.func_82833_r(), x, y));
    }

    /** The texts drawn this frame, in order. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Drawn d : strings) out.add(d.text);
        return out;
    }
}
