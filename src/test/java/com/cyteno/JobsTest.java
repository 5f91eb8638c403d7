/*
 * JUnit tests that drive the mod through the test game in Game. Each test starts a fresh client,
 * builds containers, and presses keys, clicks or scrolls. It then checks what the last frame drew,
 * the chat lines, the config file or ModConfig's fields. The finder tests share the layout from
 * Game.buildWorld, so their totals rest on it: 5 diamonds in a double chest, 3 inside a shulker
 * box, 7 in a crate and 2 in the ender chest. Screen positions are given as offsets from the
 * window centre or edges.
 */
package com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyteno.client.gui.GuiContainerFinder;
import com.cyteno.client.gui.MinecraftStyleConfigGui;
import com.cyteno.client.gui.ModConfigGui;
import com.cyteno.client.gui.StandardConfigGui;
import com.cyteno.client.render.ContainerHighlighter;
import com.cyteno.config.ModConfig;
import com.cyteno.network.PacketHandler;
import com.cyteno.network.PacketHighlightContainer;
import com.cyteno.util.ContainerScanner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.block.BlockChest;
import net.minecraft.client.Frame;
import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityEnderChest;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.Loader;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** One test for each job the mod offers, from where the game starts it. */
public class JobsTest {
    private Minecraft mc;

    @Before
    public void start() throws Exception {
        // Game.start closes any open screen, makes a new client with the player at (0.5, 64, 0.5)
        // and makes a new temporary config folder, so each test reads and writes its own
        // cyteno.cfg.
        mc = Game.start();
    }

    @Test
    public void modStartWritesConfigRegistersKeyChannelAndSubscribers() throws Exception {
        // A first load writes the default searchRange of 8 to the file.
        assertTrue(Game.readConfig().contains("I:searchRange=8"));
        assertTrue(Arrays.stream(mc.field_71474_y.field_74324_K).anyMatch(k -> k.func_151464_g().equals("key.cyteno.find")));
        // The next start reads the file back
        File file = new File(Game.configDir, "cyteno.cfg");
        Files.write(file.toPath(), Game.readConfig().replace("searchRange=8", "searchRange=20").getBytes("UTF-8"));
        // Loading again with the edited file gives 20, so the value comes from the file on disk.
        Loader.loadMod(CyteNo.class, Game.configDir);
        assertEquals(20, ModConfig.searchRange);
        // Channel and subscribers: the key opens the finder, whose scan request crosses the channel
        Game.buildWorld();
        Game.openFinder();
        assertTrue(mc.field_71462_r instanceof GuiContainerFinder);
        assertFalse(Frame.items.isEmpty());
    }

    @Test
    public void finderKeyScansAndShowsTotals() throws Exception {
        Game.buildWorld();
        Game.openFinder();
        // Diamond x15 is 5 from the double chest, 3 from the shulker box and 7 from the crate; the
        // ender chest's items stand apart in the purple frame. The expected list is in name order,
        // with the world entry before the ender one.
        assertEquals(Arrays.asList("Ancient Gem x1", "Blue Shulker Box x1", "Diamond x15", "Diamond x2 [ender]",
                "Ender Pearl x4 [ender]", "Iron Ingot x16"), Game.shownItems());
    }

    @Test
    public void finderWithNothingAroundShowsTheTips() throws Exception {
        Game.openFinder();
        assertTrue(Frame.items.isEmpty());
        assertTrue(Frame.texts().containsAll(Arrays.asList("No items found", "No containers with items in range")));
    }

    @Test
    public void searchFiltersByNameAndSaysWhenNothingMatches() throws Exception {
        Game.buildWorld();
        Game.openFinder();
        // Matching ignores case; typeText appends, so the next step searches "DIAMzz".
        mc.typeText("DIAM");
        mc.drawFrame(0, 0);
        assertEquals(Arrays.asList("Diamond x15", "Diamond x2 [ender]"), Game.shownItems());
        mc.typeText("zz");
        mc.drawFrame(0, 0);
        assertTrue(Frame.items.isEmpty());
        assertTrue(Frame.texts().contains("Try another search,"));
    }

    @Test
    public void tooltipShowsTotalContainersNestedPlacesAndHint() throws Exception {
        Game.buildWorld();
        Game.openFinder();
        List<String> tooltip = Game.hover("Diamond", false);
        // The double chest is named by (2, 64, 0), though the diamonds lie in the (3, 64, 0) half.
        // The box's diamonds count in the total but go under the nested heading, not among the two
        // containers.
        assertEquals(Arrays.asList("\u00a7fDiamond", "", "Total: 15", "Found in 2 containers:"), tooltip.subList(0, 4));
        assertTrue(tooltip.containsAll(Arrays.asList("  [2, 64, 0] x5", "  [0, 65, -3] x7", "In nested containers:",
                "  [-3, 64, 1] Slot 0 (Blue Shulker Box) \u2192 Slot 2 x3", "Click to highlight the containers")));
        // An item found only in the ender chest gets no container list and no click hint.
        assertEquals(Arrays.asList("\u00a7fEnder Pearl", "", "Total: 4", "", "In your Ender Chest: 4", "",
                "Only in your Ender Chest (nothing to highlight)"), Game.hover("Ender Pearl", true));
    }

