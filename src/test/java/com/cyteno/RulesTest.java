/*
 * JUnit tests of the rules under the finder's jobs. They cover network round trips of item
 * identity and locations, the scan range edge, the nested-inventory depth limit, and search
 * prefixes. They also cover how long lists are cut in tooltip and chat, the colour fields of the
 * config screen, and the highlight timers with their freeze. Each test starts from Game.start with
 * a fresh config, and most build small layouts with Game's helpers and read the last drawn frame.
 */
package com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cyteno.client.gui.MinecraftStyleConfigGui;
import com.cyteno.client.render.ContainerHighlighter;
import com.cyteno.config.ModConfig;
import com.cyteno.network.ItemLocationData;
import com.cyteno.network.ItemStackWrapper;
import com.cyteno.util.NestedInventoryUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Frame;
import net.minecraft.client.Minecraft;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** The rules the jobs rest on. */
public class RulesTest {
    private Minecraft mc;

    @Before
    public void start() throws Exception {
        mc = Game.start();
    }

    @Test
    public void itemIdentityAndLocationsSurviveTheNetwork() {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("Name", "Shiny");
        ItemStack stack = new ItemStack(Game.DIAMOND, 5, 3);
        stack.func_77982_d(tag);
        ByteBuf buf = Unpooled.buffer();
        // Both objects go into one buffer, so each read must take exactly its own bytes, in the
        // order written.
        new ItemStackWrapper(stack).toBytes(buf);
        new ItemLocationData(7, new BlockPos(-30000, 5, -12), true, "Slot 1 \u2192 Slot 2", 4).toBytes(buf);

        ItemStackWrapper wrapper = new ItemStackWrapper();
        wrapper.fromBytes(buf);
        // Equality and hash agree after the trip. A stack with metadata 4 differs, and one with
        // the same item and metadata but count 1 and no tag is not similar.
        assertEquals(new ItemStackWrapper(stack), wrapper);
        assertEquals(new ItemStackWrapper(stack).hashCode(), wrapper.hashCode());
        assertNotEquals(new ItemStackWrapper(new ItemStack(Game.DIAMOND, 1, 4)), wrapper);
        ItemStack plain = new ItemStack(Game.DIAMOND, 1, 3);
        assertFalse(wrapper.isSimilar(plain));

        ItemLocationData location = new ItemLocationData();
        location.fromBytes(buf);
        // The far negative coordinate and the arrow in the path come back unchanged.
        assertEquals(Arrays.asList(7, new BlockPos(-30000, 5, -12), true, "Slot 1 \u2192 Slot 2", 4),
                Arrays.asList(location.getCount(), location.getPos(), location.isEnderChest(), location.getNestedPath(), location.getSlot()));
    }

    @Test
    public void scanReachesTheRangeEdgeAndNoFurther() throws Exception {
        // With the default range of 8 and the player at (0.5, 64, 0.5), the chest at (0, 64, 8) is
        // found and the one at (1, 64, 8) is not.
        Game.chest(0, 64, 8, new ItemStack(Game.DIAMOND));
        Game.chest(1, 64, 8, new ItemStack(Game.IRON));
        Game.openFinder();
        assertEquals(Collections.singletonList("Diamond x1"), Game.shownItems());
    }

