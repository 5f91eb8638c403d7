package com.cyteno.util;

import net.minecraft.client.Minecraft;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Utilities for handling block position normalization.
 * Specifically addresses the issue where double chests have two TileEntity positions
 * but should be treated as a single logical container.
 */
public final class PositionUtils {

    private PositionUtils() {
        // Utility class
    }

    /**
     * Normalizes a position to ensure consistent keys.
     * For chests, returns the position of this or an adjacent chest of the same type with the lowest position key.
     * For other containers, returns the position unchanged.
     *
     * @param pos The original position from TileEntity
     * @param world The world containing the TileEntity
     * @return The normalized position
     */
    public static BlockPos normalizeDoubleChestPosition(BlockPos pos, World world) {
        // Only the four horizontal neighbours are checked. For two adjacent chests with no other
        // same-type neighbour, both return the lower-keyed one of the two. A lone chest, a
        // non-chest or a null world returns pos unchanged.
        if (world == null) return pos;

        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof TileEntityChest)) {
            return pos;
        }

        // Use the lowest-keyed position among this chest and adjacent chests of the same type
        BlockPos[] adjacentPositions = {
            pos.func_177978_c(),
            pos.func_177968_d(),
            pos.func_177976_e(),
            pos.func_177974_f()
        };

        BlockPos minPos = pos;
        long minKey = getPositionKey(pos);

        for (BlockPos adjacentPos : adjacentPositions) {
            TileEntity adjacentTe = world.func_175625_s(adjacentPos);
            if (isSameChestType(te, adjacentTe)) {
                long adjKey = getPositionKey(adjacentPos);
                if (adjKey < minKey) {
                    minPos = adjacentPos;
                    minKey = adjKey;
                }
            }
        }

        return minPos;
    }

    /**
     * Overload that uses the client world of the given Minecraft instance (or the current one if null)
     */
    public static BlockPos normalizeDoubleChestPosition(BlockPos pos, Minecraft mc) {
        if (mc == null) mc = Minecraft.func_71410_x();
        // The world taken from mc may be null, and the World overload then returns pos.
        return normalizeDoubleChestPosition(pos, mc.field_71441_e);
    }

    /**
     * Convenience overload that uses Minecraft.getMinecraft()
     */
    public static BlockPos normalizeDoubleChestPosition(BlockPos pos) {
        return normalizeDoubleChestPosition(pos, Minecraft.func_71410_x());
    }

    /**
     * Generates a consistent position key for location-based sorting.
     *
     * @param pos The block position
     * @return A long value for sorting positions spatially
     */
    public static long getPositionKey(BlockPos pos) {
        // Positions that differ only in bits above the masks share a key. Negative coordinates
        // mask to large field values, so key order does not follow signed coordinate order.
        long x = pos.func_177958_n() & ScanConstants.POSITION_XZ_MASK;  // 26 bits
        long z = pos.func_177952_p() & ScanConstants.POSITION_XZ_MASK;  // 26 bits
        long y = pos.func_177956_o() & ScanConstants.POSITION_Y_MASK;  // 12 bits

        return (x << ScanConstants.POSITION_X_SHIFT) | (z << ScanConstants.POSITION_Z_SHIFT) | y;
    }

    /**
     * Compares two positions by their position keys
     *
     * @param pos1 First position
     * @param pos2 Second position
     * @return negative if pos1 < pos2, positive if pos1 > pos2, 0 if equal
     */
    public static int comparePositions(BlockPos pos1, BlockPos pos2) {
        long key1 = getPositionKey(pos1);
        long key2 = getPositionKey(pos2);
        // Uses the same key order as normalizeDoubleChestPosition, so both agree on which half
        // comes first.
        return Long.compare(key1, key2);
    }

    /**
     * Checks if a block is part of a double chest pair
     *
     * @param pos1 First position to check
     * @param pos2 Second position to check
     * @param mc Minecraft instance
     * @return true if pos1 and pos2 are adjacent chests of the same type that form a double chest
     */
    public static boolean isDoubleChest(BlockPos pos1, BlockPos pos2, Minecraft mc) {
        if (mc == null) mc = Minecraft.func_71410_x();
        // Reads the client world of mc. Without one, no pair is reported.
        if (mc.field_71441_e == null) return false;

        TileEntity te1 = mc.field_71441_e.func_175625_s(pos1);
        TileEntity te2 = mc.field_71441_e.func_175625_s(pos2);

        if (!isSameChestType(te1, te2)) {
            return false;
        }

        // Check if they're adjacent horizontally
        int dx = Math.abs(pos1.func_177958_n() - pos2.func_177958_n());
        int dy = Math.abs(pos1.func_177956_o() - pos2.func_177956_o());
        int dz = Math.abs(pos1.func_177952_p() - pos2.func_177952_p());

        // The two must be exactly one block apart on x or z at the same y. Diagonal neighbours,
        // and a position compared with itself, give false.
        return dy == 0 && ((dx == 1 && dz == 0) || (dx == 0 && dz == 1));
    }

    /**
     * Convenience overload
     */
    public static boolean isDoubleChest(BlockPos pos1, BlockPos pos2) {
        return isDoubleChest(pos1, pos2, null);
    }

    /** Whether both are chests of one type: only such chests pair (a trapped chest never pairs with a chest) */
    private static boolean isSameChestType(TileEntity te1, TileEntity te2) {
        return te1 instanceof TileEntityChest && te2 instanceof TileEntityChest
                && ((TileEntityChest) te1).func_145980_j() == ((TileEntityChest) te2).func_145980_j();
    }
}
