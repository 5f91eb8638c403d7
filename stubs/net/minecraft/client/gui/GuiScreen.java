// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderItem;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;
    protected RenderItem field_146296_j;
    private GuiButton selectedButton;

    /** setWorldAndResolution: then initGui. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146296_j = mc.func_175599_af();
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int i = 0; i < field_146292_n.size(); i++) {
            field_146292_n.get(i).func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
        }
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) return;
        for (int i = 0; i < field_146292_n.size(); i++) {
            GuiButton button = field_146292_n.get(i);
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                selectedButton = button;
                func_146284_a(button);
            }
        }
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) {
        if (selectedButton != null && state == 0) {
            selectedButton.func_146118_a(mouseX, mouseY);
            selectedButton = null;
        }
    }

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            field_146297_k.func_147108_a(null);
            if (field_146297_k.field_71462_r == null) field_146297_k.func_71381_h();
        }
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }

    /**
     * This does nothing here, and the host methods below deliver input instead; the real
     * handleInput reads the mouse and keyboard queues.
     */
    public void func_146274_d() throws IOException {
    }

    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146276_q_() {
        // This fills one flat colour whether or not a world is loaded; the real screen draws a
        // gradient from this colour to 0xD0101010 in a world, and a dirt texture without one.
        func_73734_a(0, 0, field_146294_l, field_146295_m, 0xC0101010);
    }

    // Host: the input that the game hands the open screen.

    public void hostMouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        func_73864_a(mouseX, mouseY, mouseButton);
    }

    public void hostMouseReleased(int mouseX, int mouseY, int state) {
        func_146286_b(mouseX, mouseY, state);
    }

    public void hostMouseDragged(int mouseX, int mouseY, int button) {
        func_146273_a(mouseX, mouseY, button, 0L);
    }

    public void hostKeyTyped(char typedChar, int keyCode) throws IOException {
        func_73869_a(typedChar, keyCode);
    }
}
