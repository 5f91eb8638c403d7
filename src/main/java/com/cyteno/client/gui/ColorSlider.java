/*
 * A 20-pixel-tall button that works as a slider over an int range. A press sets the value from the
 * mouse x and starts a drag. Each draw pass while dragging keeps following the mouse, and release
 * ends the drag. setValue clamps to [minValue, maxValue] and rewrites the caption as "label:
 * value".
 */
package com.cyteno.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

/**
 * A slider over a whole-number setting, showing "label: value"
 */
public class ColorSlider extends GuiButton {
    private final String label;
    private final int minValue;
    private final int maxValue;
    private int value;
    private boolean dragging = false;

    public ColorSlider(int id, int x, int y, int width, String label, int value, int minValue, int maxValue) {
        super(id, x, y, width, 20, "");
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Going through setValue clamps an out-of-range start value and sets the first caption.
        setValue(value);
    }

    public int getValueInt() {
        return value;
    }

    public void setValue(int newValue) {
        this.value = Math.max(minValue, Math.min(maxValue, newValue));
        this.field_146126_j = label + ": " + this.value;
    }

    private void setValueFromMouse(int mouseX) {
        // Maps mouseX onto 0..1 inside a 4-pixel inset at each end. With field_146128_h 100 and
        // field_146120_f 200, mouseX 104 gives 0 and 296 gives 1, while 200 gives 0.5, which on
        // 0..255 rounds to 128.
        float fraction = (float) (mouseX - (field_146128_h + 4)) / (field_146120_f - 8);
        fraction = Math.max(0.0f, Math.min(1.0f, fraction));
        setValue(minValue + Math.round(fraction * (maxValue - minValue)));
    }

    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        if (super.func_146116_c(mc, mouseX, mouseY)) {
            setValueFromMouse(mouseX);
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m) return;
        if (dragging) {
            setValueFromMouse(mouseX);
        }
        // The knob
        int knobX = field_146128_h + (int) ((float) (value - minValue) / (maxValue - minValue) * (field_146120_f - 8));
        func_73734_a(knobX, field_146129_i, knobX + 8, field_146129_i + field_146121_g, 0xFFC0C0C0);
    }

    @Override
    public void func_146118_a(int mouseX, int mouseY) {
        dragging = false;
    }
}