    @Test
    public void clickListsPlacesInChatAndHighlights() throws Exception {
        Game.buildWorld();
        Game.openFinder();
        String chat = Game.click("Diamond", false);
        assertTrue(chat, chat.startsWith("Found Diamond in:\n\nContainers:\n"));
        // Slot 32 is the east half's slot 5, numbered after the first half's 27 slots: 27 + 5.
        assertTrue(chat, chat.contains("  [2, 64, 0]: Slot 32 x5\n"));
        assertTrue(chat, chat.contains("  [-3, 64, 1]: Slot 0 (Blue Shulker Box) \u2192 Slot 2 (3)"));
        assertTrue(ContainerHighlighter.isHighlighted(new BlockPos(2, 64, 0)));
        assertTrue(ContainerHighlighter.isHighlighted(new BlockPos(-3, 64, 1)));
        // The ender entry lists only ender chest slots.
        assertEquals("Found Diamond in:\nEnder Chest:\n  Slot 0 x2", Game.click("Diamond", true));
        // A trapped chest beside a chest is a container of its own
        Game.chest(-4, 63, -1, new ItemStack(Game.PEARL));
        // Placed beside the (-4, 63, -1) chest, the trapped chest still counts on its own, and
        // both show in the chat.
        mc.placeContainer(new BlockPos(-4, 63, 0), () -> new TileEntityChest(BlockChest.Type.TRAP)).func_70299_a(0, new ItemStack(Game.PEARL, 2));
        // Escape closes the finder, so the next open shows the two new chests.
        mc.pressKey(Keyboard.KEY_ESCAPE, '\0');
        Game.openFinder();
        chat = Game.click("Ender Pearl", false);
        assertTrue(chat, chat.contains("  [-4, 63, -1]: Slot 0 x1") && chat.contains("  [-4, 63, 0]: Slot 0 x2"));
    }

    @Test
    public void wheelScrollsRowsAndEscapeOrCloseButtonClose() throws Exception {
        for (int c = 0; c < 4; c++) {
            ItemStack[] stacks = new ItemStack[25];
            // Metadata c * 25 + i makes each of the 100 stacks a separate kind, spread over four
            // chests at heights 61 to 67.
            for (int i = 0; i < 25; i++) stacks[i] = new ItemStack(Game.IRON, 1, c * 25 + i);
            Game.chest(-2, 61 + 2 * c, -4, stacks);
        }
        Game.openFinder(); // 100 kinds: 9 rows of 12, 8 shown
        // 96 is 8 rows of 12, while 100 kinds need 9 rows.
        assertEquals(96, Frame.items.size());
        assertTrue(Frame.texts().contains("Page 1/2"));
        // One wheel notch down moves one row, so rows 2 to 9 hold 7 × 12 + 4 = 88 items.
        mc.scroll(-120, 100, 100);
        mc.drawFrame(0, 0);
        assertTrue(Frame.texts().contains("Page 2/2"));
        assertEquals(100 - 12, Frame.items.size());
        mc.pressKey(Keyboard.KEY_ESCAPE, '\0');
        assertNull(mc.field_71462_r);
        Game.openFinder();
        // Clicks the close button, whose place is given from the screen centre.
        mc.click(mc.field_71462_r.field_146294_l / 2 + 180 - 15, mc.field_71462_r.field_146295_m / 2 - 110 + 10);
        assertNull(mc.field_71462_r);
    }

    @Test
    public void clickedContainersGetABoxInTheWorld() throws Exception {
        Game.chest(5, 63, -2, new ItemStack(Game.PEARL, 3));
        Game.chest(5, 63, -1);
        Game.openFinder();
        Game.click("Ender Pearl", false);
        mc.pressKey(Keyboard.KEY_ESCAPE, '\0');
        // Drawing after the screen is closed gives the world pass with the highlight box.
        mc.drawFrame(0, 0);
        // A box round the double chest, (5, 63, -2) to (6, 64, 0), relative to the viewer at (0.5, 64, 0.5), in the highlight colour
        assertTrue(Frame.vertices.stream().anyMatch(v -> v[0] == 4.5 && v[1] == -1 && v[2] == -2.5));
        assertTrue(Frame.vertices.stream().anyMatch(v -> v[0] == 5.5 && v[1] == 0 && v[2] == -0.5));
        double[] vertex = Frame.vertices.get(0);
        // The default colour 0, 255, 255 with alpha 128 arrives as 0, 1, 1 and 128/255 in float.
        assertEquals(Arrays.asList(0.0, 1.0, 1.0, (double) (128 / 255.0f)), Arrays.asList(vertex[3], vertex[4], vertex[5], vertex[6]));
    }

