// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.tileentity;

import net.minecraft.block.BlockChest;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;

public class TileEntityChest extends TileEntity implements IInventory {
    private final InventoryBasic items = new InventoryBasic(27);
    private final BlockChest.Type type;

    public TileEntityChest() {
        this(BlockChest.Type.BASIC);
    }

    public TileEntityChest(BlockChest.Type type) {
        this.type = type;
    }

    /** getChestType: a normal or a trapped chest */
    public BlockChest.Type func_145980_j() {
        return type;
    }

    @Override
    public int func_70302_i_() {
        return items.func_70302_i_();
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return items.func_70301_a(index);
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        items.func_70299_a(index, stack);
    }
}
