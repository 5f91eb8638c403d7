/*
 * Holds the mod's settings in public static fields that other code reads directly, backed by one
 * Forge Configuration file. init must run first: it creates the shared Configuration and fills the
 * fields through loadConfig, where each integer is bounded to its range. saveConfig copies the
 * fields into the Configuration, and syncFromConfig copies them back out, so an editor can change
 * either side and then sync. Each of the three loading and saving methods writes the file only
 * when the Configuration reports a change.
 */
package com.cyteno.config;

import com.cyteno.CyteNo;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public class ModConfig {
    /**
     * Shared by every method below and null until init runs, so any other call before init fails.
     */
    private static Configuration config;

    // Default values
    public static int searchRange = 8;
    public static int highlightDuration = 10;
    public static boolean debugMode = false;

    // Color configuration
    public static int highlightColorR = 0;
    public static int highlightColorG = 255;
    public static int highlightColorB = 255;
    public static int highlightColorAlpha = 128;
    
    // GUI Appearance
    public static int guiBackgroundAlpha = 224;

    /**
     * Must be called once before any other method, because every other method dereferences config.
     */
    public static void init(File configFile) {
        config = new Configuration(configFile);
        loadConfig();
    }

    /**
     * Reads the file, then reads each property with its default and bounds; getInt with min and
     * max keeps out-of-range stored values out of the fields, e.g. a stored searchRange of 100
     * yields 64.
     */
    public static void loadConfig() {
        try {
            config.load();

            // Load General category
            searchRange = config.getInt(
                    "searchRange",
                    "general",
                    8,
                    1,
                    64,
                    "The range in blocks to search for containers (forms a cube: range x range x range)",
                    "config.cyteno.searchRange"
            );

            highlightDuration = config.getInt(
                    "highlightDuration",
                    "general",
                    10,
                    1,
                    300,
                    "How long containers stay highlighted in seconds",
                    "config.cyteno.highlightDuration"
            );

            debugMode = config.getBoolean(
                    "debugMode",
                    "general",
                    false,
                    "Enable detailed debug logging to help troubleshoot issues",
                    "config.cyteno.debugMode"
            );

            // Load appearance category
            highlightColorR = config.getInt(
                    "highlightColorR",
                    "appearance",
                    0,
                    0,
                    255,
                    "Red component of highlight color (0-255)",
                    "config.cyteno.highlightColorR"
            );

            highlightColorG = config.getInt(
                    "highlightColorG",
                    "appearance",
                    255,
                    0,
                    255,
                    "Green component of highlight color (0-255)",
                    "config.cyteno.highlightColorG"
            );

            highlightColorB = config.getInt(
                    "highlightColorB",
                    "appearance",
                    255,
                    0,
                    255,
                    "Blue component of highlight color (0-255)",
                    "config.cyteno.highlightColorB"
            );

            highlightColorAlpha = config.getInt(
                    "highlightColorAlpha",
                    "appearance",
                    128,
                    0,
                    255,
                    "Alpha (transparency) of highlight color (0-255, where 0 is fully transparent)",
                    "config.cyteno.highlightColorAlpha"
            );
            
            guiBackgroundAlpha = config.getInt(
                    "guiBackgroundAlpha",
                    "appearance",
                    224,
                    0,
                    255,
                    "Transparency of GUI background (0-255, where 0 is fully transparent and 255 is fully opaque)",
                    "config.cyteno.guiBackgroundAlpha"
            );

        } catch (Exception e) {
            // A failure partway through leaves the remaining fields at their earlier values; it is
            // logged rather than thrown.
            CyteNo.logger.error("Error loading config", e);
        } finally {
            // Runs even after an exception, so new defaults or comments added by the getters are
            // still written to disk.
            if (config.hasChanged()) {
                config.save();
            }
        }
    }

    /**
     * Each get call creates the property with the given default if it is absent, and set then
     * overwrites it with the field's current value.
     */
    public static void saveConfig() {
        // Write all in-memory values back to the config object
        config.get("general", "searchRange", 8).set(searchRange);
        config.get("general", "highlightDuration", 10).set(highlightDuration);
        config.get("general", "debugMode", false).set(debugMode);

        config.get("appearance", "highlightColorR", 0).set(highlightColorR);
        config.get("appearance", "highlightColorG", 255).set(highlightColorG);
        config.get("appearance", "highlightColorB", 255).set(highlightColorB);
        config.get("appearance", "highlightColorAlpha", 128).set(highlightColorAlpha);
        config.get("appearance", "guiBackgroundAlpha", 224).set(guiBackgroundAlpha);
        
        // Saving only on change avoids rewriting an unchanged file.
        if (config.hasChanged()) {
            config.save();
        }
    }

    /**
     * Exposes the shared instance, for example to a config screen; it is null before init.
     */
    public static Configuration getConfig() {
        return config;
    }

    // Method to sync in-memory values from config object
    public static void syncFromConfig() {
        try {
            // Read all values from the config object
            searchRange = config.get("general", "searchRange", 8).getInt();
            highlightDuration = config.get("general", "highlightDuration", 10).getInt();
            debugMode = config.get("general", "debugMode", false).getBoolean();

            highlightColorR = config.get("appearance", "highlightColorR", 0).getInt();
            highlightColorG = config.get("appearance", "highlightColorG", 255).getInt();
            highlightColorB = config.get("appearance", "highlightColorB", 255).getInt();
            highlightColorAlpha = config.get("appearance", "highlightColorAlpha", 128).getInt();
            guiBackgroundAlpha = config.get("appearance", "guiBackgroundAlpha", 224).getInt();
            
            // Save if changes were made
            if (config.hasChanged()) {
                config.save();
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, and any save inside the try is skipped
            // when an earlier read throws.
            CyteNo.logger.error("Error syncing config", e);
        }
    }
}