    @Test
    public void openingAHighlightedChestFramesItsSlots() throws Exception {
        Game.buildWorld();
        mc.placeContainer(new BlockPos(-5, 64, 0), Game.Crate::new).slots[1] = new ItemStack(Game.DIAMOND);
        mc.placeContainer(new BlockPos(0, 64, 2), TileEntityEnderChest::new);
        Game.openFinder();
        Game.click("Diamond", false);
        mc.pressKey(Keyboard.KEY_ESCAPE, '\0');
        mc.openContainer(new BlockPos(3, 64, 0));
        // Slot 32 is row 3, column 5. The screen's left of 125 is (427 - 176) / 2 rounded down and
        // its top is (240 - 222) / 2 = 9, which puts the fill at (223, 81).
        mc.drawFrame(0, 0);
        // 176x222 centred on 427x240: the double chest's slot 32 sits at (8 + 5 * 18, 18 + 3 * 18)
        assertEquals(Arrays.asList(125 + 8 + 5 * 18, 9 + 18 + 3 * 18), framedSlots());
        // With the crosshair elsewhere: the chest's own slot 0 (the shulker box), not the smaller crate's slot 1
        mc.openContainer(new BlockPos(-3, 64, 1));
        // With no looked-at block, the crate's diamond at (-5, 64, 0) must still not be framed.
        mc.field_71476_x = null;
        mc.drawFrame(0, 0);
        // This single-chest screen has its top at 36, so its slot 0 is framed at (133, 54).
        assertEquals(Arrays.asList(125 + 8, 36 + 18), framedSlots());
        // The ender chest, in the plain chest screen, takes no world container's highlights
        mc.openContainer(new BlockPos(0, 64, 2));
        mc.drawFrame(0, 0);
        assertTrue(framedSlots().isEmpty());
    }

    /** The top-left corners of the 16x16 fills the slot highlight drew. */
    static List<Integer> framedSlots() {
        List<Integer> corners = new java.util.ArrayList<>();
        // Reads the vertices four at a time as quads. A quad whose first and third vertices are 16
        // apart on both axes counts as a slot fill, with its x taken from the first vertex and its
        // top y from the third. The result holds x, y pairs in drawing order.
        for (int i = 0; i + 3 < Frame.vertices.size(); i += 4) {
            double[] a = Frame.vertices.get(i);
            double[] c = Frame.vertices.get(i + 2);
            if (c[0] - a[0] == 16 && a[1] - c[1] == 16) {
                corners.add((int) a[0]);
                corners.add((int) c[1]);
            }
        }
        return corners;
    }

    @Test
    public void settingsFileIsReadWithinRangesWrittenAndSynced() throws Exception {
        File file = new File(Game.configDir, "cyteno.cfg");
        // Feeds in an over-range value, a negative value and a non-number.
        Files.write(file.toPath(), Game.readConfig().replace("searchRange=8", "searchRange=100")
                .replace("highlightColorR=0", "highlightColorR=-5").replace("highlightDuration=10", "highlightDuration=ten").getBytes("UTF-8"));
        ModConfig.init(file);
        // searchRange 100 is cut to 64, -5 becomes 0, and "ten" falls back to the default 10.
        assertEquals(Arrays.asList(64, 0, 10), Arrays.asList(ModConfig.searchRange, ModConfig.highlightColorR, ModConfig.highlightDuration));
        ModConfig.guiBackgroundAlpha = 99;
        ModConfig.saveConfig();
        assertTrue(Game.readConfig().contains("I:guiBackgroundAlpha=99"));
        // syncFromConfig copies the property's new 30 into ModConfig.searchRange.
        ModConfig.getConfig().get("general", "searchRange", 8).set(30);
        ModConfig.syncFromConfig();
        assertEquals(30, ModConfig.searchRange);
    }

