// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.settings;

public class GameSettings {
    public boolean field_82882_x;
    public KeyBinding[] field_74324_K = new KeyBinding[0];
}
