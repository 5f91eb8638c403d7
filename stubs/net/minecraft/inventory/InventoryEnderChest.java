// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.inventory;

public class InventoryEnderChest extends InventoryBasic {
    public InventoryEnderChest() {
        super(27);
    }
}
