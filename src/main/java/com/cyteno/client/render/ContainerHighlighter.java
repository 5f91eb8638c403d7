/*
 * Keeps, per block position, a timed record of which slots hold each clicked item, and each frame
 * draws a line box around every live record. highlightContainer adds or refreshes a record,
 * isHighlighted and getHighlightedSlots read it, and the render handler drops expired records
 * before drawing. Every expiry check goes through now(), so freezeAllTimers and unfreezeAllTimers
 * can pause the countdown. Unfreezing pushes every deadline back by the time spent frozen.
 */
package com.cyteno.client.render;

import com.cyteno.CyteNo;
import com.cyteno.config.ModConfig;
import com.cyteno.util.PositionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.opengl.GL11;

/**
 * Highlights containers in the world for a while after an item was clicked in the finder,
 * and keeps which slots hold which item for the slot highlight
 */
@Mod.EventBusSubscriber(Side.CLIENT)
public class ContainerHighlighter {

    /**
     * Maps item name to slot numbers for one position, plus the wall-clock millisecond at which
     * the whole record lapses.
     */
    private static class Highlight {
        final Map<String, Set<Integer>> itemSlots = new HashMap<>();
        long expiresAt;
    }

    /**
     * Static and shared by every caller; a position holds at most one record, whatever items it
     * was clicked for.
     */
    private static final Map<BlockPos, Highlight> highlights = new HashMap<>();

    // While a container screen is open the timers stand still
    private static boolean frozen = false;
    /**
     * Wall-clock time taken by the first freeze; it is read only while frozen is true.
     */
    private static long frozenAt = 0;

    private static long now() {
        // While frozen, time reads as the freeze moment, so no deadline can pass.
        return frozen ? frozenAt : System.currentTimeMillis();
    }

    public static void highlightContainer(BlockPos pos, String itemName, Set<Integer> slots, int count) {
        Highlight highlight = highlights.computeIfAbsent(pos, p -> new Highlight());
        // Copies the slot set, so the caller's later changes don't reach it; a second item clicked
        // at the same position keeps the first item's slots.
        highlight.itemSlots.put(itemName, new HashSet<>(slots));
        // Each call restarts the whole record's timer: a duration of 10 at now() 5000 gives 15000.
        // If frozen, now() is the freeze moment, and the unfreeze shift is added later.
        highlight.expiresAt = now() + ModConfig.highlightDuration * 1000L;

        if (ModConfig.debugMode) {
            CyteNo.logger.info("Highlighting container at " + pos + " for " + itemName + " (" + count + " items, slots " + slots + ")");
        }
    }

    public static boolean isHighlighted(BlockPos pos) {
        Highlight highlight = highlights.get(pos);
        return highlight != null && highlight.expiresAt > now();
    }

    public static Map<String, Set<Integer>> getHighlightedSlots(BlockPos pos) {
        // Returns the stored map itself when live, otherwise a new empty map, so an expired record
        // reads the same as no record.
        return isHighlighted(pos) ? highlights.get(pos).itemSlots : new HashMap<>();
    }

    public static void freezeAllTimers() {
        // Repeat freezes keep the first freeze moment.
        if (!frozen) {
            frozenAt = System.currentTimeMillis();
            frozen = true;
        }
    }

    public static void unfreezeAllTimers() {
        if (frozen) {
            frozen = false;
            // Deadlines move by the whole pause, so a record frozen for 1100 ms with 900 ms left
            // still has 900 ms left after unfreezing.
            long pausedFor = System.currentTimeMillis() - frozenAt;
            for (Highlight highlight : highlights.values()) {
                highlight.expiresAt += pausedFor;
            }
        }
    }

    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        // Expired records are removed here, not in the readers, so they stay in the map until a
        // frame is drawn.
        Iterator<Highlight> it = highlights.values().iterator();
        while (it.hasNext()) {
            if (it.next().expiresAt <= now()) {
                it.remove();
            }
        }
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        // Nothing is drawn without a player or a live record.
        if (highlights.isEmpty() || player == null) return;

        // Draw relative to the viewer's interpolated position
        float partialTicks = event.getPartialTicks();
        // Blends between the last and current position by the frame's partial tick; every vertex
        // below is given relative to this point.
        double viewX = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partialTicks;
        double viewY = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partialTicks;
        double viewZ = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partialTicks;

        // Config colour components of 0..255 become floats of 0..1, so an alpha of 128 gives about
        // 0.502.
        float r = ModConfig.highlightColorR / 255.0f;
        float g = ModConfig.highlightColorG / 255.0f;
        float b = ModConfig.highlightColorB / 255.0f;
        float a = ModConfig.highlightColorAlpha / 255.0f;

        GlStateManager.func_179094_E();
        GlStateManager.func_179090_x();
        GlStateManager.func_179097_i(); // Seen through blocks
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                                     GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_187441_d(2.0F);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        for (BlockPos pos : highlights.keySet()) {
            double x = pos.func_177958_n() - viewX;
            double y = pos.func_177956_o() - viewY;
            double z = pos.func_177952_p() - viewZ;
            // A double chest's box takes in its other half, east or south of the normalized position
            double w = PositionUtils.isDoubleChest(pos, pos.func_177974_f()) ? 2 : 1;
            // Chests at (5, 63, -2) and (5, 63, -1) seen from (0.5, 64, 0.5) give x 4.5, y -1, z
            // -2.5, w 1 and d 2, so the box spans z -2.5 to -0.5.
            double d = PositionUtils.isDoubleChest(pos, pos.func_177968_d()) ? 2 : 1;
            // The twelve edges of the box
            for (int i = 0; i < 4; i++) {
                // i from 0 to 3 gives (ex, ez) = (0,0), (1,0), (0,1), (1,1). Each pass draws one
                // vertical edge at that footprint corner, one edge along x at height ex and depth
                // ez, and one edge along z at offset ex and height ez.
                double ex = (i & 1), ez = (i >> 1);
                line(buffer, x + ex * w, y, z + ez * d, x + ex * w, y + 1, z + ez * d, r, g, b, a);
                line(buffer, x, y + ex, z + ez * d, x + w, y + ex, z + ez * d, r, g, b, a);
                line(buffer, x + ex * w, y + ez, z, x + ex * w, y + ez, z + d, r, g, b, a);
            }
        }
        // All boxes go out in one draw, since GL_LINES pairs every two vertices.
        tessellator.func_78381_a();

        GlStateManager.func_179126_j();
        GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    private static void line(BufferBuilder buffer, double x1, double y1, double z1, double x2, double y2, double z2,
                             float r, float g, float b, float a) {
        // Both ends carry the same colour, so each edge is one flat colour.
        buffer.func_181662_b(x1, y1, z1).func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(r, g, b, a).func_181675_d();
    }
}
