/*
 * Answers a client's scan request on the server by collecting the item stacks around the player
 * and sending them back. The handler queues the work with func_152344_a. handlePacket then walks
 * the world's tile entity list, keeps those inside the configured radius, and reads each one
 * either as an IInventory or through the item handler capability. These containers and the
 * player's ender chest all fill one shared map from item key to a list of locations, and
 * findSimilarStack makes equal items share one key. Items held inside items are followed by the
 * nested helpers until ScanConstants.MAX_NESTING_DEPTH is passed, and the finished map is sent to
 * the client in a PacketScanResult.
 */
package com.cyteno.network;

import com.cyteno.CyteNo;
import com.cyteno.config.ModConfig;
import com.cyteno.util.NestedInventoryUtils;
import com.cyteno.util.PositionUtils;
import com.cyteno.util.ScanConstants;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryEnderChest;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * The request has no payload: its arrival alone starts a scan, and the player is taken from the
 * connection context rather than from the message.
 */
public class PacketRequestScan implements IMessage {

    /**
     * Forge's message system needs a public no-argument constructor to build incoming instances.
     */
    public PacketRequestScan() {
    }

    /**
     * Nothing is read, matching toBytes, which writes nothing; the two must stay in step if fields
     * are added.
     */
    @Override
    public void fromBytes(ByteBuf buf) {
    }

    @Override
    public void toBytes(ByteBuf buf) {
    }

    public static class Handler implements IMessageHandler<PacketRequestScan, IMessage> {

        @Override
        public IMessage onMessage(PacketRequestScan message, MessageContext ctx) {
            // The player comes from the server-side network handler, so this handler only works
            // for messages registered to the server side.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

            // Schedule scan on server thread to avoid issues with concurrent access to world data
            player.func_71121_q().func_152344_a(() -> {
                handlePacket(player);
            });

            // Returning null sends no direct reply; the results go out separately from
            // handlePacket once the queued task runs.
            return null;
        }

        /**
         * Builds and sends the full result for one player, running inside the task queued by
         * onMessage.
         */
        private void handlePacket(EntityPlayerMP player) {
            // A null player or world only logs a warning, so the client gets no result for that
            // request.
            if (player == null || player.field_70170_p == null) {
                CyteNo.logger.warn("Server: Received scan request but player or world is null");
                return;
            }

            World world = player.field_70170_p;
            BlockPos playerPos = player.func_180425_c();
            // The range is read on each request, so a changed config value applies from the next
            // scan.
            int range = ModConfig.searchRange;

            if (ModConfig.debugMode) {
                CyteNo.logger.info("Server: Received scan request from player " + player.func_70005_c_());
                CyteNo.logger.info("Server: Scanning at " + playerPos + " with range " + range);
            }

            // Create item map: key = ItemStackWrapper, value = list of locations
            Map<ItemStackWrapper, List<ItemLocationData>> itemMap = new HashMap<>();

            // Scan loaded tile entities for inventory containers
            double maxDistSq = range * range;

            // The radius is squared once before the loop so each position test is a single
            // comparison; with range 16 the limit is 256.
            for (TileEntity te : world.field_147482_g) {
                BlockPos pos = te.func_174877_v();

                // Check if within range
                if (pos.func_177951_i(playerPos) > maxDistSq) {
                    continue;
                }

                // Check for IInventory (standard)
                if (te instanceof IInventory) {
                    // A tile entity implementing IInventory takes this branch and is never also
                    // read through the capability, so a container offering both is recorded once.
                    // The world is passed so double chest halves can be merged.
                    IInventory inventory = (IInventory) te;
                    scanInventoryWithWorld(inventory, pos, itemMap, world);
                }
                // Check for IItemHandler capability
                else if (te.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null)) {
                    // The null side argument asks for the handler without naming a face.
                    IItemHandler handler =
                        te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                    if (handler != null) {
                        if (ModConfig.debugMode) {
                            CyteNo.logger.info("Server: Found IItemHandler container at " + pos + ": " +
                                te.getClass().getSimpleName() + " with " + handler.getSlots() + " slots");
                        }
                        // Capability containers get no double chest handling; their slots are
                        // reported as the handler numbers them.
                        scanItemHandler(handler, pos, itemMap);
                    }
                }
            }