    @Test
    public void nestedInventoriesAreFollowedToTheDepthLimit() throws Exception {
        // Eight shulker boxes, each in the one before, each holding an iron ingot of its own metadata
        ItemStack inner = Game.box(Blocks.field_190977_dl, new ItemStack(Game.IRON, 1, 8));
        // Built inside out: box 8 holds only metadata 8, and each box from 7 down to 1 holds its
        // own metadata plus the box before it, so box 1 is outermost.
        for (int level = 7; level >= 1; level--) inner = Game.box(Blocks.field_190977_dl, new ItemStack(Game.IRON, 1, level), inner);
        // Three empty slots come before the gem, and Game.box leaves them out of the NBT.
        ItemStack gapped = Game.box(Blocks.field_190991_dz, ItemStack.field_190927_a, ItemStack.field_190927_a, ItemStack.field_190927_a, new ItemStack(Game.GEM));
        Game.chest(-1, 64, 3, inner, Game.backpack(new ItemStack(Game.PEARL, 3)), gapped);
        // Makes (2, 64, 0) and (3, 64, 0) a double chest, so slot 4 of the second half becomes
        // slot 27 + 4 = 31.
        Game.chest(2, 64, 0);
        Game.chest(3, 64, 0).func_70299_a(4, gapped);
        // extractNestedItems gives 4 entries for this box, though its NBT holds only the gem.
        assertEquals(4, NestedInventoryUtils.extractNestedItems(gapped).size());

        Game.openFinder();
        List<String> shown = Game.shownItems();
        // Only six of the eight iron metadata values are reached.
        assertEquals(6, shown.stream().filter(s -> s.startsWith("Iron Ingot")).count());
        // The backpack's pearls come through its item handler.
        assertTrue(shown.contains("Ender Pearl x3"));
        String chat = Game.click("Ancient Gem", false);
        assertTrue(chat, chat.contains("[-1, 64, 3]: Slot 2 (Red Shulker Box) \u2192 Slot 3 (1)"));
        assertTrue(chat, chat.contains("[2, 64, 0]: Slot 31 (Red Shulker Box) \u2192 Slot 3 (1)"));
        // The highlight keeps the combined slot number 31 for that chest.
        assertEquals(Collections.singleton(31), ContainerHighlighter.getHighlightedSlots(new BlockPos(2, 64, 0)).values().iterator().next());
    }

    @Test
    public void searchPrefixesFilterByModIdOreAndTooltip() throws Exception {
        Game.buildWorld();
        Game.openFinder();
        String[][] cases = {
                {"@examplemod", "Ancient Gem x1"},
                {"&iron_in", "Iron Ingot x16"},
                {"$gemdia", "Diamond x15", "Diamond x2 [ender]"},
                {"#old magic", "Ancient Gem x1"},
        };
        for (String[] c : cases) {
            mc.typeText(c[0]);
            mc.drawFrame(0, 0);
            assertEquals(c[0], Arrays.asList(c).subList(1, c.length), Game.shownItems());
            // Backspacing all but the first character leaves a bare prefix, which must keep all
            // six items.
            for (int i = 0; i < c[0].length() - 1; i++) mc.pressKey(14, '\b');
            mc.drawFrame(0, 0);
            assertEquals("an empty prefix keeps all", 6, Frame.items.size());
            mc.pressKey(14, '\b');
        }
    }

    @Test
    public void tooltipAndChatCutLongListsShort() throws Exception {
        // The chests stand two apart so none pair up, giving six separate diamond containers.
        for (int x = -5; x <= 5; x += 2) Game.chest(x, 64, 3, new ItemStack(Game.DIAMOND));
        // 1 + 2 + 1 + 1 = 5 ingots in 4 slots.
        Game.chest(-3, 64, -3, new ItemStack(Game.IRON), new ItemStack(Game.IRON, 2), new ItemStack(Game.IRON), new ItemStack(Game.IRON));
        ItemStack[] seven = new ItemStack[7];
        Arrays.fill(seven, new ItemStack(Game.IRON));
        Game.chest(3, 64, -3, Game.box(Blocks.field_190977_dl, seven));
        Game.openFinder();

        List<String> tooltip = Game.hover("Diamond", false);
        // The tooltip lists three containers, then this line at the fourth place after the
        // heading.
        assertEquals("  ... and 3 more", tooltip.get(tooltip.indexOf("Found in 6 containers:") + 4));
        String chat = Game.click("Diamond", false);
        // The chat lists five and counts the sixth, yet all six are highlighted.
        assertTrue(chat, chat.endsWith("\n... and 1 more containers"));
        assertEquals(5, chat.split("\n  \\[").length - 1);
        for (int x = -5; x <= 5; x += 2) assertTrue("all six highlighted", ContainerHighlighter.isHighlighted(new BlockPos(x, 64, 3)));

        tooltip = Game.hover("Iron Ingot", false);
        // Five of the box's seven nested ingots are listed, then the remaining two are counted.
        assertEquals("  ... and 2 more", tooltip.get(tooltip.indexOf("In nested containers:") + 6));
        chat = Game.click("Iron Ingot", false);
        // A container with several matching slots is summed as items and places.
        assertTrue(chat, chat.contains("  [-3, 64, -3]: 5 items in 4 places\n"));
        assertTrue(chat, chat.contains("  [3, 64, -3]: 7 items in 7 places"));
    }

