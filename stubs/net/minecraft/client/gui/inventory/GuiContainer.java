// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

/** A container's screen: 176 wide, centred; draws the items in its slots. */
public class GuiContainer extends GuiScreen {
    public Container field_147002_h;
    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    protected int field_147003_i;
    protected int field_147009_r;

    public GuiContainer(Container container, int ySize) {
        this.field_147002_h = container;
        this.field_147000_g = ySize;
    }

    @Override
    public void func_73866_w_() {
        field_147003_i = (field_146294_l - field_146999_f) / 2;
        field_147009_r = (field_146295_m - field_147000_g) / 2;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (Slot slot : field_147002_h.field_75151_b) {
            if (!slot.func_75211_c().func_190926_b()) {
                field_146296_j.func_180450_b(slot.func_75211_c(), field_147003_i + slot.field_75223_e, field_147009_r + slot.field_75221_f);
            }
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