    @Test
    public void configScreenFromModListSavesValidValues() throws Exception {
        Loader.openConfigGui(CyteNo.class, null);
        assertTrue(mc.field_71462_r instanceof MinecraftStyleConfigGui);
        mc.drawFrame(0, 0);
        int centerX = mc.field_71462_r.field_146294_l / 2;
        int done = mc.field_71462_r.field_146295_m - 25;
        mc.click(centerX + 35, 46); // the search range field
        // Key code 14 with '\b' deletes the single digit of the default 8.
        mc.pressKey(14, '\b');
        mc.typeText("99");
        mc.click(centerX - 95, done);
        // 99 is out of range, so Done keeps the screen open.
        assertTrue("out of range: stays open", mc.field_71462_r instanceof MinecraftStyleConfigGui);
        mc.click(centerX + 35, 46);
        mc.pressKey(14, '\b');
        mc.pressKey(14, '\b');
        mc.typeText("12");
        // 12 is accepted: the screen closes, the field updates and the file is rewritten.
        mc.click(centerX - 95, done);
        assertNull(mc.field_71462_r);
        assertEquals(12, ModConfig.searchRange);
        assertTrue(Game.readConfig().contains("I:searchRange=12"));
    }

    @Test
    public void sliderScreenSetsValuesFollowsHexAndSaves() throws Exception {
        mc.func_147108_a(new StandardConfigGui(null));
        int centerX = mc.field_71462_r.field_146294_l / 2;
        // A click 4 pixels inside a slider's end gives a fraction of 0 or 1 from ColorSlider's
        // 4-pixel inset, so red becomes 0 and blue 255. The sliders stand 28 apart, so blue is two
        // rows below red.
        mc.click(centerX - 100 + 4, 40 + 28 + 48 + 5); // the red slider, at its left end
        mc.click(centerX + 100 - 4, 40 + 28 + 48 + 56 + 5); // the blue slider, at its right end
        mc.drawFrame(0, 0);
        // The hex field follows the sliders: red 0 with green 255 and blue 255 gives 00FFFF.
        assertTrue(Frame.texts().containsAll(Arrays.asList("Highlight Red: 0", "Highlight Blue: 255", "00FFFF")));
        mc.click(centerX, 40 + 28 + 48 + 4 * 28 + 5); // the hex field
        for (int i = 0; i < 6; i++) mc.pressKey(14, '\b');
        // FF8000 sets the sliders back, as hex 80 is 128.
        mc.typeText("FF8000");
        mc.drawFrame(0, 0);
        assertTrue(Frame.texts().containsAll(Arrays.asList("Highlight Red: 255", "Highlight Green: 128", "Highlight Blue: 0")));
        mc.scroll(-120, centerX, 100); // the wheel keeps the edits
        mc.click(centerX - 95, mc.field_71462_r.field_146295_m - 25);
        assertNull(mc.field_71462_r);
        assertTrue(Game.readConfig().contains("I:highlightColorG=128"));
    }

    @Test
    public void forgeConfigScreenSyncsModConfigWhenClosed() throws Exception {
        mc.func_147108_a(new ModConfigGui(null));
        mc.drawFrame(0, 0);
        assertTrue(Frame.texts().contains("Search Range"));
        mc.click(mc.field_71462_r.field_146294_l / 2 + 15, 35); // the first field: searchRange
        mc.pressKey(14, '\b');
        mc.typeText("5");
        mc.click(mc.field_71462_r.field_146294_l / 2, mc.field_71462_r.field_146295_m - 25);
        assertNull(mc.field_71462_r);
        assertEquals(5, ModConfig.searchRange);
    }

    @Test
    public void clientScanReadsTheServerWorldAndSums() throws Exception {
        Game.buildWorld();
        Thread[] reader = new Thread[1];
        // This crate records which thread reads its slots.
        mc.placeContainer(new BlockPos(1, 64, -2), () -> new Game.Crate() {
            @Override
            public ItemStack getStackInSlot(int slot) {
                reader[0] = Thread.currentThread();
                return super.getStackInSlot(slot);
            }
        });
        Map<ItemStack, List<ContainerScanner.ItemLocation>> items = ContainerScanner.scanNearbyContainers(mc.field_71439_g);
        ItemStack diamond = items.keySet().stream().filter(s -> s.func_77973_b() == Game.DIAMOND).findFirst().get();
        // 15 = 5 + 3 + 7, as in the finder, without the ender chest's 2.
        assertEquals(15, ContainerScanner.getTotalCount(items.get(diamond)));
        assertEquals(4, items.size()); // iron, diamond, shulker box, gem; the ender chest is not scanned here
        assertEquals("read on the server's thread, not beside its tick", "Server thread", reader[0].getName());
    }

    @Test
    public void highlightPacketTellsThePlayer() throws Exception {
        PacketHandler.INSTANCE.sendToServer(new PacketHighlightContainer(new BlockPos(1, 2, 3), "Diamond"));
        // Two ticks let the request and its chat reply both pass.
        mc.runTick();
        mc.runTick();
        assertEquals("Highlighting container with Diamond", mc.field_71439_g.chat.get(mc.field_71439_g.chat.size() - 1));
    }
}
