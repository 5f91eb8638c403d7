/*
 * Mod entry point for Forge. During pre-initialisation it loads the config from the file Forge
 * suggests, then sets up the packet handler, and on the client side only it registers the finder
 * key binding. The guiFactory string names the class that builds the mod's config screen.
 */
package com.cyteno;

import com.cyteno.client.KeyInputHandler;
import com.cyteno.config.ModConfig;
import com.cyteno.network.PacketHandler;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = CyteNo.MODID, name = CyteNo.NAME, version = CyteNo.VERSION,
        guiFactory = "com.cyteno.client.gui.ConfigGuiFactory")
public class CyteNo {
    public static final String MODID = "cyteno";
    public static final String NAME = "Find Nearby Items";
    public static final String VERSION = "1.0.0";

    /**
     * A shared logger named after the mod id, public and static so that other classes can log
     * through it.
     */
    public static Logger logger = LogManager.getLogger(MODID);

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        ModConfig.init(event.getSuggestedConfigurationFile());
        PacketHandler.init();

        // The key binding is client-only: a dedicated server never loads KeyInputHandler
        if (event.getSide().isClient()) {
            KeyInputHandler.register();
        }
    }
}
