package com.cyteno.client.render;

import com.cyteno.CyteNo;
import com.cyteno.config.ModConfig;
import com.cyteno.util.PositionUtils;
import com.cyteno.util.ScanConstants;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityEnderChest;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.lwjgl.opengl.GL11;

/**
 * Renders slot highlights in container GUIs for all highlighted container slots
 * Pixel-perfect slot highlighting with frame lining
 */
@Mod.EventBusSubscriber(Side.CLIENT)
public class GuiContainerSlotHighlight {

    private static BlockPos lastLookedAtContainer = null;
    private static long lastLookupTime = 0;
    private static boolean isContainerOpen = false;

    // Cache for Reflection field access - performance optimization
    private static Field slotItemHandlerIndexField = null;
    /**
     * Set once the reflection lookup has been tried, whether or not it found the field.
     */
    private static boolean slotItemHandlerIndexFieldInitialized = false;

    // Debug logging throttle - log on container change or after cooldown
    private static long lastDebugLogTime = 0;
    private static String lastLoggedContainerClass = "";

    // Cache settings for slot mapping
    private static final int MAX_CACHE_SIZE = 50;

    /**
     * A mapping is tied to both position and GUI class, so two different GUIs opened on the same
     * block get separate entries.
     */
    private static class CacheKey {
        final BlockPos pos;
        final String guiClass;

