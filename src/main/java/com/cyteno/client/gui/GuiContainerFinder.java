/*
 * Shows, in a client screen, every item stack reported by a container scan requested from the
 * server, laid out in a 12-column grid with eight visible rows. A left click on a cell highlights
 * the containers holding that stack and posts their positions to chat. Setup lays out the panel
 * and sends one PacketRequestScan. Results arrive through receiveScanResults, which splits each
 * stack's locations into a world key and an ender chest key; applySearchFilter then sorts, filters
 * and bounds the scroll. Drawing, tooltips and clicks all recompute the same cell geometry from
 * scrollOffset over sortedItems and read locations from itemMap, while typing refilters and the
 * mouse wheel moves scrollOffset between 0 and maxScroll.
 */
package com.cyteno.client.gui;

import com.cyteno.client.render.ContainerHighlighter;
import com.cyteno.config.ModConfig;
import com.cyteno.network.ItemLocationData;
import com.cyteno.network.PacketHandler;
import com.cyteno.network.PacketRequestScan;
import com.cyteno.util.ScanConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.oredict.OreDictionary;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Screen state lives in instance fields shared by the draw, click, key and wheel handlers. itemMap
 * and sortedItems must be rebuilt together, because the grid indexes sortedItems and then looks up
 * each entry's locations in itemMap.
 */
public class GuiContainerFinder extends GuiScreen {
    /**
     * Panel size in pixels; guiLeft and guiTop center it, so a screen 480 pixels wide gives
     * guiLeft = (480 - 360) / 2 = 60.
     */
    private static final int GUI_WIDTH = 360;
    private static final int GUI_HEIGHT = 220;
    /**
     * Each cell advances ITEM_SIZE + ITEM_SPACING = 20 pixels, so a row of 12 spans 240 pixels
     * from guiLeft + 12. The hover and click box is the first ITEM_SIZE - 2 = 16 pixels of a cell,
     * leaving a 4-pixel gap that matches nothing.
     */
    private static final int ITEM_SIZE = 18;
    private static final int ITEM_SPACING = 2;
    private static final int ITEMS_PER_ROW = 12;
    /**
     * Full-alpha ARGB frame for ender chest cells; every other cell gets 0xFF555555.
     */
    private static final int ENDER_BORDER_COLOR = 0xFF7E3FF2;
    
    private int guiLeft;
    private int guiTop;
    
	/**
	 * Last result map as passed to receiveScanResults; here it is only read to decide whether
	 * first-time setup of the lists is needed.
	 */
	private Map<ItemStack, List<ItemLocationData>> rawItemMap;
    /**
     * Keys are split by storage kind, and each value holds only the locations of that kind, so
     * counts and tooltips for a world cell never include ender chest entries.
     */
    private Map<DisplayItem, List<ItemLocationData>> itemMap;
    /**
     * Keys of itemMap that pass the current search, in display order. On-screen index i maps to
     * row (i - startIndex) / 12 and column (i - startIndex) % 12.
     */
    private List<DisplayItem> sortedItems;
    /**
     * True from sending the scan request until results arrive; while it is set, an empty grid
     * shows no message at all.
     */
    private boolean waitingForScan = false;
	
	/** An item stack shown in the grid, kept apart by whether it sits in the ender chest. */
	private static class DisplayItem {
		final ItemStack stack;
		final boolean isEnderChest;

		DisplayItem(ItemStack stack, boolean isEnderChest) {
			this.stack = stack;
			this.isEnderChest = isEnderChest;
		}

		/**
		 * Two display items match only when the storage flag is equal and both ItemStack checks
		 * pass, so the same stack in the world and in the ender chest stays as two separate map
		 * keys.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof DisplayItem))
				return false;
			DisplayItem that = (DisplayItem) o;
			return this.isEnderChest == that.isEnderChest && ItemStack.func_77989_b(this.stack, that.stack)
					&& ItemStack.func_77970_a(this.stack, that.stack);
		}

		/**
		 * The hash uses only the value from func_77973_b and the flag, so keys that equals tells
		 * apart may still share a bucket; HashMap separates them through equals.
		 */
		@Override
		public int hashCode() {
			return stack.func_77973_b().hashCode() * 31 + (isEnderChest ? 1 : 0);
		}
	}
    
    /**
     * Counts rows, not items; applySearchFilter and the wheel handler keep it within 0..maxScroll.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    
    /**
     * searchText mirrors the field's text and is updated only when a key press changes it, after
     * which the list is refiltered.
     */
    private GuiTextField searchField;
    private String searchText = "";
    
    private GuiButton closeButton;
    
