/*
 * Lets Forge's mod list open this mod's settings: it reports that a config screen exists and
 * builds a MinecraftStyleConfigGui over the screen it was opened from.
 */
package com.cyteno.client.gui;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.IModGuiFactory;

/**
 * Opens the mod's config screen from Forge's mod list
 */
public class ConfigGuiFactory implements IModGuiFactory {

    @Override
    public void initialize(Minecraft minecraftInstance) {
    }

    @Override
    public boolean hasConfigGui() {
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        return new MinecraftStyleConfigGui(parentScreen);
    }

    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
        // No runtime option categories are given.
        return null;
    }
}
