// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.entity.player;

import net.minecraft.inventory.InventoryBasic;

/** The player's 36 main and hotbar slots. */
public class InventoryPlayer extends InventoryBasic {
    public InventoryPlayer() {
        super(36);
    }
}
