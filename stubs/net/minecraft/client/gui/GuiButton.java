// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
    public int field_146120_f;
    public int field_146121_g;
    public int field_146128_h;
    public int field_146129_i;
    public String field_146126_j;
    public int field_146127_k;
    public boolean field_146124_l = true;
    public boolean field_146125_m = true;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.field_146128_h = x;
        this.field_146129_i = y;
        this.field_146120_f = width;
        this.field_146121_g = height;
        this.field_146126_j = text;
    }

    /** drawButton: the box, then mouseDragged, then the label. */
    public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        if (!field_146125_m) return;
        // Draws a flat grey box as a recorded rectangle, where Minecraft draws the textured
        // button.
        func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f, field_146129_i + field_146121_g, 0xFF6F6F6F);
        func_146119_b(mc, mouseX, mouseY);
        // The label colour ignores hovering, unlike Minecraft, which uses 0xFFFFA0 for an enabled
        // button under the mouse.
        func_73732_a(mc.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2, field_146129_i + (field_146121_g - 8) / 2,
                field_146124_l ? 0xE0E0E0 : 0xA0A0A0);
    }

    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY) {
    }

    public void func_146118_a(int mouseX, int mouseY) {
    }

    /** mousePressed: true when enabled, visible and under the mouse. */
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return field_146124_l && field_146125_m && mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
    }
}
