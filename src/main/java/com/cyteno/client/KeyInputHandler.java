/*
 * Registers the finder key (N by default, in the mod's own category) and, on each key input event,
 * opens a fresh finder screen when the binding reports a press. register has to run first; the
 * mod's pre-init does this on the client.
 */
package com.cyteno.client;

import com.cyteno.client.gui.GuiContainerFinder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.input.Keyboard;

/**
 * Opens the Container Finder when its key is pressed in game
 */
@Mod.EventBusSubscriber(Side.CLIENT)
public class KeyInputHandler {

    public static final KeyBinding FIND_KEY =
            new KeyBinding("key.cyteno.find", Keyboard.KEY_N, "key.categories.cyteno");

    public static void register() {
        ClientRegistry.registerKeyBinding(FIND_KEY);
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.KeyInputEvent event) {
        // Each call takes one queued press, so one press of the key opens one screen.
        if (FIND_KEY.func_151468_f()) {
            Minecraft.func_71410_x().func_147108_a(new GuiContainerFinder());
        }
    }
}