        CacheKey(BlockPos pos, String guiClass) {
            this.pos = pos;
            this.guiClass = guiClass;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CacheKey)) return false;
            CacheKey that = (CacheKey) o;
            return pos.equals(that.pos) && guiClass.equals(that.guiClass);
        }

        @Override
        public int hashCode() {
            int result = pos.hashCode();
            result = 31 * result + guiClass.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return guiClass + "@" + pos;
        }
    }

    private static class CachedMapping {
        final Map<Integer, Integer> mapping;
        /**
         * The time the mapping was built, compared against the mapping TTL.
         */
        final long timestamp;

        CachedMapping(Map<Integer, Integer> mapping, long timestamp) {
            this.mapping = mapping;
            this.timestamp = timestamp;
        }
    }

    // LRU cache with size limit
    private static final Map<CacheKey, CachedMapping> mappingCache = new LinkedHashMap<CacheKey, CachedMapping>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<CacheKey, CachedMapping> eldest) {
            return size() > MAX_CACHE_SIZE;
        }
    };

    @SubscribeEvent
    public static void onGuiRenderPost(GuiScreenEvent.DrawScreenEvent.Post event) {
        // Runs after the screen has drawn, so highlights land on top of the slots.
        if (!(event.getGui() instanceof GuiContainer)) return;

        GuiContainer guiContainer = (GuiContainer) event.getGui();

        // Skip slot highlighting for player Inventory to prevent False Positives
        if (isPlayerInventoryGui(guiContainer)) {
            return;
        }

        // Skip if no player or world is present
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        // Freeze all Timer when container opens
        if (!isContainerOpen) {
            ContainerHighlighter.freezeAllTimers();
            isContainerOpen = true;
        }

        // Get container position
        BlockPos containerPos = getOpenContainerPosition(mc, guiContainer);
        if (containerPos == null) return;

        // Check if this container is highlighted
        if (!ContainerHighlighter.isHighlighted(containerPos)) return;

        // Get all highlighted slot IDs for this container
        Map<String, Set<Integer>> highlightedSlots =
            ContainerHighlighter.getHighlightedSlots(containerPos);

        if (highlightedSlots.isEmpty()) return;

        // Merge all slot IDs of all items
        Set<Integer> allSlots = new HashSet<>();
        for (Set<Integer> slots : highlightedSlots.values()) {
            allSlots.addAll(slots);
        }

        // The map can be non-empty while all of its sets are empty. This second check catches that
        // case.
        if (allSlots.isEmpty()) return;

        // Render highlight on all found slots
        renderSlotHighlights(guiContainer, containerPos, allSlots);
    }

    /**
     * Checks if this is a player Inventory or Creative GUI
     * These should never be highlighted as containers
     */
    private static boolean isPlayerInventoryGui(GuiContainer gui) {
        String className = gui.getClass().getName();

        // Exact class-name match, so subclasses of these screens are not skipped.
        return className.equals("net.minecraft.client.gui.inventory.GuiInventory") ||
               className.equals("net.minecraft.client.gui.inventory.GuiContainerCreative");
    }

    /**
     * Prüft ob dies eine Enderchest-GUI ist
     * (Vanilla öffnet die Enderchest im normalen Kisten-GUI: erkannt am Block unter dem Fadenkreuz)
     */
    private static boolean isEnderChestGui(GuiContainer gui) {
        String className = gui.getClass().getSimpleName().toLowerCase();
        Minecraft mc = Minecraft.func_71410_x();
        RayTraceResult result = mc.field_71476_x;
        // The third test looks only at the block under the crosshair, so any container GUI open
        // while an ender chest is targeted counts as an ender chest.
        return className.contains("enderchest") ||
               (gui.field_147002_h != null && gui.field_147002_h.getClass().getSimpleName().toLowerCase().contains("enderchest")) ||
               (result != null && result.field_72313_a == RayTraceResult.Type.BLOCK &&
                mc.field_71441_e.func_175625_s(result.func_178782_a()) instanceof TileEntityEnderChest);
    }

    /**
     * Ermittelt die Position des geöffneten Containers
     */
    private static BlockPos getOpenContainerPosition(Minecraft mc, GuiContainer guiContainer) {
        // Special handling for Ender Chest (personal container - no World position)
        if (isEnderChestGui(guiContainer)) {
            // Every ender chest GUI maps to this one shared position, so all ender chests share
            // one highlight state and one mapping-cache entry per GUI class.
            return BlockPos.field_177992_a; // Special marker position for Ender Chest
        }

        // First try: Look at the container block directly
        long currentTime = System.currentTimeMillis();

        // Cache für 500ms
        if (lastLookedAtContainer != null && (currentTime - lastLookupTime) < ScanConstants.CONTAINER_POSITION_CACHE_TTL_MS) {
            return lastLookedAtContainer;
        }

        RayTraceResult result = mc.field_71476_x;
        if (result != null && result.field_72313_a == RayTraceResult.Type.BLOCK) {
            BlockPos pos = result.func_178782_a();
            TileEntity te = mc.field_71441_e.func_175625_s(pos);

            if (te != null && (te instanceof IInventory ||
                              te.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null))) {
                // Normalisiere Doppel-Kiste Position
                BlockPos normalizedPos = PositionUtils.normalizeDoubleChestPosition(pos, mc);
                lastLookedAtContainer = normalizedPos;
                lastLookupTime = currentTime;
                return normalizedPos;
            }
        }

        // Fallback: Search nearby containers
        // Slots of the open GUI without the player's inventory, counted once for the whole search
        int containerSlots = 0;
        if (guiContainer.field_147002_h != null) {
            for (Slot slot : guiContainer.field_147002_h.field_75151_b) {
                if (!(slot.field_75224_c instanceof InventoryPlayer)) containerSlots++;
            }
        }
        BlockPos playerPos = mc.field_71439_g.func_180425_c();
        // Scans a 17 by 17 by 17 cube (4913 positions) around the player, in x, then y, then z
        // order starting at -8. It returns the first block entity whose slot count equals the
        // GUI's non-player slot count, so when several equally sized containers are nearby, the
        // earliest one in this order wins.
        for (int x = -8; x <= 8; x++) {
            for (int y = -8; y <= 8; y++) {
                for (int z = -8; z <= 8; z++) {
                    BlockPos checkPos = playerPos.func_177982_a(x, y, z);
                    TileEntity te = mc.field_71441_e.func_175625_s(checkPos);

                    if (te != null) {
                        // Check TileEntity type and get Slot count
                        int teSlots = -1;

                        if (te instanceof IInventory) {
                            teSlots = ((IInventory) te).func_70302_i_();
                        } else if (te.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null)) {
                            IItemHandler handler = te.getCapability(
                                CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                            if (handler != null) {
                                teSlots = handler.getSlots();
                            }
                        }

                        // Prüfen ob Slot-Anzahl mit geöffnetem GUI passt
                        if (teSlots > 0 && guiContainer.field_147002_h != null) {
                            // GUI-Slots ohne Spieler-Inventar müssen den TileEntity-Slots entsprechen
                            if (containerSlots == teSlots) {
                                // Normalisiere Doppel-Kiste Position
                                BlockPos normalizedPos = PositionUtils.normalizeDoubleChestPosition(checkPos, mc);
                                lastLookedAtContainer = normalizedPos;
                                lastLookupTime = currentTime;
                                return normalizedPos;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Holt den TatsächlichenIndex aus einem SlotItemHandler via Reflection (mit Caching)
     */
    private static int getSlotItemHandlerIndex(Slot slot) {
        if (!(slot instanceof SlotItemHandler)) {
            return slot.getSlotIndex();
        }

        // The field lookup is attempted only once. If it fails, the flag still gets set and the
        // field stays null, so getSlotIndex is used from then on.
        try {
            // Initialisiere das Feld nur einmal (Performance)
            if (!slotItemHandlerIndexFieldInitialized) {
                try {
                    // Versuche auf das 'index'-Feld zuzugreifen
                    slotItemHandlerIndexField = SlotItemHandler.class.getDeclaredField("index");
                    slotItemHandlerIndexField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                    // Fallback: Verwende Standard getSlotIndex()
                }
                slotItemHandlerIndexFieldInitialized = true;
            }

            if (slotItemHandlerIndexField != null) {
                return slotItemHandlerIndexField.getInt(slot);
            }
        } catch (Exception ignored) {
            // Bei Fehlern Fallback auf Standard verwenden
        }

        return slot.getSlotIndex();
    }

    /**
     * Erstellt ein Mapping von IItemHandler-Indizes zu GUI-Container-Slot-Positionen
     * KRITISCH: GUI-Slots enthalten sowohl Container- als auch Spieler-Inventar-Slots
     */
    private static Map<Integer, Integer> buildHandlerToGuiSlotMapping(Container container, BlockPos containerPos) {
        // Keys are each slot's own index inside its inventory and values are its position in the
        // container's slot list. Player inventory slots are never present.
        Map<Integer, Integer> mapping = new HashMap<>();

        for (int guiSlotPos = 0; guiSlotPos < container.field_75151_b.size(); guiSlotPos++) {
            Slot slot = container.field_75151_b.get(guiSlotPos);

            // Ignoriere Spieler-Inventar
            if (slot.field_75224_c instanceof InventoryPlayer) {
                continue;
            }

            // Für alle non-player Slots: mapping[slotIndex] = guiSlotPos
            int handlerIndex = slot.getSlotIndex();
            // If two non-player slots report the same slot index, the later list position
            // overwrites the earlier one.
            mapping.put(handlerIndex, guiSlotPos);
        }

        return mapping;
    }

    /**
     * Rendert Slot-Highlights für alle gefundenen Slots
     * @param slotsToHighlight Slot-IDs die tatsächlich mit gefundenen Items existieren
     */
    private static void renderSlotHighlights(GuiContainer guiContainer, BlockPos containerPos,
            Set<Integer> slotsToHighlight) {

        Container container = guiContainer.field_147002_h;

        // Berechne GUI-koordinaten
        int guiLeft = getGuiLeft(guiContainer);
        int guiTop = getGuiTop(guiContainer);

        // Pushes the matrix, lifts drawing to z 300, turns off depth testing and turns on alpha
        // blending. The three calls at the end undo these, and nothing returns in between, so push
        // and pop stay balanced.
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(0.0F, 0.0F, 300.0F); // Höherer Z-Index für bessere Sichtbarkeit
        GlStateManager.func_179097_i();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                                     GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

        // Konvertiere Konfigurationsfarbe
        float r = ModConfig.highlightColorR / 255.0f;
        float g = ModConfig.highlightColorG / 255.0f;
        float b = ModConfig.highlightColorB / 255.0f;

        // Pulsierender Alpha-Effekt
        float time = (System.currentTimeMillis() % 1500) / 1500.0f;
        // The cycle repeats every 1500 ms. Example: at 375 ms time is 0.25, sin is 1, pulse is 1
        // and pulseAlpha is 0.65. At 1125 ms pulse is 0 and pulseAlpha is 0.3.
        float pulse = (float) Math.sin(time * Math.PI * 2) * 0.5f + 0.5f; // 0.0 bis 1.0
        float pulseAlpha = 0.3f + pulse * 0.35f; // 0.3 bis 0.65 Alpha

        // Prüfe ob wir debuggen sollen (bei Container-Wechsel oder nach Cooldown)
        long currentTime = System.currentTimeMillis();
        String containerClass = container.getClass().getSimpleName();
        // Logs only in debug mode, and only when the cooldown has passed or the container class
        // differs from the last one logged.
        boolean shouldLog = ModConfig.debugMode &&
                           (currentTime - lastDebugLogTime > ScanConstants.SLOT_HIGHLIGHT_DEBUG_LOG_COOLDOWN_MS ||
                            !containerClass.equals(lastLoggedContainerClass));

        // Baue das Mapping von IItemHandler-Indizes zu GUI-Container-Slot-Positionen
        // Cache mit Größengrenze und TTL verwenden
        CacheKey cacheKey = new CacheKey(containerPos, guiContainer.getClass().getName());
        long now = System.currentTimeMillis();

        Map<Integer, Integer> handlerToGuiMapping;
        CachedMapping cached = mappingCache.get(cacheKey);

        // An entry exactly at the TTL still counts as fresh. An expired entry is rebuilt and put
        // again, which refreshes its timestamp.
        if (cached != null && (now - cached.timestamp) <= ScanConstants.SLOT_MAPPING_CACHE_TTL_MS) {
            // Cache hit and not expired
            handlerToGuiMapping = cached.mapping;
        } else {
            // Cache miss or expired, build new mapping
            handlerToGuiMapping = buildHandlerToGuiSlotMapping(container, containerPos);
            mappingCache.put(cacheKey, new CachedMapping(handlerToGuiMapping, now));
        }

        // Konvertiere die handler-Indizes zu GUI-Container-Positionen
        Set<Integer> guiSlotsToHighlight = new HashSet<>();
        // A handler index with no mapping is used unchanged as a position in the slot list.
        for (Integer handlerIndex : slotsToHighlight) {
            if (handlerToGuiMapping.containsKey(handlerIndex)) {
                guiSlotsToHighlight.add(handlerToGuiMapping.get(handlerIndex));
            } else {
                // Falls kein Mapping existiert, verwende den Index direkt
                guiSlotsToHighlight.add(handlerIndex);
            }
        }

        if (shouldLog) {
            CyteNo.logger.info("=== Slot Highlighting Debug ===");
            CyteNo.logger.info("Container: " + containerClass);
            CyteNo.logger.info("Handler slots to highlight: " + slotsToHighlight);
            CyteNo.logger.info("GUI positions to highlight: " + guiSlotsToHighlight);
            CyteNo.logger.info("Handler->GUI mapping: " + handlerToGuiMapping);
            CyteNo.logger.info("Total slots in container: " + container.field_75151_b.size());

            lastDebugLogTime = currentTime;
            lastLoggedContainerClass = containerClass;
        }

        int highlightedCount = 0;

        // Iteriere über alle Slots im Container und highlighte die gefundenen (by GUI-position)
        for (int guiSlotPos = 0; guiSlotPos < container.field_75151_b.size(); guiSlotPos++) {
            Slot slot = container.field_75151_b.get(guiSlotPos);

            // Nur Slots im Container-Inventar (nicht Spieler-Inventar)
            if (slot.field_75224_c instanceof InventoryPlayer) {
                continue;
            }

            // Debug: Log einige Slots zum Überprüfen (mit Cooldown)
            if (shouldLog && guiSlotPos < 20) {
                CyteNo.logger.info("  GUI slot " + guiSlotPos + ": type=" + slot.getClass().getSimpleName() + ", slotIndex=" + slot.getSlotIndex() + ", shouldHighlight=" + guiSlotsToHighlight.contains(guiSlotPos) + ", item=" + (!slot.func_75211_c().func_190926_b() ? slot.func_75211_c().func_82833_r() : "empty"));
            }

            if (!guiSlotsToHighlight.contains(guiSlotPos)) {
                continue;
            }

            highlightedCount++;

            // Slot-Position im Screen - Slot-Koordinaten sind relativ zum GUI-Ursprung
            int slotX = guiLeft + slot.field_75223_e;
            int slotY = guiTop + slot.field_75221_f;

            // Slot-Größe 16x16
            int slotSize = 16;

            // Glühender Hintergrund mit Gradient für mehr Effekt
            drawGlowEffect(slotX, slotY, slotSize, slotSize, r, g, b, pulseAlpha * 0.5f, 4);

            // Rahmen mit leuchtender Farbe
            drawGlowingBorder(slotX, slotY, slotSize, slotSize, r, g, b, pulseAlpha);

            // Innere Füllung mit halbtransparenter Farbe
            drawRect(slotX, slotY, slotX + slotSize, slotY + slotSize, toColor(r, g, b, pulseAlpha * 0.4f));
        }

        if (shouldLog) {
            CyteNo.logger.info("Highlighted " + highlightedCount + " slots");
            CyteNo.logger.info("===============================");
        }

        GlStateManager.func_179126_j();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    /**
     * Zeichnet einen Leuchteffekt mit Gradient für bessere Sichtbarkeit
     */
    private static void drawGlowEffect(int x, int y, int width, int height,
            float r, float g, float b, float alpha, int glowSize) {
        // Mehrere Ringe mit nach außen abnehmender Deckkraft
        for (int offset = glowSize; offset > 0; offset--) {
            // Opacity grows toward the slot. With glowSize 4 the factors for offsets 4, 3, 2 and 1
            // are 0, 0.125, 0.25 and 0.375 times alpha, so the outermost ring is fully
            // transparent.
            float layerAlpha = alpha * (1.0f - ((float) offset / glowSize)) * 0.5f;

            // Top and bottom strips span the full ring width and the side strips span the full
            // ring height, so each ring's four corner pixels are drawn twice and blend denser.
            drawRect(x - offset, y - offset,
                    x + width + offset, y - offset + 1,
                    toColor(r, g, b, layerAlpha));

            drawRect(x - offset, y + height + offset - 1,
                    x + width + offset, y + height + offset,
                    toColor(r, g, b, layerAlpha));

            drawRect(x - offset, y - offset,
                    x - offset + 1, y + height + offset,
                    toColor(r, g, b, layerAlpha));

            drawRect(x + width + offset - 1, y - offset,
                    x + width + offset, y + height + offset,
                    toColor(r, g, b, layerAlpha));
        }
    }

    /**
     * Zeichnet einen zweilagigen Rahmen, um einen leuchtenden Effekt zu erzeugen
     */
    private static void drawGlowingBorder(int x, int y, int width, int height,
            float r, float g, float b, float alpha) {
        int borderSize = 1;

        // Äußeres Glow
        drawRect(x - 2, y - 2, x + width + 2, y - borderSize, toColor(r, g, b, alpha * 0.8f));
        drawRect(x - 2, y + height + borderSize, x + width + 2, y + height + 2, toColor(r, g, b, alpha * 0.8f));
        drawRect(x - 2, y - 1, x - borderSize, y + height + 1, toColor(r, g, b, alpha * 0.8f));
        drawRect(x + width + borderSize, y - 1, x + width + 2, y + height + 1, toColor(r, g, b, alpha * 0.8f));

        // Hauptrahmen
        drawRect(x - borderSize, y - borderSize, x + width + borderSize, y, toColor(r, g, b, alpha));
        drawRect(x - borderSize, y + height, x + width + borderSize, y + height + borderSize, toColor(r, g, b, alpha));
        drawRect(x - borderSize, y, x, y + height, toColor(r, g, b, alpha));
        drawRect(x + width, y, x + width + borderSize, y + height, toColor(r, g, b, alpha));
    }

    private static void drawRect(int left, int top, int right, int bottom, int color) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // The colour is packed as alpha, red, green, blue from the high byte down, the same layout
        // toColor produces.
        float a = ((color >> 24) & 0xFF) / 255.0f;
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;

        // Textures are switched off for the flat-coloured quad and always switched back on
        // afterwards.
        GlStateManager.func_179090_x();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        buffer.func_181662_b(left, bottom, 0.0D).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(right, bottom, 0.0D).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(right, top, 0.0D).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(left, top, 0.0D).func_181666_a(r, g, b, a).func_181675_d();
        tessellator.func_78381_a();
        GlStateManager.func_179098_w();
    }

    /**
     * Channels are truncated, not rounded, and masked to 8 bits. Inputs are meant to lie between 0
     * and 1: for example, 1.2 gives 306, which the mask turns into 50.
     */
    private static int toColor(float r, float g, float b, float a) {
        int ia = ((int) (a * 255.0f)) & 0xFF;
        int ir = ((int) (r * 255.0f)) & 0xFF;
        int ig = ((int) (g * 255.0f)) & 0xFF;
        int ib = ((int) (b * 255.0f)) & 0xFF;
        return (ia << 24) | (ir << 16) | (ig << 8) | ib;
    }

    /**
     * Looks the field up by reflection on every call, trying two names in turn. If both fail the
     * offset is 0, and highlights are placed relative to the screen's top-left corner.
     */
    private static int getGuiLeft(GuiContainer gui) {
        try {
            // field_147003_i ist der obfuscated Name von guiLeft
            Field field = GuiContainer.class.getDeclaredField("field_147003_i");
            field.setAccessible(true);
            return field.getInt(gui);
        } catch (Exception e) {
            try {
                // Fallback: Versuche den deobfuscated Namen
                Field field = GuiContainer.class.getDeclaredField("guiLeft");
                field.setAccessible(true);
                return field.getInt(gui);
            } catch (Exception ex) {
                return 0;
            }
        }
    }

    /**
     * Same lookup as getGuiLeft for the vertical offset, with the same fallback to 0.
     */
    private static int getGuiTop(GuiContainer gui) {
        try {
            // field_147009_r ist der obfuscated Name von guiTop
            Field field = GuiContainer.class.getDeclaredField("field_147009_r");
            field.setAccessible(true);
            return field.getInt(gui);
        } catch (Exception e) {
            try {
                // Fallback: Versuche den deobfuscated Namen
                Field field = GuiContainer.class.getDeclaredField("guiTop");
                field.setAccessible(true);
                return field.getInt(gui);
            } catch (Exception ex) {
                return 0;
            }
        }
    }

    /**
     * Cleanup wenn Container GUI geschlossen wird
     */
    @SubscribeEvent
    public static void onGuiClosed(GuiOpenEvent event) {
        // Reset caches
        lastLookedAtContainer = null;
        // This handler runs on every GUI change, not only on closing, so both caches are cleared
        // even when switching from one container to another.
        mappingCache.clear();

        // Entfriere nur wenn wirklich kein GuiContainer mehr offen ist
        if (event.getGui() == null || !(event.getGui() instanceof GuiContainer)) {
            // Timers are unfrozen only when the new screen is null or not a container, so moving
            // between container screens keeps them frozen.
            if (isContainerOpen) {
                ContainerHighlighter.unfreezeAllTimers();
                isContainerOpen = false;
            }
        }
    }
}