    /**
     * Layout must come first, because the search field and close button are placed relative to
     * guiLeft and guiTop. The scan request is sent last, each time this method runs.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        
        this.guiLeft = (field_146294_l - GUI_WIDTH) / 2;
        this.guiTop = (field_146295_m - GUI_HEIGHT) / 2;
        
        this.searchField = new GuiTextField(0, field_146289_q, guiLeft + 55, guiTop + 8, 270, 16);
        this.searchField.func_146203_f(50);
        this.searchField.func_146195_b(true);
        
        // Id 0 is what func_146284_a checks to close the screen.
        this.closeButton = new GuiButton(0, guiLeft + GUI_WIDTH - 20, guiTop + 6, 14, 14, 
            I18n.func_135052_a("gui.cyteno.button.close"));
        this.field_146292_n.add(closeButton);
        
        refreshItems();
    }
    
    /**
     * Sends one scan request and marks the screen as waiting; the result arrives later through
     * receiveScanResults. The collections are created only while rawItemMap is null, so drawing
     * and clicking can read sortedItems and itemMap before any result. If results already exist,
     * the current lists stay on screen until new ones replace them.
     */
    private void refreshItems() {
        PacketHandler.INSTANCE.sendToServer(new PacketRequestScan());
        waitingForScan = true;
        
        if (rawItemMap == null) {
            rawItemMap = new HashMap<>();
            itemMap = new HashMap<>();
            sortedItems = new ArrayList<>();
        }
    }
    
    /**
     * Builds itemMap afresh on every call, so entries from an earlier scan never linger;
     * scrollOffset is kept and only clamped by the filter. Example: a stack found in two chests
     * and in the ender chest becomes a world key with two locations and an ender key with one,
     * shown as two cells.
     */
    public void receiveScanResults(Map<ItemStack, List<ItemLocationData>> results) {
        this.rawItemMap = results;

        itemMap = new HashMap<>();

		for (Map.Entry<ItemStack, List<ItemLocationData>> entry : results.entrySet()) {
			ItemStack stack = entry.getKey();
			List<ItemLocationData> locations = entry.getValue();

			List<ItemLocationData> worldLocations = new ArrayList<>();
			List<ItemLocationData> enderLocations = new ArrayList<>();

			// Partitions by isEnderChest. A stack with no locations produces no key, because both
			// lists stay empty.
			for (ItemLocationData loc : locations) {
				if (loc.isEnderChest()) {
					enderLocations.add(loc);
				} else {
					worldLocations.add(loc);
				}
			}

			if (!worldLocations.isEmpty()) {
				DisplayItem worldItem = new DisplayItem(stack.func_77946_l(), false);
				itemMap.put(worldItem, worldLocations);
			}

			if (!enderLocations.isEmpty()) {
				DisplayItem enderItem = new DisplayItem(stack.func_77946_l(), true);
				itemMap.put(enderItem, enderLocations);
			}
		}

        // Waiting is cleared before filtering, so an empty result shows the empty-list message on
        // the next frame.
        waitingForScan = false;
        applySearchFilter();
    }
    
