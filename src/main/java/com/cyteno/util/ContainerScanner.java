/*
 * Finds the items held in block containers within a configured cube around a player, and groups
 * where each one was found by item type. scanNearbyContainers visits each position in the cube. A
 * tile that is an IInventory or offers the Forge item-handler capability is then read slot by slot
 * by scanInventoryRecursive or scanItemHandler. Stacks that NestedInventoryUtils reports as
 * holding items are opened as well, first inline and then through scanNestedItemList for deeper
 * levels, so a box's contents are listed beside the box itself. All the scanners fill one shared
 * map: its keys are count-one copies matched by item, damage and NBT through findSimilarStack, and
 * its values are ItemLocation records. When the scan is called on the client thread and an
 * integrated server exists, it reruns on the server thread against the server's world.
 */
package com.cyteno.util;

import com.cyteno.CyteNo;
import com.cyteno.config.ModConfig;
import com.google.common.util.concurrent.Futures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class ContainerScanner {

    /**
     * One place an item was found. The scanners store a copy (func_77946_l) of the slot's stack
     * with its full count, which is what getTotalCount adds up.
     */
    public static class ItemLocation {
        public final ItemStack stack;
        /**
         * The scanners pass func_185334_h() of the loop's mutable position here, so the stored
         * position does not change as the loop advances.
         */
        public final BlockPos pos;
        /**
         * For nested entries this is still the outermost block container, not the box item that
         * holds the stack.
         */
        public final Object container;  // IInventory or IItemHandler
        /**
         * For items directly in a container slot, and for items one level inside a box, this is
         * the block container's slot. Items found two or more levels down through
         * scanNestedItemList carry -1.
         */
        public final int slot;
        public final String nestedPath; // Path like "Slot 5 (Shulker Box) → Slot 3"

        /**
         * Used for items lying directly in a container slot, so the path is empty.
         */
        public ItemLocation(ItemStack stack, BlockPos pos, Object container, int slot) {
            this(stack, pos, container, slot, "");
        }

        public ItemLocation(ItemStack stack, BlockPos pos, Object container, int slot, String nestedPath) {
            this.stack = stack;
            this.pos = pos;
            this.container = container;
            this.slot = slot;
            // A null path becomes empty, so readers of nestedPath never need a null check.
            this.nestedPath = nestedPath != null ? nestedPath : "";
        }
    }

    /**
     * Scans containers within the search range around the player and groups their items by type
     */
    public static Map<ItemStack, List<ItemLocation>> scanNearbyContainers(EntityPlayer player) {
        World world = player.field_70170_p;
        BlockPos playerPos = player.func_180425_c();
        // The scan covers a cube of side 2*range+1 centred on the player's block, so range 8
        // visits 17*17*17 = 4913 positions. Range 0 checks only the player's own block, and a
        // negative range leaves the loops empty and returns an empty map.
        int range = ModConfig.searchRange;

        if (ModConfig.debugMode) {
            CyteNo.logger.info("=== Starting container scan ===");
            CyteNo.logger.info("Player position: " + playerPos);
            CyteNo.logger.info("Search range: " + range);
            CyteNo.logger.info("World side (player.world): " + (world.field_72995_K ? "CLIENT" : "SERVER"));
        }

        // In singleplayer, use the integrated server world for accurate inventory data
        // player.world might be stale/client-side, but integrated server has fresh data
        if (world.field_72995_K) {
            Minecraft mc = Minecraft.func_71410_x();
            IntegratedServer integratedServer = mc.func_71401_C();

            // The server's world is read on the server's thread, never beside its tick
            if (integratedServer != null && !integratedServer.func_152345_ab()) {
                // The scan is queued as a server task and this thread waits for it to finish. The
                // queued call re-enters this method on the server thread, where the check above is
                // false, so the world switch below runs there. A failure inside the task is
                // rethrown here unchecked by Futures.getUnchecked.
                return Futures.getUnchecked(integratedServer.func_175586_a(() -> scanNearbyContainers(player)));
            }

            if (integratedServer != null) {
                if (ModConfig.debugMode) {
                    CyteNo.logger.info("Detected integrated server - switching to server world for accurate inventory data");
                }

                // The player's dimension selects the server world. If that is null, world stays
                // the client world and the scan still runs, on the client's data.
                WorldServer serverWorld = integratedServer.func_71218_a(player.field_71093_bK);
                if (serverWorld != null) {
                    world = serverWorld;
                    if (ModConfig.debugMode) {
                        CyteNo.logger.info("Successfully switched to server world");
                    }
                } else {
                    // This warning is logged whether or not debugMode is set.
                    CyteNo.logger.warn("Could not get server world for dimension " + player.field_71093_bK);
                }
            } else {
                if (ModConfig.debugMode) {
                    CyteNo.logger.info("No integrated server - this is multiplayer, inventory data may be limited");
                }
            }
        }

        if (ModConfig.debugMode) {
            CyteNo.logger.info("Scanning world: " + world.getClass().getName() + " (isRemote: " + world.field_72995_K + ")");
        }

        // HashMap keeps no order, so callers receive item types in arbitrary order, while each
        // location list keeps the order of the scan.
        Map<ItemStack, List<ItemLocation>> itemMap = new HashMap<>();
        int containersFound = 0;
        int blocksScanned = 0;

        // Scan all blocks in range
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        for (int x = -range; x <= range; x++) {
            for (int y = -range; y <= range; y++) {
                for (int z = -range; z <= range; z++) {
                    // One mutable position is reused for every step, so anything kept beyond an
                    // iteration must be frozen first, as is done before each scan call.
                    mutablePos.func_181079_c(
                            playerPos.func_177958_n() + x,
                            playerPos.func_177956_o() + y,
                            playerPos.func_177952_p() + z
                    );
                    blocksScanned++;

                    // Skip air blocks
                    if (!world.func_175623_d(mutablePos)) {
                        // Only positions with a tile entity can be scanned; a null te falls
                        // through both branches below.
                        TileEntity te = world.func_175625_s(mutablePos);

                        // Debug: log TileEntity types found
                        if (te != null && ModConfig.debugMode) {
                            CyteNo.logger.debug("Found TileEntity at " + mutablePos + ": " + te.getClass().getName());
                        }

                        // Check for IInventory first
                        if (te instanceof IInventory) {
                            // IInventory is tried before the capability, so a tile that offers
                            // both is scanned once, through this branch.
                            IInventory inventory = (IInventory) te;
                            containersFound++;

                            if (ModConfig.debugMode) {
                                CyteNo.logger.info("Found container at " + mutablePos + ": " +
                                        te.getClass().getSimpleName() + " with " + inventory.func_70302_i_() + " slots");
                            }

                            // func_185334_h() freezes the current coordinates. Storing mutablePos
                            // itself would leave every ItemLocation holding whatever position the
                            // loop reached last.
                            scanInventory(inventory, mutablePos.func_185334_h(), itemMap);
                        }
                        // If not IInventory, check for IItemHandler capability
                        else if (te != null && te.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null)) {
                            // Only a non-null handler is counted as a container and scanned.
                            IItemHandler handler = te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                            if (handler != null) {
                                containersFound++;

                                if (ModConfig.debugMode) {
                                    CyteNo.logger.info("Found IItemHandler container at " + mutablePos + ": " +
                                            te.getClass().getSimpleName() + " with " + handler.getSlots() + " slots");
                                }

                                scanItemHandler(handler, mutablePos.func_185334_h(), itemMap);
                            }
                        }
                    }
                }
            }
        }

        if (ModConfig.debugMode) {
            CyteNo.logger.info("Scanned " + blocksScanned + " blocks, found " + containersFound + " containers");
            CyteNo.logger.info("Found " + itemMap.size() + " unique item types");
            // Totals are computed only in debug mode, since getTotalCount walks every location
            // list a second time.
            int totalItems = 0;
            for (List<ItemLocation> locs : itemMap.values()) {
                totalItems += getTotalCount(locs);
            }
            CyteNo.logger.info("Total items: " + totalItems);
            CyteNo.logger.info("=== Scan complete ===");
        }

        return itemMap;
    }

    /**
     * Scans an IInventory for items (with nested inventory support)
     */
    private static void scanInventory(IInventory inventory, BlockPos pos, Map<ItemStack, List<ItemLocation>> itemMap) {
        // Scan main inventory and all nested inventories
        scanInventoryRecursive(inventory, pos, itemMap, "", 0);
    }

    /**
     * Scans an IItemHandler for items (with nested inventory support)
     */
    private static void scanItemHandler(IItemHandler handler, BlockPos pos, Map<ItemStack, List<ItemLocation>> itemMap) {
        // Count items in this container for verbose logging
        int itemsInContainer = 0;
        // Unlike scanInventoryRecursive, this method counts null and empty slots together.
        int emptySlots = 0;

        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack != null && !stack.func_190926_b()) {
                itemsInContainer++;

                // Verbose logging
                if (ModConfig.debugMode) {
                    CyteNo.logger.info("  Slot " + i + ": " + stack.func_82833_r() + " x" + stack.func_190916_E());
                }

                // Normalize the stack for map key
                ItemStack key = findSimilarStack(itemMap, stack);
                // A new type is keyed by a copy whose count is set to 1, so the key names the type
                // while the counts live only in the ItemLocation entries.
                if (key == null) {
                    key = stack.func_77946_l();
                    key.func_190920_e(1);
                    itemMap.put(key, new ArrayList<>());

                    if (ModConfig.debugMode) {
                        CyteNo.logger.info("  Created new item type: " + key.func_82833_r());
                    }
                }

                // This copy keeps the full count and is recorded before the nested contents are
                // read, so a box is listed under its own type and its contents under theirs.
                itemMap.get(key).add(new ItemLocation(stack.func_77946_l(), pos, handler, i));

                // Check for nested inventory (Shulker Box, Backpack, etc.)
                if (NestedInventoryUtils.hasNestedInventory(stack)) {
                    List<ItemStack> nestedItems = NestedInventoryUtils.extractNestedItems(stack);
                    if (!nestedItems.isEmpty()) {
                        // Example: a stack named Box in slot 2 holding an item in its slot 7 gives
                        // the path Slot 2 (Box) → Slot 7.
                        String nestedPath = "Slot " + i + " (" + stack.func_82833_r() + ")";

                        if (ModConfig.debugMode) {
                            CyteNo.logger.info("    Found nested inventory in " + stack.func_82833_r() + " with " + nestedItems.size() + " items");
                        }

                        // Scan nested items
                        for (int slot = 0; slot < nestedItems.size(); slot++) {
                            ItemStack nestedStack = nestedItems.get(slot);
                            // Empty padding entries are skipped here but still advance slot, so
                            // the path numbers match the box's own slot indices.
                            if (nestedStack != null && !nestedStack.func_190926_b()) {
                                ItemStack nestedKey = findSimilarStack(itemMap, nestedStack);
                                if (nestedKey == null) {
                                    nestedKey = nestedStack.func_77946_l();
                                    nestedKey.func_190920_e(1);
                                    itemMap.put(nestedKey, new ArrayList<>());
                                }

                                String fullPath = nestedPath + " \u2192 Slot " + slot;
                                // First-level nested entries keep the outer slot i, which points
                                // at the box's slot in the block container.
                                itemMap.get(nestedKey).add(new ItemLocation(nestedStack.func_77946_l(), pos, handler, i, fullPath));

                                // Check for deeply nested inventories
                                if (NestedInventoryUtils.hasNestedInventory(nestedStack)) {
                                    List<ItemStack> deeperNested = NestedInventoryUtils.extractNestedItems(nestedStack);
                                    if (!deeperNested.isEmpty()) {
                                        // This path has no depth parameter, so it passes depth 1
                                        // directly; deeper levels count up from 1 inside
                                        // scanNestedItemList.
                                        scanNestedItemList(deeperNested, pos, itemMap, fullPath, 1, handler);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                emptySlots++;
                // Null and empty are told apart only in the wording of this debug message.
                if (ModConfig.debugMode && stack == null) {
                    CyteNo.logger.debug("  Slot " + i + ": null stack");
                } else if (ModConfig.debugMode) {
                    CyteNo.logger.debug("  Slot " + i + ": empty stack");
                }
            }
        }

        // Summary for this container
        if (ModConfig.debugMode) {
            if (itemsInContainer > 0) {
                CyteNo.logger.info("  Found " + itemsInContainer + " items in this container");
            } else {
                CyteNo.logger.info("  Container appears empty (items: " + itemsInContainer + ", empty slots: " + emptySlots + ")");
            }
        }
    }

    /**
     * Recursively scans an IInventory for items, including nested containers.
     */
    private static void scanInventoryRecursive(IInventory inventory, BlockPos pos, Map<ItemStack, List<ItemLocation>> itemMap, String parentPath, int depth) {
        // Prevent infinite recursion
        if (depth > ScanConstants.MAX_NESTING_DEPTH) {
            if (ModConfig.debugMode) {
                CyteNo.logger.warn("  Max nesting depth reached, skipping further nesting");
            }
            return;
        }

        // Count items in this container for verbose logging
        int itemsInContainer = 0;
        int emptySlots = 0;
        // Null and empty slots are counted separately here, for the summary of an empty container.
        int nullStacks = 0;

        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (stack == null) {
                nullStacks++;
                // This goes through logger.debug without a debugMode check, so whether it appears
                // depends only on the logger's level.
                CyteNo.logger.debug("  Slot " + i + ": null stack");
            } else if (!stack.func_190926_b()) {
                itemsInContainer++;

                // Verbose logging
                if (ModConfig.debugMode) {
                    // Two spaces of indent are added per depth level, ahead of the fixed two, so
                    // depth 1 lines start with four spaces.
                    StringBuilder prefix = new StringBuilder();
                    for (int d = 0; d < depth; d++) prefix.append("  ");
                    CyteNo.logger.info(prefix + "  Slot " + i + ": " + stack.func_82833_r() + " x" + stack.func_190916_E());
                }

                // Normalize the stack for map key
                ItemStack key = findSimilarStack(itemMap, stack);
                if (key == null) {
                    key = stack.func_77946_l();
                    key.func_190920_e(1);
                    itemMap.put(key, new ArrayList<>());

                    if (ModConfig.debugMode) {
                        CyteNo.logger.info("  Created new item type: " + key.func_82833_r());
                    }
                }

                itemMap.get(key).add(new ItemLocation(stack.func_77946_l(), pos, inventory, i, parentPath));

                // Check for nested inventory (Shulker Box, Backpack, etc.)
                if (NestedInventoryUtils.hasNestedInventory(stack)) {
                    List<ItemStack> nestedItems = NestedInventoryUtils.extractNestedItems(stack);
                    if (!nestedItems.isEmpty()) {
                        // Example: a parentPath of Slot 1 (Bag) and a stack named Box in slot 4
                        // give Slot 1 (Bag) → Slot 4 (Box).
                        String nestedPath = parentPath.isEmpty() ?
                                "Slot " + i + " (" + stack.func_82833_r() + ")" :
                                parentPath + " \u2192 Slot " + i + " (" + stack.func_82833_r() + ")";

                        if (ModConfig.debugMode) {
                            StringBuilder prefix = new StringBuilder();
                            // The bound is <= depth, so this message sits one indent level deeper
                            // than the slot line above it.
                            for (int d = 0; d <= depth; d++) prefix.append("  ");
                            CyteNo.logger.info(prefix + "Found nested inventory in " + stack.func_82833_r() + " with " + nestedItems.size() + " items");
                        }

                        // Scan nested items
                        for (int slot = 0; slot < nestedItems.size(); slot++) {
                            ItemStack nestedStack = nestedItems.get(slot);
                            if (nestedStack != null && !nestedStack.func_190926_b()) {
                                ItemStack nestedKey = findSimilarStack(itemMap, nestedStack);
                                if (nestedKey == null) {
                                    nestedKey = nestedStack.func_77946_l();
                                    nestedKey.func_190920_e(1);
                                    itemMap.put(nestedKey, new ArrayList<>());
                                }

                                String fullPath = nestedPath + " \u2192 Slot " + slot;
                                // As in scanItemHandler, entries one level in keep the box's outer
                                // slot i.
                                itemMap.get(nestedKey).add(new ItemLocation(nestedStack.func_77946_l(), pos, inventory, i, fullPath));

                                // Check for deeply nested inventories
                                if (NestedInventoryUtils.hasNestedInventory(nestedStack)) {
                                    List<ItemStack> deeperNested = NestedInventoryUtils.extractNestedItems(nestedStack);
                                    if (!deeperNested.isEmpty()) {
                                        // From a depth 0 call this passes 1, the same starting
                                        // depth the handler path uses.
                                        scanNestedItemList(deeperNested, pos, itemMap, fullPath, depth + 1, inventory);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                emptySlots++;
                // Like the null-slot message, this is logged at debug level whatever debugMode is.
                CyteNo.logger.debug("  Slot " + i + ": empty stack");
            }
        }

        // Summary for this container (only log at top level to avoid spam)
        if (ModConfig.debugMode && depth == 0) {
            if (itemsInContainer > 0) {
                CyteNo.logger.info("  Found " + itemsInContainer + " items in this container");
            } else {
                CyteNo.logger.info("  Container appears empty (items: " + itemsInContainer + ", empty slots: " + emptySlots + ", null stacks: " + nullStacks + ")");
            }
        }
    }

    /**
     * Scans a list of nested items (for deeper nesting levels)
     */
    private static void scanNestedItemList(List<ItemStack> items, BlockPos pos, Map<ItemStack, List<ItemLocation>> itemMap, String parentPath, int depth, Object originalContainer) {
        // Each level adds one to depth, so this bound caps how many levels are read however deeply
        // boxes nest.
        if (depth > ScanConstants.MAX_NESTING_DEPTH) return;

        for (int slot = 0; slot < items.size(); slot++) {
            ItemStack nestedStack = items.get(slot);
            if (nestedStack != null && !nestedStack.func_190926_b()) {
                ItemStack nestedKey = findSimilarStack(itemMap, nestedStack);
                if (nestedKey == null) {
                    nestedKey = nestedStack.func_77946_l();
                    nestedKey.func_190920_e(1);
                    itemMap.put(nestedKey, new ArrayList<>());
                }

                // Paths grow by one arrow per level. For example, an item in slot 0 of a box found
                // in slot 7 of Slot 2 (Box) gets Slot 2 (Box) → Slot 7 → Slot 0.
                String fullPath = parentPath + " \u2192 Slot " + slot;
                // Slot -1 records that no slot of originalContainer holds this stack directly;
                // only the path locates it.
                itemMap.get(nestedKey).add(new ItemLocation(nestedStack.func_77946_l(), pos, originalContainer, -1, fullPath));

                // Check for deeply nested inventories
                if (NestedInventoryUtils.hasNestedInventory(nestedStack)) {
                    List<ItemStack> deeperNested = NestedInventoryUtils.extractNestedItems(nestedStack);
                    if (!deeperNested.isEmpty()) {
                        scanNestedItemList(deeperNested, pos, itemMap, fullPath, depth + 1, originalContainer);
                    }
                }
            }
        }
    }

    /**
     * Finds a matching stack in the map (same item, damage and NBT)
     */
    private static ItemStack findSimilarStack(Map<ItemStack, List<ItemLocation>> itemMap, ItemStack target) {
        // First try exact match
        if (itemMap.containsKey(target)) {
            return target;
        }

        // Try to find item + damage + NBT match
        for (ItemStack key : itemMap.keySet()) {
            // Every key is compared in turn, so each lookup grows with the number of types already
            // found. A scan of m stacks over n types can make up to n*m comparisons.
            if (areItemsEqual(key, target)) {
                return key;
            }
        }

        // A null result tells the caller to create a new key.
        return null;
    }

    /**
     * Checks if two stacks represent the same item type
     */
    private static boolean areItemsEqual(ItemStack stack1, ItemStack stack2) {
        // Same item?
        if (stack1.func_77973_b() != stack2.func_77973_b()) {
            return false;
        }

        // Same damage/metadata?
        if (stack1.func_77960_j() != stack2.func_77960_j()) {
            return false;
        }

        // Check NBT - may be important for things like potions, enchanted items, etc.
        if (!ItemStack.func_77970_a(stack1, stack2)) {
            return false;
        }

        return true;
    }

    /**
     * Gets the total count of items at a location list
     */
    public static int getTotalCount(List<ItemLocation> locations) {
        // An empty list gives 0. Nested entries are counted along with their box, so over all
        // lists a box holding 64 items contributes 65.
        int total = 0;
        for (ItemLocation loc : locations) {
            total += loc.stack.func_190916_E();
        }
        return total;
    }
}
