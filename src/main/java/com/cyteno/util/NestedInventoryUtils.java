package com.cyteno.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * Utility class for detecting and extracting items from nested inventories
 * such as Shulker Boxes, backpacks, and other containers stored in item NBT data.
 */
public final class NestedInventoryUtils {

    private NestedInventoryUtils() {
        // Utility class
    }

    // Set of all Shulker Box blocks
    private static final Set<Block> SHULKER_BOXES = new HashSet<>();

    static {
        // Populate shulker box blocks by direct reference
        SHULKER_BOXES.add(Blocks.field_190977_dl);
        SHULKER_BOXES.add(Blocks.field_190978_dm);
        SHULKER_BOXES.add(Blocks.field_190979_dn);
        SHULKER_BOXES.add(Blocks.field_190980_do);
        SHULKER_BOXES.add(Blocks.field_190981_dp);
        SHULKER_BOXES.add(Blocks.field_190982_dq);
        SHULKER_BOXES.add(Blocks.field_190983_dr);
        SHULKER_BOXES.add(Blocks.field_190984_ds);
        SHULKER_BOXES.add(Blocks.field_190985_dt);
        SHULKER_BOXES.add(Blocks.field_190986_du);
        SHULKER_BOXES.add(Blocks.field_190987_dv);
        SHULKER_BOXES.add(Blocks.field_190988_dw);
        SHULKER_BOXES.add(Blocks.field_190989_dx);
        SHULKER_BOXES.add(Blocks.field_190990_dy);
        SHULKER_BOXES.add(Blocks.field_190991_dz);
        SHULKER_BOXES.add(Blocks.field_190975_dA);
    }

    /**
     * Checks if an item stack contains a nested inventory that can be scanned.
     * This includes:
     * - Items that have IItemHandler capability (Forge capability system)
     * - Shulker Boxes and other colored variants
     * - Items with "Items" or "Inventory" NBT tags (legacy support)
     *
     * @param stack The item stack to check
     * @return true if the stack contains a scannable inventory
     */
    public static boolean hasNestedInventory(ItemStack stack) {
        // Checks run in order and stop at the first hit. A true result does not promise contents:
        // a shulker box item passes on its block alone, and extractNestedItems may then return an
        // empty list.
        if (stack == null || stack.func_190926_b()) {
            return false;
        }

        // Check if item has IItemHandler capability (modern Forge way)
        if (stack.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null)) {
            return true;
        }

        // Check if it's a Shulker Box block
        Block block = Block.func_149634_a(stack.func_77973_b());
        if (SHULKER_BOXES.contains(block)) {
            return true;
        }

        // Check for NBT-based inventory (legacy support)
        if (!stack.func_77942_o()) {
            return false;
        }

        NBTTagCompound nbt = stack.func_77978_p();

        // Check for Shulker Box specific tag (BlockEntityTag)
        if (nbt.func_150297_b("BlockEntityTag", 10)) {
            // The lookup order matches extractNestedItems: first the list under BlockEntityTag,
            // then a top-level Items, then Inventory.
            NBTTagCompound blockEntityTag = nbt.func_74775_l("BlockEntityTag");
            if (blockEntityTag.func_150297_b("Items", 9)) {
                return true;
            }
        }

        // Check for direct Items tag
        if (nbt.func_150297_b("Items", 9)) {
            return true;
        }

        // Check for Inventory tag (backpacks, etc.)
        if (nbt.func_150297_b("Inventory", 9)) {
            return true;
        }

        return false;
    }

    /**
     * Extracts all items from a nested inventory within an ItemStack.
     * Uses Forge's capability system for modern item handlers, with legacy NBT support.
     *
     * @param stack The item stack containing a nested inventory
     * @return A list of ItemStacks contained within, or an empty list if none found
     */
    public static List<ItemStack> extractNestedItems(ItemStack stack) {
        // Returns a fresh list indexed by slot number, with empty slots filled by empty stacks.
        // Its stacks are copies or newly read from NBT, so changing them leaves the item
        // untouched.
        List<ItemStack> items = new ArrayList<>();

        if (stack == null || stack.func_190926_b()) {
            return items;
        }

        // Try modern Forge capability system first
        IItemHandler handler = stack.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler != null) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack slotStack = handler.getStackInSlot(i);
                // Empty slots keep their place, so the list index equals the handler slot. This
                // branch returns even for a handler with no slots, which skips the NBT fallback.
                items.add(slotStack.func_190926_b() ? ItemStack.field_190927_a : slotStack.func_77946_l());
            }
            return items;
        }

        // Fall back to legacy NBT-based extraction
        if (!stack.func_77942_o()) {
            return items;
        }

        NBTTagCompound nbt = stack.func_77978_p();
        NBTTagList itemList = null;

        // Try to find the item list in various locations
        if (nbt.func_150297_b("BlockEntityTag", 10)) {
            NBTTagCompound blockEntityTag = nbt.func_74775_l("BlockEntityTag");
            if (blockEntityTag.func_150297_b("Items", 9)) {
                itemList = blockEntityTag.func_150295_c("Items", 10);
            }
        }
        // Inventory is read only when neither BlockEntityTag nor a top-level Items supplied a
        // list.
        if (itemList == null && nbt.func_150297_b("Items", 9)) {
            itemList = nbt.func_150295_c("Items", 10);
        } else if (itemList == null && nbt.func_150297_b("Inventory", 9)) {
            itemList = nbt.func_150295_c("Inventory", 10);
        }

        if (itemList == null) {
            return items;
        }

        // Initialize list with empty slots (find max slot index)
        int maxSlot = 0;
        Map<Integer, ItemStack> slottedItems = new HashMap<>();

        for (int i = 0; i < itemList.func_74745_c(); i++) {
            NBTTagCompound itemTag = itemList.func_150305_b(i);
            ItemStack itemStack = new ItemStack(itemTag);

            if (!itemStack.func_190926_b()) {
                // The Slot byte is read signed, and masking maps it to 0..255, so a stored -1
                // becomes 255. When two entries share a slot, the later one wins.
                int slot = itemTag.func_74771_c("Slot") & 255;
                slottedItems.put(slot, itemStack);
                maxSlot = Math.max(maxSlot, slot);
            }
        }

        // Fill list with items in correct slots
        for (int i = 0; i <= maxSlot; i++) {
            // Gaps become empty stacks, so entries in slots 0 and 3 give a list of four. maxSlot
            // starts at 0, so a list whose entries are all empty still yields one empty slot.
            items.add(slottedItems.getOrDefault(i, ItemStack.field_190927_a));
        }

        return items;
    }
}