    @Test
    public void configScreenKeepsHexAndRgbInStepAndEscapeLeavesValues() throws Exception {
        mc.func_147108_a(new MinecraftStyleConfigGui(null));
        mc.drawFrame(0, 0);
        int centerX = mc.field_71462_r.field_146294_l / 2;
        // Four notches move the list 80 up, so the y values below subtract 80.
        for (int i = 0; i < 4; i++) mc.scroll(-120, centerX, 100);
        mc.drawFrame(0, 0);
        mc.click(centerX + 15, 40 + 200 - 80 + 7); // the hex field, scrolled 80 up into view
        for (int i = 0; i < 6; i++) mc.pressKey(14, '\b');
        mc.typeText("FF0080");
        // Blue reads 128 from the typed hex, and two backspaces leave 1, so the hex becomes
        // FF0001.
        mc.click(centerX + 35, 40 + 140 - 80 + 7); // blue
        mc.pressKey(14, '\b');
        mc.pressKey(14, '\b');
        mc.drawFrame(0, 0);
        assertTrue(Frame.texts().contains("FF0001"));
        mc.click(centerX, mc.field_71462_r.field_146295_m - 52 + 5); // debug toggle
        // The debug toggle takes effect on the click itself.
        assertTrue(ModConfig.debugMode);
        mc.pressKey(Keyboard.KEY_ESCAPE, '\0');
        // Escape leaves the colour at its defaults of 0, 255, 255.
        assertEquals(Arrays.asList(0, 255, 255), Arrays.asList(ModConfig.highlightColorR, ModConfig.highlightColorG, ModConfig.highlightColorB));
    }

    @Test
    public void highlightsRunOutButNotWhileFrozen() throws Exception {
        ModConfig.highlightDuration = 1;
        BlockPos pos = new BlockPos(40, 1, 40);
        // Both items share one record at this position, and the second call restarts its
        // one-second timer.
        ContainerHighlighter.highlightContainer(pos, "Diamond", Collections.singleton(3), 1);
        ContainerHighlighter.highlightContainer(pos, "Iron Ingot", Collections.singleton(4), 1);
        assertEquals(2, ContainerHighlighter.getHighlightedSlots(pos).size());
        ContainerHighlighter.freezeAllTimers();
        // Frozen for 1100 ms, now() stays at the freeze moment, so the 1000 ms deadline is not
        // reached.
        Thread.sleep(1100);
        assertTrue(ContainerHighlighter.isHighlighted(pos));
        // Unfreezing shifts the deadline by the roughly 1100 ms paused, leaving most of the
        // second.
        ContainerHighlighter.unfreezeAllTimers();
        assertTrue(ContainerHighlighter.isHighlighted(pos));
        Thread.sleep(1100);
        // Another 1100 ms passes the shifted deadline.
        assertFalse(ContainerHighlighter.isHighlighted(pos));
        // An expired record gives an empty map.
        assertTrue(ContainerHighlighter.getHighlightedSlots(pos).isEmpty());
    }
}
