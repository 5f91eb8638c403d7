// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.fml.client.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;

/** Forge's settings screen, plain: a text field per element; Done writes them to their properties and returns to the parent. */
public class GuiConfig extends GuiScreen {
    public final GuiScreen parentScreen;
    public final List<IConfigElement> configElements;
    public final String title;
    private final List<GuiTextField> fields = new ArrayList<>();

    /**
     * modID and both restart flags are dropped, whereas Forge keeps them for its change event and
     * restart prompts.
     */
    public GuiConfig(GuiScreen parentScreen, List<IConfigElement> configElements, String modID,
                     boolean allRequireWorldRestart, boolean allRequireMcRestart, String title) {
        this.parentScreen = parentScreen;
        this.configElements = configElements;
        this.title = title;
    }

    @Override
    public void func_73866_w_() {
        fields.clear();
        for (int i = 0; i < configElements.size(); i++) {
            GuiTextField field = new GuiTextField(i, field_146289_q, field_146294_l / 2 + 10, 30 + i * 22, 100, 18);
            // Every element, a boolean too, gets a text field, whereas Forge shows a toggle button
            // for a boolean.
            field.func_146180_a(String.valueOf(configElements.get(i).get()));
            fields.add(field);
        }
        field_146292_n.add(new GuiButton(2000, field_146294_l / 2 - 100, field_146295_m - 29, 200, 20, "Done"));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        func_73732_a(field_146289_q, title, field_146294_l / 2, 8, 0xFFFFFF);
        for (int i = 0; i < fields.size(); i++) {
            IConfigElement element = configElements.get(i);
            String label = element.getLanguageKey() != null ? I18n.func_135052_a(element.getLanguageKey()) : element.getName();
            func_73731_b(field_146289_q, label, field_146294_l / 2 - 150, fields.get(i).field_146210_g + 5, 0xFFFFFF);
            fields.get(i).func_146194_f();
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        for (GuiTextField field : fields) field.func_146192_a(mouseX, mouseY, mouseButton);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            field_146297_k.func_147108_a(parentScreen);
            return;
        }
        for (GuiTextField field : fields) field.func_146201_a(typedChar, keyCode);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Unlike Forge's Done, this posts no config-changed event for the mod after writing the
        // values.
        if (button.field_146127_k == 2000) {
            for (int i = 0; i < fields.size(); i++) configElements.get(i).set(fields.get(i).func_146179_b());
            field_146297_k.func_147108_a(parentScreen);
        }
    }
}