            // Scan Ender Chest
            scanEnderChest(player, itemMap);

            // The ender chest has been merged in by this point and is scanned whatever its
            // distance, so the count covers containers in range plus the player's ender chest.
            if (ModConfig.debugMode) {
                CyteNo.logger.info("Server: Found " + itemMap.size() + " unique item types");
            }

            // Send results back to client
            PacketHandler.INSTANCE.sendTo(new PacketScanResult(itemMap), player);
        }

        private void scanInventory(IInventory inventory, BlockPos pos, Map<ItemStackWrapper, List<ItemLocationData>> itemMap) {
            // Delegate to scanInventoryRecursive without world reference
            scanInventoryRecursive(inventory, pos, itemMap, "", 0, null);
        }

        /**
         * Entry point for top-level IInventory containers: it starts with an empty path at depth 0
         * and passes the world so chest halves can be detected.
         */
        private void scanInventoryWithWorld(IInventory inventory, BlockPos pos, Map<ItemStackWrapper, List<ItemLocationData>> itemMap, World world) {
            // Delegate to recursive scan with world reference
            scanInventoryRecursive(inventory, pos, itemMap, "", 0, world);
        }

        /**
         * Records each slot whose stack is not rejected by func_190926_b, using the handler's slot
         * index. It follows one level of nested contents inline and hands any deeper level to
         * scanNestedItemList starting at depth 1. Nested entries carry slot -1 and a path such as
         * "Slot 4 (name) → Slot 2".
         */
        private void scanItemHandler(IItemHandler handler, BlockPos pos, Map<ItemStackWrapper, List<ItemLocationData>> itemMap) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);

                if (!stack.func_190926_b()) {
                    // Find or create wrapper for this item
                    ItemStackWrapper key = findSimilarStack(itemMap, stack);
                    if (key == null) {
                        key = new ItemStackWrapper(stack);
                        itemMap.put(key, new ArrayList<>());
                    }

                    // Add location data (top-level slot, no nested path)
                    ItemLocationData location = new ItemLocationData(stack.func_190916_E(), pos, false, "", i);
                    itemMap.get(key).add(location);

                    // Check for nested inventories
                    if (NestedInventoryUtils.hasNestedInventory(stack)) {
                        List<ItemStack> nestedItems = NestedInventoryUtils.extractNestedItems(stack);
                        if (!nestedItems.isEmpty()) {
                            // The outer item's func_82833_r() text labels this level of the path.
                            String nestedPath = "Slot " + i + " (" + stack.func_82833_r() + ")";
                            for (int slot = 0; slot < nestedItems.size(); slot++) {
                                ItemStack nestedStack = nestedItems.get(slot);
                                // Nested lists may hold null entries, which are skipped like
                                // rejected stacks; slot still advances, so path indexes match list
                                // positions.
                                if (nestedStack != null && !nestedStack.func_190926_b()) {
                                    ItemStackWrapper nestedKey = findSimilarStack(itemMap, nestedStack);
                                    if (nestedKey == null) {
                                        nestedKey = new ItemStackWrapper(nestedStack);
                                        itemMap.put(nestedKey, new ArrayList<>());
                                    }
                                    String fullPath = nestedPath + " → Slot " + slot;
                                    // -1 marks an entry with no top-level slot; its place is given
                                    // by fullPath and the container position.
                                    ItemLocationData nestedLocation = new ItemLocationData(nestedStack.func_190916_E(), pos, false, fullPath, -1);
                                    itemMap.get(nestedKey).add(nestedLocation);

                                    // Check for deeper nesting
                                    if (NestedInventoryUtils.hasNestedInventory(nestedStack)) {
                                        List<ItemStack> deeperNested = NestedInventoryUtils.extractNestedItems(nestedStack);
                                        if (!deeperNested.isEmpty()) {
                                            scanNestedItemList(deeperNested, pos, itemMap, fullPath, 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Records the stacks of an IInventory. parentPath is empty for a top-level container, and
         * only then is the world consulted and the slot offset applied. depth counts nesting
         * levels, and entries past the limit are dropped.
         */
        private void scanInventoryRecursive(IInventory inventory, BlockPos pos, Map<ItemStackWrapper, List<ItemLocationData>> itemMap, String parentPath, int depth, World world) {
            if (depth > ScanConstants.MAX_NESTING_DEPTH) return; // Prevent infinite recursion

            // Normalize position for double chests (use world if available)
            BlockPos normalizedPos = pos;
            // slotOffset stays 0 unless this chest is the half whose position normalizes to a
            // different block.
            int slotOffset = 0;

            if (world != null && parentPath.isEmpty()) { // Only top-level chests
                TileEntity te = world.func_175625_s(pos);
                if (te instanceof TileEntityChest) {
                    normalizedPos = PositionUtils.normalizeDoubleChestPosition(pos, world);
                    // When normalization gives a different position, this inventory's slots are
                    // shifted by DOUBLE_CHEST_SECOND_HALF_OFFSET, so both halves report one
                    // position with separate slot numbers; with an offset of 27, its slot 5
                    // becomes slot 32.
                    if (!normalizedPos.equals(pos)) {
                        // This is the second half of a double chest
                        slotOffset = ScanConstants.DOUBLE_CHEST_SECOND_HALF_OFFSET; // Second half starts at slot 27
                    }
                }
            }

            for (int i = 0; i < inventory.func_70302_i_(); i++) {
                ItemStack stack = inventory.func_70301_a(i);

                if (!stack.func_190926_b()) {
                    // Find or create wrapper for this item
                    ItemStackWrapper key = findSimilarStack(itemMap, stack);
                    if (key == null) {
                        key = new ItemStackWrapper(stack);
                        itemMap.put(key, new ArrayList<>());
                    }

                    // Add location data - calculate actual slot for top-level, use -1 for nested
                    int slotNum = parentPath.isEmpty() ? (i + slotOffset) : -1;
                    ItemLocationData location = new ItemLocationData(stack.func_190916_E(), normalizedPos, false, parentPath, slotNum);
                    itemMap.get(key).add(location);

                    // Check for nested inventories
                    if (NestedInventoryUtils.hasNestedInventory(stack)) {
                        List<ItemStack> nestedItems = NestedInventoryUtils.extractNestedItems(stack);

                        if (!nestedItems.isEmpty()) {
                            // At top level the label uses the offset slot, so it matches the slot
                            // stored in the entry; below top level it extends parentPath with the
                            // unshifted index.
                            String nestedPath = parentPath.isEmpty() ? "Slot " + (i + slotOffset) + " (" + stack.func_82833_r() + ")" :
                                              parentPath + " → Slot " + i + " (" + stack.func_82833_r() + ")";

                            // Recursively scan nested items
                            for (int slot = 0; slot < nestedItems.size(); slot++) {
                                ItemStack nestedStack = nestedItems.get(slot);
                                if (nestedStack != null && !nestedStack.func_190926_b()) {
                                    ItemStackWrapper nestedKey = findSimilarStack(itemMap, nestedStack);
                                    if (nestedKey == null) {
                                        nestedKey = new ItemStackWrapper(nestedStack);
                                        itemMap.put(nestedKey, new ArrayList<>());
                                    }
                                    // Nested entries are stored at normalizedPos too, so items in
                                    // either half of a double chest share the merged position.
                                    String fullPath = nestedPath + " → Slot " + slot;
                                    ItemLocationData nestedLocation = new ItemLocationData(nestedStack.func_190916_E(), normalizedPos, false, fullPath, -1);
                                    itemMap.get(nestedKey).add(nestedLocation);

                                    // Check for even deeper nesting
                                    if (NestedInventoryUtils.hasNestedInventory(nestedStack)) {
                                        List<ItemStack> deeperNested = NestedInventoryUtils.extractNestedItems(nestedStack);
                                        if (!deeperNested.isEmpty()) {
                                            // Each deeper list is one level further down, so depth
                                            // grows by one per nesting step.
                                            scanNestedItemList(deeperNested, normalizedPos, itemMap, fullPath, depth + 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Helper method to scan a list of nested items recursively
        private void scanNestedItemList(List<ItemStack> items, BlockPos pos, Map<ItemStackWrapper, List<ItemLocationData>> itemMap, String parentPath, int depth) {
            // Handles nesting below the levels recorded inline. Each call records one list under
            // parentPath plus " → Slot n" and recurses into any stack that holds more items, with
            // depth + 1. With a limit of 3, for example, a call at depth 4 returns without
            // recording, which bounds how far items that contain items are followed.
            if (depth > ScanConstants.MAX_NESTING_DEPTH) return; // Prevent infinite recursion

            for (int slot = 0; slot < items.size(); slot++) {
                ItemStack nestedStack = items.get(slot);
                if (nestedStack != null && !nestedStack.func_190926_b()) {
                    ItemStackWrapper nestedKey = findSimilarStack(itemMap, nestedStack);
                    if (nestedKey == null) {
                        nestedKey = new ItemStackWrapper(nestedStack);
                        itemMap.put(nestedKey, new ArrayList<>());
                    }
                    String fullPath = parentPath + " → Slot " + slot;
                    ItemLocationData nestedLocation = new ItemLocationData(nestedStack.func_190916_E(), pos, false, fullPath, -1);
                    itemMap.get(nestedKey).add(nestedLocation);

                    // Check for deeper nesting
                    if (NestedInventoryUtils.hasNestedInventory(nestedStack)) {
                        List<ItemStack> deeperNested = NestedInventoryUtils.extractNestedItems(nestedStack);
                        if (!deeperNested.isEmpty()) {
                            scanNestedItemList(deeperNested, pos, itemMap, fullPath, depth + 1);
                        }
                    }
                }
            }
        }

        /**
         * Returns the key already in the map that equals a wrapper built from target, or null if
         * there is none. The map's own instance is returned so callers can fetch its list.
         * containsKey relies on the wrapper's hashCode and equals, and the loop then walks the key
         * set to find the stored instance, so each hit costs a pass over the keys.
         */
        private ItemStackWrapper findSimilarStack(Map<ItemStackWrapper, List<ItemLocationData>> itemMap, ItemStack target) {
            ItemStackWrapper tempKey = new ItemStackWrapper(target);

            if (itemMap.containsKey(tempKey)) {
                // Find the actual key in the map
                for (ItemStackWrapper key : itemMap.keySet()) {
                    if (key.equals(tempKey)) {
                        return key;
                    }
                }
            }

            return null;
        }

        /**
         * Adds the player's ender chest contents to the shared map. Every entry from here,
         * top-level or nested, uses BlockPos.field_177992_a with the ender chest flag set to true,
         * so the flag rather than the position identifies the location. Paths start with "Ender
         * Chest Slot i".
         */
        private void scanEnderChest(EntityPlayerMP player, Map<ItemStackWrapper, List<ItemLocationData>> itemMap) {
            // Get player's Ender Chest
            InventoryEnderChest enderChest = player.func_71005_bN();

            // With no ender chest the map is left as the tile entity scan built it.
            if (enderChest == null) {
                return; // No Ender Chest found
            }

            if (ModConfig.debugMode) {
                CyteNo.logger.info("Server: Including Ender Chest items for player " + player.func_70005_c_());
            }

            // Scan Ender Chest slots
            for (int i = 0; i < enderChest.func_70302_i_(); i++) {
                ItemStack stack = enderChest.func_70301_a(i);

                if (!stack.func_190926_b()) {
                    // Find or create wrapper for this item
                    ItemStackWrapper key = findSimilarStack(itemMap, stack);
                    if (key == null) {
                        key = new ItemStackWrapper(stack);
                        itemMap.put(key, new ArrayList<>());
                    }

                    // Add location data with isEnderChest = true
                    ItemLocationData location = new ItemLocationData(stack.func_190916_E(), BlockPos.field_177992_a, true, "", i);
                    itemMap.get(key).add(location);

                    // Check for nested inventories in Ender Chest items
                    if (NestedInventoryUtils.hasNestedInventory(stack)) {
                        List<ItemStack> nestedItems = NestedInventoryUtils.extractNestedItems(stack);
                        if (!nestedItems.isEmpty()) {
                            String nestedPath = "Ender Chest Slot " + i + " (" + stack.func_82833_r() + ")";

                            // Recursively scan nested items
                            for (int slot = 0; slot < nestedItems.size(); slot++) {
                                ItemStack nestedStack = nestedItems.get(slot);
                                if (nestedStack != null && !nestedStack.func_190926_b()) {
                                    ItemStackWrapper nestedKey = findSimilarStack(itemMap, nestedStack);
                                    if (nestedKey == null) {
                                        nestedKey = new ItemStackWrapper(nestedStack);
                                        itemMap.put(nestedKey, new ArrayList<>());
                                    }
                                    String fullPath = nestedPath + " → Slot " + slot;
                                    ItemLocationData nestedLocation = new ItemLocationData(nestedStack.func_190916_E(), BlockPos.field_177992_a, true, fullPath, -1);
                                    itemMap.get(nestedKey).add(nestedLocation);

                                    // Check for deeper nesting
                                    if (NestedInventoryUtils.hasNestedInventory(nestedStack)) {
                                        List<ItemStack> deeperNested = NestedInventoryUtils.extractNestedItems(nestedStack);
                                        if (!deeperNested.isEmpty()) {
                                            // Deeper levels go to the ender chest variant so they
                                            // keep the flag and fixed position; starting at depth
                                            // 1 matches the world container scans.
                                            scanNestedItemListEnder(deeperNested, itemMap, fullPath, 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Helper method to scan nested items from Ender Chest
        private void scanNestedItemListEnder(List<ItemStack> items, Map<ItemStackWrapper, List<ItemLocationData>> itemMap, String parentPath, int depth) {
            // This is the same walk as scanNestedItemList, but each entry is stored with
            // BlockPos.field_177992_a and the ender chest flag instead of a container position.
            if (depth > ScanConstants.MAX_NESTING_DEPTH) return; // Prevent infinite recursion

            for (int slot = 0; slot < items.size(); slot++) {
                ItemStack nestedStack = items.get(slot);
                if (nestedStack != null && !nestedStack.func_190926_b()) {
                    ItemStackWrapper nestedKey = findSimilarStack(itemMap, nestedStack);
                    if (nestedKey == null) {
                        nestedKey = new ItemStackWrapper(nestedStack);
                        itemMap.put(nestedKey, new ArrayList<>());
                    }
                    String fullPath = parentPath + " → Slot " + slot;
                    ItemLocationData nestedLocation = new ItemLocationData(nestedStack.func_190916_E(), BlockPos.field_177992_a, true, fullPath, -1);
                    itemMap.get(nestedKey).add(nestedLocation);

                    // Check for deeper nesting
                    if (NestedInventoryUtils.hasNestedInventory(nestedStack)) {
                        List<ItemStack> deeperNested = NestedInventoryUtils.extractNestedItems(nestedStack);
                        if (!deeperNested.isEmpty()) {
                            scanNestedItemListEnder(deeperNested, itemMap, fullPath, depth + 1);
                        }
                    }
                }
            }
        }
    }
}
