package com.cyteno.util;

/**
 * Constants used across the scanning system.
 * Centralizes magic numbers for better maintainability and configuration.
 */
public final class ScanConstants {

    /**
     * Every field here is a compile-time constant, so Java inlines its value into each class that
     * reads it; after changing a value, recompile those classes too, or they keep the old number.
     * The position fields must stay consistent with one another: Y uses bits 0-11, Z uses bits
     * 12-37 (shift 12 + 26 bits = 38), and X uses bits 38-63 (shift 38 + 26 bits = 64). Together
     * these fill exactly the 64 bits of a long.
     */
    private ScanConstants() {
        // Utility class - prevent instantiation
    }

    // ========== Container Scanning ==========

    /**
     * Maximum depth of nested container scanning (e.g., ender chest in shulker in backpack).
     * Higher values catch deeply nested items but may impact performance.
     */
    public static final int MAX_NESTING_DEPTH = 5;

    // ========== Double Chest Handling ==========

    /**
     * Slot offset at which the second half of a double chest begins.
     * When scanning a double chest, we need to check both halves.
     */
    public static final int DOUBLE_CHEST_SECOND_HALF_OFFSET = 27;

    // ========== Packed Position Bit Masks ==========

    /**
     * Mask for extracting X/Z coordinates from packed blockpos.
     * Minecraft packs BlockPos into a long: 26 bits X, 12 bits Y, 26 bits Z.
     */
    public static final int POSITION_XZ_MASK = (1 << 26) - 1; // 67108863

    /**
     * Mask for extracting Y coordinate from packed blockpos.
     */
    public static final int POSITION_Y_MASK = (1 << 12) - 1; // 4095

    /**
     * Bit shift for X coordinate in packed blockpos format.
     */
    public static final int POSITION_X_SHIFT = 38;

    /**
     * Bit shift for Z coordinate in packed blockpos format.
     */
    public static final int POSITION_Z_SHIFT = 12;

    // ========== Caching ==========

    /**
     * Slot mapping cache time-to-live in milliseconds.
     * The cache stores vanilla->displayed slot mappings to avoid recalculating every frame.
     */
    public static final long SLOT_MAPPING_CACHE_TTL_MS = 500;

    /**
     * Container position cache time-to-live in milliseconds.
     * Avoids re-scanning nearby containers every frame during highlighting.
     */
    public static final long CONTAINER_POSITION_CACHE_TTL_MS = 500;

    // ========== Rate Limiting ==========

    /**
     * Minimum interval between tooltip debug log messages (milliseconds).
     * Prevents debug log spam while hovering over items.
     */
    public static final long TOOLTIP_DEBUG_LOG_COOLDOWN_MS = 1000;

    /**
     * Minimum interval between slot number debug logs (milliseconds).
     * Used when slot debug logging is enabled.
     */
    public static final long SLOT_HIGHLIGHT_DEBUG_LOG_COOLDOWN_MS = 2000;

    // ========== Tooltip Display ==========

    /**
     * Maximum number of containers to show in item tooltip before "...and N more".
     */
    public static final int TOOLTIP_MAX_CONTAINERS = 3;

    /**
     * Maximum nested container locations to show per container in tooltip.
     */
    public static final int TOOLTIP_MAX_NESTED_LOCATIONS = 5;

    /**
     * Maximum number of containers to list in chat search results.
     */
    public static final int CHAT_MAX_CONTAINER_DETAILS = 5;

    /**
     * Maximum slot details to show per container in chat results.
     */
    public static final int CHAT_MAX_SLOT_DETAILS = 3;
}