	/**
	 * Rebuilds sortedItems from every key, removes the ones that don't match, then recomputes the
	 * scroll limits. It runs after new results and after every change to the search text. With
	 * itemMap null it leaves an empty list and does not touch scrolling.
	 */
	private void applySearchFilter() {
		if (itemMap == null) {
			sortedItems = new ArrayList<>();
			return;
		}

		sortedItems = new ArrayList<>(itemMap.keySet());

		// Sorts by display name with formatting codes stripped, using case-sensitive compareTo, so
		// "Zinc" sorts before "apple". Equal names put the world cell before the ender chest cell,
		// because false compares below true.
		sortedItems.sort((a, b) -> {
			String nameA = stripColorCodes(a.stack.func_82833_r());
			String nameB = stripColorCodes(b.stack.func_82833_r());
			int nameCompare = nameA.compareTo(nameB);
			if (nameCompare != 0) {
				return nameCompare;
			}

			return Boolean.compare(a.isEnderChest, b.isEnderChest);
		});

		// An empty search keeps everything. The text is lowercased once, and each branch returns
		// true to remove an item. Only the first character selects the mode, and a bare prefix
		// such as "@" with nothing after it keeps every item.
		if (!searchText.isEmpty()) {
			final String searchLower = searchText.toLowerCase();

			// Prefixes: @ mod id, & item id, $ ore dictionary name, # tooltip text
			sortedItems.removeIf(displayItem -> {
				ItemStack stack = displayItem.stack;

				if (searchLower.startsWith("@")) {
					String modSearch = searchLower.substring(1);
					if (modSearch.isEmpty())
						return false;

					// Substring match, so "@ther" keeps any item whose lowercased mod id contains
					// "ther".
					String modId = stack.func_77973_b().getRegistryName().func_110624_b();
					return !modId.toLowerCase().contains(modSearch);
				}

				if (searchLower.startsWith("&")) {
					String idSearch = searchLower.substring(1);
					if (idSearch.isEmpty())
						return false;

					// Searches the whole registry name string, namespace and path together, so
					// "&iron" matches "iron" in either part.
					String itemId = stack.func_77973_b().getRegistryName().toString();
					return !itemId.toLowerCase().contains(idSearch);
				}

				if (searchLower.startsWith("$")) {
					String oreSearch = searchLower.substring(1);
					if (oreSearch.isEmpty())
						return false;

					// An item is kept as soon as any one of its ore dictionary names contains the
					// text. A stack with no ore ids loops zero times and is removed.
					int[] oreIds = OreDictionary.getOreIDs(stack);
					for (int oreId : oreIds) {
						String oreName = OreDictionary.getOreName(oreId);
						if (oreName.toLowerCase().contains(oreSearch)) {
							return false;
						}
					}
					return true;
				}

				if (searchLower.startsWith("#")) {
					String tooltipSearch = searchLower.substring(1);
					if (tooltipSearch.isEmpty())
						return false;

					// Uses the ADVANCED tooltip flag when the game-settings value field_82882_x is
					// true and NORMAL otherwise, the same choice getColoredItemName makes.
					List<String> tooltip = stack.func_82840_a(field_146297_k.field_71439_g,
							field_146297_k.field_71474_y.field_82882_x
									? ITooltipFlag.TooltipFlags.ADVANCED
									: ITooltipFlag.TooltipFlags.NORMAL);
					for (String line : tooltip) {
						// Codes are stripped before matching, so a color code in the middle of a
						// line does not split the searched word.
						String cleanLine = stripColorCodes(line).toLowerCase();
						if (cleanLine.contains(tooltipSearch)) {
							return false;
						}
					}
					return true;
				}

				// Without a prefix, the whole lowercased text, spaces included, must appear in the
				// stripped, lowercased display name.
				String displayName = stripColorCodes(stack.func_82833_r()).toLowerCase();
				return !displayName.contains(searchLower);
			});
		}

		// Ceiling division: 25 items give (25 + 11) / 12 = 3 rows. 130 items give 11 rows, so
		// maxScroll = 11 - 8 = 3. Lowering scrollOffset keeps the view in range when the list
		// shrinks.
		int rows = (sortedItems.size() + ITEMS_PER_ROW - 1) / ITEMS_PER_ROW;
		// The row count of 8 is repeated in the draw and click handlers; all copies must match, or
		// scrolling could hide rows or run past them.
		int visibleRows = 8;
		maxScroll = Math.max(0, rows - visibleRows);
		scrollOffset = Math.min(scrollOffset, maxScroll);
	}
    
