/*
 * Draws an item's hover tooltip with extra lines saying where scanned copies of that item were
 * found. drawItemTooltip is the entry point: it decides once whether to log, then calls
 * buildTooltipLines. buildTooltipLines fetches the stack's own tooltip lines, puts the colored
 * name from getColoredItemName on the first line, and appends a location summary from
 * addLocationInfo. The result goes to GuiUtils.drawHoveringText, sized to the ScaledResolution.
 * Two static fields throttle debug logging, and the single shouldLog flag is passed down so one
 * render logs fully or not at all.
 */
package com.cyteno.client.gui;

import com.cyteno.CyteNo;
import com.cyteno.config.ModConfig;
import com.cyteno.network.ItemLocationData;
import com.cyteno.util.PositionUtils;
import com.cyteno.util.ScanConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.client.config.GuiUtils;

/**
 * Holds only static members; the private constructor prevents instances.
 */
public final class TooltipRenderer {
    private TooltipRenderer() {}
    
    /**
     * Millisecond time of the last logged render. Starting at zero means the first render with
     * debugMode on passes the cooldown check.
     */
    private static long lastTooltipDebugLogTime = 0L;
    /**
     * Name of the item last logged; hovering a different name logs at once even inside the
     * cooldown.
     */
    private static String lastLoggedItemName = "";
    
