/*
 * Builds the configuration screen from ModConfig's "general" and "appearance" categories, merged
 * into one flat list of elements without category headers, and calls ModConfig.syncFromConfig when
 * the screen is closed.
 */
package com.cyteno.client.gui;

import com.cyteno.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.client.config.IConfigElement;

public class ModConfigGui extends GuiConfig {

    public ModConfigGui(GuiScreen parentScreen) {
        super(parentScreen,
                getConfigElements(),
                "cyteno",
                false,
                false,
                I18n.func_135052_a("config.cyteno.title"));
    }

    /**
     * Static because it runs inside the super constructor call, before the object exists; the
     * general entries come first, then the appearance entries.
     */
    private static List<IConfigElement> getConfigElements() {
        List<IConfigElement> list = new ArrayList<>();

        // General settings category
        list.addAll(new ConfigElement(ModConfig.getConfig().getCategory("general"))
                .getChildElements());

        // Appearance settings category
        list.addAll(new ConfigElement(ModConfig.getConfig().getCategory("appearance"))
                .getChildElements());

        return list;
    }

    @Override
    public void func_146281_b() {
        // The super call runs first, then syncFromConfig.
        super.func_146281_b();
        // Sync changes when GUI is closed
        ModConfig.syncFromConfig();
    }
}