    /**
     * Draws back to front: panel, border, labels, then either the grid or a message, then the page
     * indicator, the tooltip pass, the search field, and last the superclass's widgets.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        
        // The configured alpha goes in the top byte; an alpha of 200 (0xC8) gives an outer color
        // of 0xC8101010.
        int alpha = ModConfig.guiBackgroundAlpha;
		int outerBgColor = (alpha << 24) | 0x101010;
		int innerBgColor = (alpha << 24) | 0x2B2B2B;

		func_73734_a(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, outerBgColor);

        // The border takes the configured highlight RGB under the same alpha; R 255, G 128, B 0
        // with alpha 255 give 0xFFFF8000.
        int borderColor = (ModConfig.guiBackgroundAlpha << 24) | 
					(ModConfig.highlightColorR << 16) | 
					(ModConfig.highlightColorG << 8) | 
					ModConfig.highlightColorB;
        
        // Four 2-pixel strips for top, bottom, left and right; the inner fill then covers
        // everything inside them.
        func_73734_a(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 2, borderColor);
        func_73734_a(guiLeft, guiTop + GUI_HEIGHT - 2, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, borderColor);
        func_73734_a(guiLeft, guiTop, guiLeft + 2, guiTop + GUI_HEIGHT, borderColor);
        func_73734_a(guiLeft + GUI_WIDTH - 2, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, borderColor);
        
        func_73734_a(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + GUI_HEIGHT - 2, innerBgColor);
        
        String title = I18n.func_135052_a("gui.cyteno.title", ModConfig.searchRange);
        // The title sits 12 pixels above the panel top, outside the drawn background, and receives
        // ModConfig.searchRange as a format argument.
        field_146289_q.func_78276_b(title, guiLeft + 8, guiTop - 12, 0xFFFFFF);
        
        field_146289_q.func_78276_b(I18n.func_135052_a("gui.cyteno.search"), guiLeft + 8, guiTop + 11, 0xFFFFFF);
        
        String hint = I18n.func_135052_a("gui.cyteno.search.hint");
        int hintColor = 0xAAAAAA;
        field_146289_q.func_78276_b(hint, guiLeft + 8, guiTop + 26, hintColor);
        
        // Grid origin. The click handler and the tooltip pass repeat these offsets and the same
        // cell formula, so a change here must be made there too.
        int startY = guiTop + 35;
        int startX = guiLeft + 12;
        
        // While a scan is pending with no items, nothing is drawn in the grid area. With search
        // text, the no-items line is followed by two hint keys; without it, three tip keys are
        // shown instead.
        if (sortedItems.isEmpty() && !waitingForScan) {
            int centerY = guiTop + 110;
            String noItemsMsg = I18n.func_135052_a("gui.cyteno.noitems");
            
            if (!searchText.isEmpty()) {
                field_146289_q.func_78276_b(noItemsMsg,
                    guiLeft + (GUI_WIDTH - field_146289_q.func_78256_a(noItemsMsg)) / 2,
                    centerY - 20, 0xFFFFFF);
                    
                String searchHint1 = I18n.func_135052_a("gui.cyteno.search.try");
                String searchHint2 = I18n.func_135052_a("gui.cyteno.search.different");
                
                field_146289_q.func_78276_b(searchHint1,
                    guiLeft + (GUI_WIDTH - field_146289_q.func_78256_a(searchHint1)) / 2,
                    centerY, 0xAAAAAA);
                field_146289_q.func_78276_b(searchHint2,
                    guiLeft + (GUI_WIDTH - field_146289_q.func_78256_a(searchHint2)) / 2,
                    centerY + 12, 0xAAAAAA);
            } else {
                String tipMsg1 = I18n.func_135052_a("gui.cyteno.nocontainers");
                String tipMsg2 = I18n.func_135052_a("gui.cyteno.multiplayer.tip");
                String tipMsg3 = I18n.func_135052_a("gui.cyteno.search.prefixes");
                
                field_146289_q.func_78276_b(noItemsMsg,
                    guiLeft + (GUI_WIDTH - field_146289_q.func_78256_a(noItemsMsg)) / 2,
                    centerY - 15, 0xFFFFFF);
                field_146289_q.func_78276_b(tipMsg1,
                    guiLeft + (GUI_WIDTH - field_146289_q.func_78256_a(tipMsg1)) / 2,
                    centerY + 5, 0xAAAAAA);
                field_146289_q.func_78276_b(tipMsg2,
                    guiLeft + (GUI_WIDTH - field_146289_q.func_78256_a(tipMsg2)) / 2,
                    centerY + 20, 0xAAAAAA);
                field_146289_q.func_78276_b(tipMsg3,
                    guiLeft + (GUI_WIDTH - field_146289_q.func_78256_a(tipMsg3)) / 2,
                    centerY + 35, 0x888888);
            }
        } else if (!sortedItems.isEmpty()) {
            RenderHelper.func_74520_c();
            GlStateManager.func_179126_j();
            
            int visibleRows = 8;
            // scrollOffset counts rows, so drawing starts at index scrollOffset * 12. With
            // scrollOffset 2 and 130 items, it draws indices 24 to 119, which is 96 cells.
            int startIndex = scrollOffset * ITEMS_PER_ROW;
            int endIndex = Math.min(sortedItems.size(), startIndex + visibleRows * ITEMS_PER_ROW);
            
            for (int i = startIndex; i < endIndex; i++) {
                DisplayItem displayItem = sortedItems.get(i);
                ItemStack stack = displayItem.stack;
                
                // Position comes from the index within the page: index 27 at scrollOffset 2 is
                // local index 3, giving row 0, column 3, x = startX + 60 and y = startY.
                int row = (i - startIndex) / ITEMS_PER_ROW;
                int col = (i - startIndex) % ITEMS_PER_ROW;
                int x = startX + col * (ITEM_SIZE + ITEM_SPACING);
                int y = startY + row * (ITEM_SIZE + ITEM_SPACING);
                
                int outerColor = displayItem.isEnderChest ? ENDER_BORDER_COLOR : 0xFF555555;

                // The frame spans x - 1 to x + 16 and the dark square x to x + 15, leaving a
                // 1-pixel border on every side.
                func_73734_a(x - 1, y - 1, x + ITEM_SIZE - 1, y + ITEM_SIZE - 1, outerColor);

                func_73734_a(x, y, x + ITEM_SIZE - 2, y + ITEM_SIZE - 2, 0xFF1E1E1E);
                
                // A translucent white tint is laid over the 16x16 square before the item is drawn,
                // so the item stays on top of it.
                if (mouseX >= x && mouseX < x + ITEM_SIZE - 2 && mouseY >= y && mouseY < y + ITEM_SIZE - 2) {
                    func_73734_a(x, y, x + ITEM_SIZE - 2, y + ITEM_SIZE - 2, 0x40FFFFFF);
                }
                
                GlStateManager.func_179094_E();
                field_146296_j.func_180450_b(stack, x, y);
                field_146296_j.func_180453_a(field_146289_q, stack, x, y, "");
                GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
                GlStateManager.func_179121_F();
                
                // The cell shows the sum over all of its locations, not the stack's own size; a
                // missing list counts as 0.
                List<ItemLocationData> locations = itemMap.get(displayItem);
                int totalCount = 0;
                if (locations != null) {
                    for (ItemLocationData location : locations) {
                        totalCount += location.getCount();
                    }
                }
                
                // Draw the total count on top of the item, right-aligned
                String countStr = formatNumber(totalCount);
				GlStateManager.func_179097_i();
				GlStateManager.func_179084_k();
				// The right edge is x + 17 and the text sits in the lower half of the cell; a "64"
				// that is 12 pixels wide starts at x + 5.
				field_146289_q.func_175063_a(countStr, x + ITEM_SIZE - 1 - field_146289_q.func_78256_a(countStr), y + 9, 0xFFFFFF);
				GlStateManager.func_179126_j();
				GlStateManager.func_179147_l();

            }
            
            RenderHelper.func_74518_a();
        }
        
        // Shown only when the list is taller than eight rows, as one-based values: at the top with
        // maxScroll 3 it passes 1 and 4.
        if (maxScroll > 0) {
            String scrollInfo = I18n.func_135052_a("gui.cyteno.scroll", 
                scrollOffset + 1, maxScroll + 1);
            int scrollWidth = field_146289_q.func_78256_a(scrollInfo);
            field_146289_q.func_78276_b(scrollInfo, guiLeft + GUI_WIDTH - scrollWidth - 8, guiTop + GUI_HEIGHT - 12, 0xAAAAAA);
        }
        
        // Tooltip pass, drawn after the grid so it stays on top
        if (!sortedItems.isEmpty()) {
            // Repeats the grid geometry so the tooltip is drawn after every cell and the page
            // text. Only the first hovered cell gets a tooltip, and the loop stops there.
            int visibleRows = 8;
            int startIndex = scrollOffset * ITEMS_PER_ROW;
            int endIndex = Math.min(sortedItems.size(), startIndex + visibleRows * ITEMS_PER_ROW);
            
            for (int i = startIndex; i < endIndex; i++) {
                DisplayItem displayItem = sortedItems.get(i);
                ItemStack stack = displayItem.stack;
                
                int row = (i - startIndex) / ITEMS_PER_ROW;
                int col = (i - startIndex) % ITEMS_PER_ROW;
                int x = startX + col * (ITEM_SIZE + ITEM_SPACING);
                int y = startY + row * (ITEM_SIZE + ITEM_SPACING);
                
                if (mouseX >= x && mouseX < x + ITEM_SIZE - 2 && mouseY >= y && mouseY < y + ITEM_SIZE - 2) {
                    List<ItemLocationData> locations = itemMap.get(displayItem);
                    // Receives only the location list for this cell's storage kind, together with
                    // the screen size.
                    TooltipRenderer.drawItemTooltip(stack, locations, mouseX, mouseY, 
                        field_146294_l, field_146295_m, field_146289_q, field_146297_k);
                    break;
                }
            }
        }
        
        // The search field is drawn after the tooltip, so it can cover a tooltip that overlaps it.
        searchField.func_146194_f();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
    
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // The superclass and the search field see every click before the grid is tested. Only
        // button 0 is hit-tested against the cells, using the same geometry as drawing.
        super.func_73864_a(mouseX, mouseY, mouseButton);
        
        searchField.func_146192_a(mouseX, mouseY, mouseButton);
        
        if (mouseButton == 0) {
            int startY = guiTop + 35;
            int startX = guiLeft + 12;
            
            int visibleRows = 8;
            int startIndex = scrollOffset * ITEMS_PER_ROW;
            int endIndex = Math.min(sortedItems.size(), startIndex + visibleRows * ITEMS_PER_ROW);
            
            // The first cell whose 16-pixel box holds the pointer handles the click and the method
            // returns; a click in the 4-pixel gaps matches no cell.
            for (int i = startIndex; i < endIndex; i++) {
                DisplayItem displayItem = sortedItems.get(i);
                int row = (i - startIndex) / ITEMS_PER_ROW;
                int col = (i - startIndex) % ITEMS_PER_ROW;
                int x = startX + col * (ITEM_SIZE + ITEM_SPACING);
                int y = startY + row * (ITEM_SIZE + ITEM_SPACING);
                
                if (mouseX >= x && mouseX < x + ITEM_SIZE - 2 && mouseY >= y && mouseY < y + ITEM_SIZE - 2) {
                    handleItemClick(displayItem);
                    return;
                }
            }
        }
    }
    
	/** Highlights the containers holding the clicked item and lists its locations in chat. */
	private void handleItemClick(DisplayItem clickedItem) {
		// Does nothing for an item with no locations. Ender chest entries become ready-made text
		// lines. World entries are grouped per block position into direct slot numbers and
		// nested-path strings.
		List<ItemLocationData> locations = itemMap.get(clickedItem);
		ItemStack clickedStack = clickedItem.stack;

		if (locations == null || locations.isEmpty()) {
			return;
		}

		// Per position: a set of direct slot numbers, where duplicates collapse, and a list of
		// nested-path strings ending in " (count)".
		Map<BlockPos, Set<Integer>> worldContainerSlots = new HashMap<>();
		Map<BlockPos, List<String>> worldNestedPaths = new HashMap<>();
		List<String> enderDirectSlots = new ArrayList<>();
		List<String> enderNestedPaths = new ArrayList<>();

		for (ItemLocationData location : locations) {
			if (location.isEnderChest()) {
				if (location.isNested()) {
					enderNestedPaths.add(location.getNestedPath() + " x" + location.getCount());
				} else if (location.getSlot() >= 0) {
					enderDirectSlots.add(
							I18n.func_135052_a("gui.cyteno.slot", location.getSlot())
									+ " x" + location.getCount());
				} else {
					enderDirectSlots.add("x" + location.getCount());
				}
			} else {
				BlockPos pos = location.getPos();

				// Every world position gets an entry in both maps, even when the location adds
				// nothing to them, as with a non-nested location whose slot is negative. Such a
				// container is still listed and highlighted.
				if (!worldContainerSlots.containsKey(pos)) {
					worldContainerSlots.put(pos, new HashSet<>());
					worldNestedPaths.put(pos, new ArrayList<>());
				}

				if (location.isNested()) {
					worldNestedPaths.get(pos).add(location.getNestedPath() + " (" + location.getCount() + ")");
				} else if (location.getSlot() >= 0) {
					worldContainerSlots.get(pos).add(location.getSlot());
				}
			}
		}

		String coloredName = getColoredItemName(clickedStack);
		StringBuilder message = new StringBuilder(
				I18n.func_135052_a("gui.cyteno.chat.found", coloredName) + "\n");

		// World containers count as present when any position was recorded; the ender section
		// appears when either ender list has an entry.
		boolean hasWorldContainers = !worldContainerSlots.isEmpty();
		boolean hasEnderChest = !enderDirectSlots.isEmpty() || !enderNestedPaths.isEmpty();

		if (hasWorldContainers) {
			message.append("\n")
					.append(I18n.func_135052_a("gui.cyteno.chat.worldcontainers"))
					.append("\n");

			// At most five containers are listed in chat; every container is highlighted
			int containerCount = 0;
			// HashMap iteration order decides which containers make the chat list when there are
			// more than the limit.
			for (BlockPos pos : worldContainerSlots.keySet()) {
				Set<Integer> directSlots = worldContainerSlots.get(pos);
				List<String> nestedPaths = worldNestedPaths.get(pos);

				// Direct slots plus any slot number extracted from each nested-path string,
				// collapsed into one set.
				Set<Integer> allSlotsToHighlight = new HashSet<>(directSlots);
				for (String nestedPath : nestedPaths) {
					Integer parentSlot = extractParentSlot(nestedPath);
					if (parentSlot != null) {
						allSlotsToHighlight.add(parentSlot);
					}
				}

				// Details are rebuilt from the full location list rather than the slot set, so
				// repeated slot numbers still show as separate lines and slotless entries appear
				// as "xN". For example, slot 3 x10, slot 5 x4 and one nested entry of 6 give a
				// total of 20.
				List<String> allDetails = new ArrayList<>();
				int totalInContainer = 0;
				for (ItemLocationData location : locations) {
					if (location.getPos().equals(pos) && !location.isEnderChest() && !location.isNested()) {
						if (location.getSlot() >= 0) {
							allDetails.add(
									I18n.func_135052_a("gui.cyteno.slot", location.getSlot())
											+ " x" + location.getCount());
						} else {
							allDetails.add("x" + location.getCount());
						}
						totalInContainer += location.getCount();
					}
				}

				allDetails.addAll(nestedPaths);

				// Nested counts join the total in this second pass; their detail text is already
				// in nestedPaths.
				for (ItemLocationData location : locations) {
					if (location.getPos().equals(pos) && !location.isEnderChest() && location.isNested()) {
						totalInContainer += location.getCount();
					}
				}

				// Receives the colored name and this container's own total, not the item's total
				// across all containers.
				ContainerHighlighter.highlightContainer(pos, coloredName, allSlotsToHighlight, totalInContainer);

				// Past the limit, a container skips only its chat text. The "and more" line is
				// written once, at the moment containerCount reaches the limit; with a limit of 5
				// and 8 containers it reports 8 - 5 = 3.
				if (containerCount >= ScanConstants.CHAT_MAX_CONTAINER_DETAILS) {
					continue;
				}
				message.append("  [").append(pos.func_177958_n()).append(", ").append(pos.func_177956_o()).append(", ").append(pos.func_177952_p())
						.append("]: ");

				// A container with more detail lines than CHAT_MAX_SLOT_DETAILS gets one summary
				// line built from its total and its number of detail lines.
				if (allDetails.size() <= ScanConstants.CHAT_MAX_SLOT_DETAILS) {
					message.append(String.join(", ", allDetails));
				} else {
					message.append(I18n.func_135052_a("gui.cyteno.chat.totalin",
							totalInContainer, allDetails.size()));
				}
				message.append("\n");

				containerCount++;
				if (containerCount >= ScanConstants.CHAT_MAX_CONTAINER_DETAILS) {
					int remaining = worldContainerSlots.size() - ScanConstants.CHAT_MAX_CONTAINER_DETAILS;
					if (remaining > 0) {
						message.append(I18n
								.func_135052_a("gui.cyteno.chat.andmore", remaining)).append("\n");
					}
				}
			}
		}

		// Ender chest lines are listed in full with no cap, separated by a blank line from any
		// world section above.
		if (hasEnderChest) {
			if (hasWorldContainers) {
				message.append("\n");
			}

			message.append(I18n.func_135052_a("gui.cyteno.chat.enderchest"))
					.append("\n");

			for (String slot : enderDirectSlots) {
				message.append("  ").append(slot).append("\n");
			}

			for (String nestedPath : enderNestedPaths) {
				message.append("  ").append(nestedPath).append("\n");
			}
		}

		if (!hasWorldContainers && !hasEnderChest) {
			message.append(I18n.func_135052_a("gui.cyteno.chat.nolocations"));
		}

		// Trimming removes the newline left by the last appended line; the whole report is sent as
		// one chat component with embedded line breaks.
		field_146297_k.field_71439_g.func_145747_a(new TextComponentString(message.toString().trim()));
	}
    