    /**
     * The screenWidth and screenHeight parameters are only logged, never used for drawing.
     * locations may be null or empty, in which case no location lines are added.
     */
    public static void drawItemTooltip(ItemStack stack, List<ItemLocationData> locations,
                                      int mouseX, int mouseY, int screenWidth, int screenHeight,
                                      FontRenderer fontRenderer, Minecraft mc) {
        if (stack.func_190926_b()) {
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        String itemName = stack.func_82833_r();
        // Computed before the fields are updated. Hovering one item every frame logs about once
        // per TOOLTIP_DEBUG_LOG_COOLDOWN_MS, while moving to another item name logs on the very
        // next frame.
        boolean shouldLog = ModConfig.debugMode && 
                           (currentTime - lastTooltipDebugLogTime > ScanConstants.TOOLTIP_DEBUG_LOG_COOLDOWN_MS || 
                            !itemName.equals(lastLoggedItemName));
        
        if (shouldLog) {
            CyteNo.logger.info("========== TOOLTIP RENDER START ==========");
            CyteNo.logger.info("[TooltipRenderer] Rendering tooltip for: " + itemName);
            CyteNo.logger.info("[TooltipRenderer] Item: " + stack.func_77973_b().getRegistryName());
            CyteNo.logger.info("[TooltipRenderer] Item rarity: " + stack.func_77953_t());
            CyteNo.logger.info("[TooltipRenderer] Stack size: " + stack.func_190916_E());
            CyteNo.logger.info("[TooltipRenderer] Has NBT: " + stack.func_77942_o());
            CyteNo.logger.info("[TooltipRenderer] Mouse position: (" + mouseX + ", " + mouseY + ")");
            CyteNo.logger.info("[TooltipRenderer] Screen dimensions (params): " + screenWidth + "x" + screenHeight);
            
            // Updated only when logging, so the cooldown restarts from the last logged render.
            lastTooltipDebugLogTime = currentTime;
            lastLoggedItemName = itemName;
        }
        
        // The same shouldLog value goes to the helpers, so their log lines belong to the same
        // logged render.
        List<String> tooltip = buildTooltipLines(stack, locations, mc, shouldLog);
        
        if (shouldLog) {
            CyteNo.logger.info("[TooltipRenderer] Built " + tooltip.size() + " tooltip lines:");
            for (int i = 0; i < tooltip.size(); i++) {
                String line = tooltip.get(i);
                CyteNo.logger.info("  Line " + i + ": \"" + line + "\" (length: " + line.length() + ")");
                
                // Check for escape sequences
                StringBuilder hexDump = new StringBuilder("    Hex: ");
                // Dumps at most the first 50 characters. A § pair prints as [§][code] and the
                // index skips the code character so it is not shown twice; for example "§6Gold"
                // becomes "[§][6]Gold". Printable ASCII 32 to 126 prints as itself, and anything
                // else prints as hex such as [0x0A].
                for (int j = 0; j < Math.min(line.length(), 50); j++) {
                    char c = line.charAt(j);
                    if (c == 167) { // § character
                        hexDump.append("[§]");
                        if (j + 1 < line.length()) {
                            char next = line.charAt(j + 1);
                            hexDump.append("[").append(next).append("]");
                            j++; // Skip next character
                        }
                    } else if (c >= 32 && c <= 126) { // Printable ASCII
                        hexDump.append(c);
                    } else {
                        hexDump.append(String.format("[0x%02X]", (int)c));
                    }
                }
                // The ellipsis depends on the full line length, so any line over 50 characters
                // gets it.
                if (line.length() > 50) {
                    hexDump.append("...");
                }
                CyteNo.logger.info(hexDump.toString());
            }
        }
        
        // Get actual screen resolution
        ScaledResolution scaledResolution = new ScaledResolution(mc);
        // These scaled values, not the parameters, are what drawHoveringText receives as the
        // screen bounds.
        int actualScreenWidth = scaledResolution.func_78326_a();
        int actualScreenHeight = scaledResolution.func_78328_b();
        
        if (shouldLog) {
            CyteNo.logger.info("[TooltipRenderer] Scaled resolution: " + actualScreenWidth + "x" + actualScreenHeight);
            CyteNo.logger.info("[TooltipRenderer] Scale factor: " + scaledResolution.func_78325_e());
            CyteNo.logger.info("[TooltipRenderer] FontRenderer: " + fontRenderer.getClass().getName());
            CyteNo.logger.info("[TooltipRenderer] Calling GuiUtils.drawHoveringText with:");
            CyteNo.logger.info("  - stack: " + itemName);
            CyteNo.logger.info("  - tooltip lines: " + tooltip.size());
            CyteNo.logger.info("  - mouseX: " + mouseX + ", mouseY: " + mouseY);
            CyteNo.logger.info("  - screenWidth: " + actualScreenWidth + ", screenHeight: " + actualScreenHeight);
            CyteNo.logger.info("  - maxTextWidth: -1 (auto)");
            CyteNo.logger.info("  - font: " + fontRenderer);
        }
        
        // Use the actual scaled screen dimensions
        GuiUtils.drawHoveringText(
            stack,
            tooltip,
            mouseX,
            mouseY,
            actualScreenWidth,  // ACTUAL scaled width
            actualScreenHeight, // ACTUAL scaled height
            -1, // NO maxTextWidth - let Minecraft handle it
            fontRenderer
        );
        
        // Closes the banner opened before the lines were built, under the same flag, so the start
        // and end markers always come in pairs.
        if (shouldLog) {
            CyteNo.logger.info("[TooltipRenderer] GuiUtils.drawHoveringText completed");
            CyteNo.logger.info("========== TOOLTIP RENDER END ==========");
        }
    }
    
    /**
     * Returns the list from func_82840_a, changed in place rather than copied into a new list.
     */
    private static List<String> buildTooltipLines(ItemStack stack, List<ItemLocationData> locations, 
                                                  Minecraft mc, boolean shouldLog) {
        if (shouldLog) {
            CyteNo.logger.info("[buildTooltipLines] Building tooltip for: " + stack.func_82833_r());
            CyteNo.logger.info("[buildTooltipLines] Advanced tooltips: " + mc.field_71474_y.field_82882_x);
        }
        
        // ADVANCED is used when field_82882_x is true, otherwise NORMAL. getColoredItemName
        // repeats this call, so the stack's tooltip is fetched twice per build.
        List<String> tooltip = stack.func_82840_a(mc.field_71439_g, 
            mc.field_71474_y.field_82882_x ? ITooltipFlag.TooltipFlags.ADVANCED : ITooltipFlag.TooltipFlags.NORMAL);
        
        if (shouldLog) {
            CyteNo.logger.info("[buildTooltipLines] Vanilla tooltip returned " + tooltip.size() + " lines:");
            for (int i = 0; i < tooltip.size(); i++) {
                CyteNo.logger.info("  Vanilla line " + i + ": \"" + tooltip.get(i) + "\"");
            }
        }
        
        if (!tooltip.isEmpty()) {
            String originalFirstLine = tooltip.get(0);
            // Use helper method to get properly colored item name
            String coloredName = getColoredItemName(stack, mc, shouldLog);
            tooltip.set(0, coloredName);
            
            if (shouldLog) {
                CyteNo.logger.info("[buildTooltipLines] Replaced first line:");
                CyteNo.logger.info("  Original: \"" + originalFirstLine + "\"");
                CyteNo.logger.info("  New:      \"" + coloredName + "\"");
                CyteNo.logger.info("  Same? " + originalFirstLine.equals(coloredName));
            }
        }
        
        // Both branches make the same addLocationInfo call; the logging branch only measures how
        // many lines it appended.
        if (locations != null && !locations.isEmpty()) {
            if (shouldLog) {
                int linesBefore = tooltip.size();
                addLocationInfo(tooltip, locations);
                CyteNo.logger.info("[buildTooltipLines] Added " + (tooltip.size() - linesBefore) + " location info lines");
            } else {
                addLocationInfo(tooltip, locations);
            }
        } else if (shouldLog) {
            CyteNo.logger.info("[buildTooltipLines] No locations to add");
        }
        
        if (shouldLog) {
            CyteNo.logger.info("[buildTooltipLines] Final tooltip has " + tooltip.size() + " lines");
        }
        
        return tooltip;
    }
    
    /**
     * Sorts each location into one bucket in a single pass. Ender chest entries add to enderCount
     * and are also listed if nested. Other nested entries add to nestedCount and are listed with
     * their position and path. All remaining entries are summed per position. totalCount adds
     * every entry whatever its bucket.
     */
    private static void addLocationInfo(List<String> tooltip, List<ItemLocationData> locations) {
        int totalCount = 0;
        int enderCount = 0;
        int nestedCount = 0;
        Map<BlockPos, Integer> directContainerTotals = new HashMap<BlockPos, Integer>();
        List<String> nestedLocations = new ArrayList<String>();
        
        for (ItemLocationData location : locations) {
            totalCount += location.getCount();
            
            if (location.isEnderChest()) {
                enderCount += location.getCount();
                if (location.isNested()) {
                    String nestedStr = "  " + location.getNestedPath() + " x" + location.getCount();
                    nestedLocations.add(nestedStr);
                }
            } else if (location.isNested()) {
                nestedCount += location.getCount();
                
                BlockPos pos = location.getPos();
                String locStr = "[" + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + 
                              pos.func_177952_p() + "] " + location.getNestedPath() + " x" + location.getCount();
                nestedLocations.add("  " + locStr);
            } else {
                // Positions are normalized before grouping, so entries that map to one key share a
                // row. For example, 10 and 5 at two positions that normalize to the same key give
                // one row ending in x15.
                BlockPos pos = PositionUtils.normalizeDoubleChestPosition(location.getPos());
                // getOrDefault starts a position seen for the first time at zero.
                directContainerTotals.put(pos, directContainerTotals.getOrDefault(pos, 0) + location.getCount());
            }
        }
        
        // The blank line separates the location block from the stack's own lines.
        tooltip.add("");
        // %,d groups digits by the default locale; for example 12345 shows as "12,345" in an
        // English locale.
        tooltip.add(I18n.func_135052_a("gui.cyteno.tooltip.total", formatNumberWithSeparator(totalCount)));
        
        if (!directContainerTotals.isEmpty()) {
            // The header counts distinct positions, not items.
            tooltip.add(I18n.func_135052_a("gui.cyteno.tooltip.foundin", directContainerTotals.size()));
            int count = 0;
            // HashMap iteration order is unspecified, so which positions survive the cap does not
            // depend on count or distance.
            for (Map.Entry<BlockPos, Integer> entry : directContainerTotals.entrySet()) {
                // Once the cap is reached the loop adds one remainder line and stops. For example,
                // with a cap of 5 and 7 positions, 5 rows are shown followed by an "and more" line
                // for 2.
                if (count >= ScanConstants.TOOLTIP_MAX_CONTAINERS) {
                    tooltip.add(I18n.func_135052_a("gui.cyteno.tooltip.andmore", directContainerTotals.size() - ScanConstants.TOOLTIP_MAX_CONTAINERS));
                    break;
                }
                BlockPos pos = entry.getKey();
                int qty = entry.getValue();
                tooltip.add("  [" + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p() + "] x" + qty);
                count++;
            }
        }
        
        // Nested lines keep the order of the locations list and are capped the same way, with
        // their own limit.
        if (!nestedLocations.isEmpty()) {
            tooltip.add("");
            tooltip.add(I18n.func_135052_a("gui.cyteno.tooltip.nested"));
            int count = 0;
            for (String nested : nestedLocations) {
                if (count >= ScanConstants.TOOLTIP_MAX_NESTED_LOCATIONS) {
                    tooltip.add(I18n.func_135052_a("gui.cyteno.tooltip.andmore", nestedLocations.size() - ScanConstants.TOOLTIP_MAX_NESTED_LOCATIONS));
                    break;
                }
                tooltip.add(nested);
                count++;
            }
        }
        
        // The ender chest total is shown only when ender items exist and no collected nested line
        // contains the literal text "Ender Chest". All collected lines are checked, including any
        // cut off by the cap.
        if (enderCount > 0 && nestedLocations.stream().noneMatch(s -> s.contains("Ender Chest"))) {
            tooltip.add("");
            tooltip.add(I18n.func_135052_a("gui.cyteno.tooltip.enderchest", enderCount));
        }
        
        // The click hint appears if any direct container or any non-ender nested entry exists.
        // Otherwise ender-only results get the no-highlight note, and if neither case holds no
        // hint is added.
        if (!directContainerTotals.isEmpty() || nestedCount > 0) {
            tooltip.add("");
            tooltip.add(I18n.func_135052_a("gui.cyteno.tooltip.clickhint"));
        } else if (enderCount > 0) {
            tooltip.add("");
            tooltip.add(I18n.func_135052_a("gui.cyteno.tooltip.enderchest.nohighlight"));
        }
    }
    
    /**
     * Get properly colored item name for tooltip first line
     * @param stack The item stack
     * @param mc Minecraft instance
     * @param shouldLog Whether to log debug info
     * @return Colored item name string
     */
    private static String getColoredItemName(ItemStack stack, Minecraft mc, boolean shouldLog) {
        // Returns an empty string for a stack that func_190926_b flags.
        if (stack.func_190926_b()) {
            return "";
        }
        
        if (shouldLog) {
            CyteNo.logger.info("[getColoredItemName] Getting colored name for: " + stack.func_82833_r());
            CyteNo.logger.info("[getColoredItemName] Item rarity: " + stack.func_77953_t());
            CyteNo.logger.info("[getColoredItemName] Rarity formatting color: " + stack.func_77953_t().field_77937_e);
        }
        
        // Get the tooltip from vanilla, which may already carry color codes
        List<String> tooltip = stack.func_82840_a(mc.field_71439_g, 
            mc.field_71474_y.field_82882_x ? ITooltipFlag.TooltipFlags.ADVANCED : ITooltipFlag.TooltipFlags.NORMAL);
        
        if (tooltip.isEmpty()) {
            if (shouldLog) {
                CyteNo.logger.info("[getColoredItemName] Tooltip is empty, returning display name with rarity color");
            }
            // Fallback to display name with rarity color
            return stack.func_77953_t().field_77937_e + stack.func_82833_r();
        }
        
        String itemName = tooltip.get(0);
        
        if (shouldLog) {
            CyteNo.logger.info("[getColoredItemName] Vanilla tooltip line 0: \"" + itemName + "\"");
        }
        
        // Check if line already starts with color code
        boolean startsWithColor = itemName.length() >= 2 && itemName.charAt(0) == 167; // 167 = § in decimal
        
        if (shouldLog) {
            CyteNo.logger.info("[getColoredItemName] Starts with color code: " + startsWithColor);
        }
        
        String coloredName;
        if (!startsWithColor) {
            // Line has no color code, add item's rarity color (NOT custom color)
            coloredName = stack.func_77953_t().field_77937_e + itemName;
            if (shouldLog) {
                CyteNo.logger.info("[getColoredItemName] Added rarity color prefix");
            }
        } else {
            // Line already has a color code, use it as-is
            coloredName = itemName;
            if (shouldLog) {
                CyteNo.logger.info("[getColoredItemName] Already has color code prefix");
            }
        }
        
        if (shouldLog) {
            CyteNo.logger.info("[getColoredItemName] Returning: \"" + coloredName + "\"");
            
            // Log whether any color codes are present
            boolean hasColorCodes = coloredName.indexOf(167) >= 0;
            CyteNo.logger.info("[getColoredItemName] Has color codes (§): " + hasColorCodes);
            
            if (hasColorCodes) {
                // Log all color positions
                CyteNo.logger.info("[getColoredItemName] Color code positions:");
                for (int i = 0; i < coloredName.length(); i++) {
                    // The i + 1 bound skips a trailing § that has no code character after it.
                    if (coloredName.charAt(i) == 167 && i + 1 < coloredName.length()) {
                        CyteNo.logger.info("  Position " + i + ": §" + coloredName.charAt(i + 1));
                    }
                }
            }
        }
        
        return coloredName;
    }
    
    private static String formatNumberWithSeparator(int number) {
        // Uses the default locale, so the separator character varies by locale, and negative
        // values keep their sign.
        return String.format("%,d", number);
    }
}
