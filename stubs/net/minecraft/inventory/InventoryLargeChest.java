// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/** A double chest: the first half's slots, then the second's. */
public class InventoryLargeChest implements IInventory {
    private final IInventory upper;
    private final IInventory lower;

    /**
     * Minecraft's constructor also takes a name, and lockable containers.
     */
    public InventoryLargeChest(IInventory upper, IInventory lower) {
        this.upper = upper;
        this.lower = lower;
    }

    @Override
    public int func_70302_i_() {
        return upper.func_70302_i_() + lower.func_70302_i_();
    }

    @Override
    public ItemStack func_70301_a(int index) {
        int split = upper.func_70302_i_();
        return index < split ? upper.func_70301_a(index) : lower.func_70301_a(index - split);
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        int split = upper.func_70302_i_();
        if (index < split) upper.func_70299_a(index, stack);
        else lower.func_70299_a(index - split, stack);
    }
}