    /** Reads the number following "Slot " in a nested path, or null if there is none. */
    private Integer extractParentSlot(String nestedPath) {
        // Null or empty input gives null straight away.
        if (nestedPath == null || nestedPath.isEmpty()) {
            return null;
        }
        
        // Matching is case-sensitive and reads only the first occurrence, so "Bag, Slot 12 > Slot
        // 3 (5)" gives 12.
        String pattern = "Slot ";
        int slotIndex = nestedPath.indexOf(pattern);
        if (slotIndex == -1) {
            return null;
        }
        
        int startIndex = slotIndex + pattern.length();
        int endIndex = startIndex;
        while (endIndex < nestedPath.length() && Character.isDigit(nestedPath.charAt(endIndex))) {
            endIndex++;
        }
        
        // An empty digit run, as in "Slot x", gives null. A run too long for an int makes parseInt
        // throw, which also becomes null.
        if (endIndex > startIndex) {
            try {
                return Integer.parseInt(nestedPath.substring(startIndex, endIndex));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        
        return null;
    }
    
    /**
     * Escape closes the screen in any state. Otherwise the key goes to the search field when its
     * func_146206_l check is true, and the text is compared before and after. Only a change in the
     * text resets scrolling to the top and refilters, so keys that leave the text alone keep the
     * position. Any other key goes to the superclass.
     */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // The current screen is set to null first; the follow-up call runs only if no other
            // screen has taken its place.
            this.field_146297_k.func_147108_a(null);
            if (this.field_146297_k.field_71462_r == null) {
                this.field_146297_k.func_71381_h();
            }
        } else if (searchField.func_146206_l()) {
            String oldText = searchField.func_146179_b();
            searchField.func_146201_a(typedChar, keyCode);
            String newText = searchField.func_146179_b();
            
            if (!oldText.equals(newText)) {
                searchText = newText;
                scrollOffset = 0;
                applySearchFilter();
            }
        } else {
            super.func_73869_a(typedChar, keyCode);
        }
    }
    
    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // Only id 0, the close button, is handled, and it closes the screen the same way Escape
        // does.
        if (button.field_146127_k == 0) {
            this.field_146297_k.func_147108_a(null);
            if (this.field_146297_k.field_71462_r == null) {
                this.field_146297_k.func_71381_h();
            }
        }
    }
    
    /**
     * Each wheel event moves exactly one row, whatever its magnitude: a positive value moves up
     * toward 0, a negative one down toward maxScroll. maxScroll comes from the last filter, so the
     * limit follows the current list.
     */
    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        
        int scrollDirection = Mouse.getEventDWheel();
        if (scrollDirection != 0) {
            if (scrollDirection > 0) {
                scrollOffset = Math.max(0, scrollOffset - 1);
            } else {
                scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            }
        }
    }
    
    @Override
	public boolean func_73868_f() {
		return false;
	}
    
    @Override
    public void func_73876_c() {
        super.func_73876_c();
        searchField.func_146178_a();
    }
    
    /**
     * Shortens counts to fit a cell: 999 stays "999", 1234 becomes "1.2k", 12345 becomes "12k",
     * 2500000 becomes "2.5M" and 45000000 becomes "45M". Since count is an int, the billions
     * branch covers 1000000000 to 2147483647, printed from "1.0B" to "2.1B". Negative values fall
     * through to the plain number.
     */
    private String formatNumber(int count) {
        if (count >= 1000000000) {
            double billions = count / 1000000000.0;
            if (billions >= 10) {
                return String.format("%.0fB", billions);
            } else {
                return String.format("%.1fB", billions);
            }
        } else if (count >= 1000000) {
            double millions = count / 1000000.0;
            if (millions >= 10) {
                return String.format("%.0fM", millions);
            } else {
                return String.format("%.1fM", millions);
            }
        } else if (count >= 10000) {
            return String.format("%.0fk", count / 1000.0);
        } else if (count >= 1000) {
            return String.format("%.1fk", count / 1000.0);
        } else {
            return String.valueOf(count);
        }
    }
    
    /**
     * "%,d" groups digits with the default locale's separator, so 1234567 becomes "1,234,567"
     * under an English locale.
     */
    @SuppressWarnings("unused")
    private String formatNumberWithSeparator(int count) {
		return String.format("%,d", count);
	}
    
    /** Removes section-sign formatting codes together with the character that follows each. */
    private String stripColorCodes(String text) {
    // Null or empty input gives "". A first scan looks for any section sign; if there is none, the
    // input is returned as is without building a copy.
    if (text == null || text.isEmpty()) return "";

		int sectionIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\u00a7') {
				sectionIndex = i;
				break;
			}
		}

		if (sectionIndex == -1) {
			return text;
		}

		final int length = text.length();
		StringBuilder result = new StringBuilder(length);

		int i = 0;
		while (i < length) {
			char c = text.charAt(i);

			// A section sign skips itself and the next character, so "§aGold§r" becomes "Gold". A
			// section sign at the very end has nothing to pair with and is kept.
			if (c == '\u00a7' && i + 1 < length) {
				i++;
			} else {
				result.append(c);
			}
			i++;
		}
		return result.toString();
	}
    
    /** Returns the first tooltip line, which carries the name with its rarity color. */
    private String getColoredItemName(ItemStack stack) {
        if (stack.func_190926_b()) return "";

        List<String> tooltip = stack.func_82840_a(field_146297_k.field_71439_g, 
            field_146297_k.field_71474_y.field_82882_x ? 
            ITooltipFlag.TooltipFlags.ADVANCED : 
            ITooltipFlag.TooltipFlags.NORMAL);

        // Falls back to the plain display name when the tooltip has no lines. The first tooltip
        // line keeps its formatting codes, so the name keeps its color in the chat report and the
        // highlight.
        if (tooltip.isEmpty()) {
            return stack.func_82833_r();
        }

        return tooltip.get(0);
    }
}
