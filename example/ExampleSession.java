// The example: does the game's part (through the stand-in in stubs/) and plays one short session with the mod.

import com.cyteno.CyteNo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Frame;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.Slot;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.oredict.OreDictionary;

import org.lwjgl.input.Keyboard;

/**
 * Plays one scripted client session against the mod and prints what each step shows. main starts
 * the game, loads the mod with an emptied config directory, and registers items and ore names. It
 * then fills containers of several kinds: a double chest, a chest holding a shulker box whose
 * contents live in NBT, an item-handler crate, the ender chest and a far chest. Input is driven
 * through Minecraft: the finder key, typing, hovering, clicking, Escape, opening a chest and
 * editing the config. Results are read back from Frame's recorded strings, items, rects and
 * vertices, so a drawFrame call comes before each read.
 */
public class ExampleSession {
    /** A modded container that is no IInventory: its slots are an item handler. */
    static class Crate extends TileEntity implements IItemHandler {
        /**
         * Three slots, each starting as the shared empty stack; main puts diamonds into slot 0 by
         * writing this array directly.
         */
        final ItemStack[] slots = {ItemStack.field_190927_a, ItemStack.field_190927_a, ItemStack.field_190927_a};

        @Override
        public int getSlots() {
            return slots.length;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            // Valid indices are 0 to 2; any other throws ArrayIndexOutOfBoundsException.
            return slots[slot];
        }

        @Override
        public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
            // Only the item-handler capability is offered, the same on every side, including a
            // null facing.
            return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
            // The unchecked cast holds because the one capability accepted is the item handler,
            // which this class implements; any other capability gets null.
            return hasCapability(capability, facing) ? (T) this : null;
        }
    }

    public static void main(String[] args) throws Exception {
        File configDir = new File("target/example-config");
        // Deleting a file left by an earlier run makes the config printed at the end come from
        // this run alone; delete() just returns false when there is none.
        new File(configDir, "cyteno.cfg").delete();

        // The game starts, then loads the mod
        Minecraft mc = Minecraft.start("Steve", 0.5, 64, 0.5);
        // The last step reads the mod's config back from cyteno.cfg in this directory.
        Loader.loadMod(CyteNo.class, configDir);

        // Registry names matter beyond display: a stack rebuilt from NBT, like each item inside
        // the shulker box, finds its item by looking up the saved "id" name.
        Item diamond = Item.register("minecraft:diamond", new Item("Diamond"));
        Item iron = Item.register("minecraft:iron_ingot", new Item("Iron Ingot"));
        Item gold = Item.register("minecraft:gold_ingot", new Item("Gold Ingot"));
        Item pearl = Item.register("minecraft:ender_pearl", new Item("Ender Pearl"));
        Item emerald = Item.register("minecraft:emerald", new Item("Emerald"));
        Item gem = Item.register("examplemod:ancient_gem", new Item("Ancient Gem") {
            @Override
            public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
                tooltip.add("Hums with old magic");
            }
        }).setRarity(EnumRarity.EPIC);
        // Iron and gold both get an ore name containing "ingot"; diamond's does not.
        OreDictionary.registerOre("gemDiamond", new ItemStack(diamond));
        OreDictionary.registerOre("ingotIron", new ItemStack(iron));
        OreDictionary.registerOre("ingotGold", new ItemStack(gold));

        // A double chest east of the player
        mc.placeContainer(new BlockPos(2, 64, 0), TileEntityChest::new).func_70299_a(3, new ItemStack(iron, 16));
        // This second chest sits next to the first at x = 3: 16 iron go in slot 3 of one half and
        // 5 diamonds in slot 5 of the other.
        mc.placeContainer(new BlockPos(3, 64, 0), TileEntityChest::new).func_70299_a(5, new ItemStack(diamond, 5));
        // A chest holding a shulker box that holds items
        ItemStack shulker = new ItemStack(Blocks.field_190988_dw);
        NBTTagList shulkerItems = new NBTTagList();
        // The box holds 3 diamonds in its slot 2 and 10 gold in its slot 4.
        shulkerItems.func_74742_a(slot(new ItemStack(diamond, 3), 2));
        shulkerItems.func_74742_a(slot(new ItemStack(gold, 10), 4));
        NBTTagCompound blockEntityTag = new NBTTagCompound();
        // A shulker box item keeps its contents as an "Items" list inside "BlockEntityTag", which
        // is the nesting built here.
        blockEntityTag.func_74782_a("Items", shulkerItems);
        NBTTagCompound shulkerTag = new NBTTagCompound();
        shulkerTag.func_74782_a("BlockEntityTag", blockEntityTag);
        shulker.func_77982_d(shulkerTag);
        TileEntityChest chest = mc.placeContainer(new BlockPos(-3, 64, 1), TileEntityChest::new);
        chest.func_70299_a(0, shulker);
        chest.func_70299_a(1, new ItemStack(gem, 1));
        // A modded item-handler container
        Crate crate = mc.placeContainer(new BlockPos(0, 65, -3), Crate::new);
        // Diamonds in the world now total 5 in the double chest, 3 inside the shulker box and 7
        // here, 15 in all; the ender chest gets 2 more below.
        crate.slots[0] = new ItemStack(diamond, 7);
        // The ender chest, and a chest out of range
        mc.func_71401_C().player.func_71005_bN().func_70299_a(0, new ItemStack(diamond, 2));
        mc.func_71401_C().player.func_71005_bN().func_70299_a(1, new ItemStack(pearl, 4));
        // At x = 20 this chest is 19.5 blocks east of the player, who stands at x = 0.5.
        mc.placeContainer(new BlockPos(20, 64, 0), TileEntityChest::new).func_70299_a(0, new ItemStack(emerald, 9));

        System.out.println("== The player presses the finder key (N)");
        // KEY_N is the finder binding's default key, so this is the press KeyInputHandler reacts
        // to.
        mc.pressKey(Keyboard.KEY_N, 'n');
        System.out.println("Screen: " + mc.field_71462_r.getClass().getSimpleName());
        // Ticks and frames alternate until a frame has drawn at least one item, with a cap of 20
        // ticks so that a scan finding nothing cannot loop forever; ticks then tells how many it
        // took.
        int ticks = 0;
        do {
            mc.runTick();
            ticks++;
            mc.drawFrame(0, 0);
        } while (Frame.items.isEmpty() && ticks < 20);
        System.out.println("Scan result shown after " + ticks + " ticks");
        printScreen();

        System.out.println("\n== The player types \"diam\"");
        mc.typeText("diam");
        mc.drawFrame(0, 0);
        printItems();
        System.out.println("\n== The player types \"$ingot\" instead");
        // Key code 14 is Backspace: four presses erase the four letters of "diam".
        for (int i = 0; i < 4; i++) mc.pressKey(14, '\b');
        mc.typeText("$ingot");
        mc.drawFrame(0, 0);
        printItems();
        // Six presses erase "$ingot", and the redraw shows the unfiltered list, which the Diamond
        // lookup below searches.
        for (int i = 0; i < 6; i++) mc.pressKey(14, '\b');
        mc.drawFrame(0, 0);

        // Sorted by name, the world's diamonds come before the ender chest's
        Frame.Drawn diamonds = Frame.items.stream().filter(d -> d.text.equals("Diamond")).findFirst().get();
        // The 4-pixel offset puts the cursor inside the 16-pixel icon rather than on its corner.
        mc.drawFrame(diamonds.x + 4, diamonds.y + 4);
        System.out.println("\n== The player hovers over Diamond: tooltip");
        Frame.tooltip.forEach(line -> System.out.println("  | " + line));

        System.out.println("\n== The player clicks Diamond: chat");
        mc.click(diamonds.x + 4, diamonds.y + 4);

        System.out.println("\n== Escape closes the finder; a frame in the world");
        // Escape is key code 1; the screen closes itself and returns focus to the game, so the
        // screen printed next is null.
        mc.pressKey(Keyboard.KEY_ESCAPE, '\0');
        System.out.println("Screen: " + mc.field_71462_r);
        mc.drawFrame(0, 0);
        // A box has 12 edges, each drawn as a line of 2 vertices, hence 24 vertices per box: 72
        // vertices would be 3 boxes.
        System.out.println("Highlight boxes drawn: " + Frame.vertices.size() / 24 + " (" + Frame.vertices.size() + " line vertices)");

        System.out.println("\n== The player opens the double chest at [2, 64, 0]");
        mc.openContainer(new BlockPos(2, 64, 0));
        mc.drawFrame(0, 0);
        GuiContainer gui = (GuiContainer) mc.field_71462_r;
        // guiLeft and guiTop are protected, so they are read by reflection; with the 176-wide
        // container on a 320-wide screen, left would be 72.
        int left = intField(gui, "field_147003_i");
        int top = intField(gui, "field_147009_r");
        for (Slot slot : gui.field_147002_h.field_75151_b) {
            int x = left + slot.field_75223_e;
            int y = top + slot.field_75221_f;
            boolean framed = false; // the slot's inner fill: a quad from (x, y + 16) to (x + 16, y)
            // Vertices are read four at a time as quads, and i + 3 < size skips a trailing partial
            // group; only the first and third vertices, opposite corners, are compared. For a slot
            // at (80, 40), a match needs a quad from (80, 56) to (96, 40).
            for (int i = 0; i + 3 < Frame.vertices.size(); i += 4) {
                double[] v = Frame.vertices.get(i);
                double[] w = Frame.vertices.get(i + 2);
                framed |= v[0] == x && v[1] == y + 16 && w[0] == x + 16 && w[1] == y;
            }
            if (framed) System.out.println("Slot " + slot.getSlotIndex() + " framed (" + slot.func_75211_c() + ")");
        }
        mc.pressKey(Keyboard.KEY_ESCAPE, '\0');

        System.out.println("\n== Mod list > Find Nearby Items > Config");
        Loader.openConfigGui(CyteNo.class, null);
        mc.drawFrame(0, 0);
        System.out.println("Screen: " + mc.field_71462_r.getClass().getSimpleName());
        // The clicks below are placed relative to the screen's centre and bottom edge, so they
        // follow its size.
        int centerX = mc.field_71462_r.field_146294_l / 2;
        mc.click(centerX + 35, 46);
        mc.pressKey(14, '\b');
        mc.typeText("12");
        // This point is 25 pixels above the bottom edge and left of centre; the next line reports
        // it as pressing Done.
        mc.click(centerX - 95, mc.field_71462_r.field_146295_m - 25);
        System.out.println("Done pressed; screen: " + mc.field_71462_r);
        System.out.println("Saved config file:");
        // The file is read as UTF-8 right after Done, so the printed text is what Done saved.
        System.out.println(new String(Files.readAllBytes(new File(configDir, "cyteno.cfg").toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Builds the stack's saved form (id, Count, Damage, tag) plus a "Slot" byte giving its
     * position in the box; a slot number above 127 would wrap when cast to a byte.
     */
    private static NBTTagCompound slot(ItemStack stack, int slot) {
        NBTTagCompound tag = stack.func_77955_b(new NBTTagCompound());
        tag.func_74774_a("Slot", (byte) slot);
        return tag;
    }

    /**
     * getDeclaredField sees only fields declared by GuiContainer itself, so a name inherited from
     * GuiScreen throws NoSuchFieldException; setAccessible is needed because the fields are
     * protected and this class is in another package.
     */
    private static int intField(GuiContainer gui, String name) throws ReflectiveOperationException {
        Field field = GuiContainer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(gui);
    }

    private static void printScreen() {
        System.out.println("Screen text:");
        for (Frame.Drawn d : Frame.strings) {
            if (!d.text.isEmpty()) System.out.println("  \"" + d.text + "\" at " + d.x + "," + d.y);
        }
        printItems();
    }

    /** Each item drawn with the total drawn on it; a purple frame marks the ender chest's. */
    private static void printItems() {
        System.out.println("Items shown:");
        for (Frame.Drawn item : Frame.items) {
            // The count overlay is drawn 9 pixels below the icon's top and right-aligned within 18
            // pixels: "15", 12 wide at 6 per character, on an icon at (40, 20) lands at (45, 29).
            // A stack of 1 drawn with no overlay text prints "?".
            String count = Frame.strings.stream().filter(s -> s.y == item.y + 9 && s.x >= item.x && s.x < item.x + 18)
                    .map(s -> s.text).findFirst().orElse("?");
            // The mark is a rect starting one pixel above and left of the icon, whose fifth entry,
            // the colour, is 0xFF7E3FF2.
            boolean ender = Frame.rects.stream().anyMatch(r -> r[0] == item.x - 1 && r[1] == item.y - 1 && r[4] == 0xFF7E3FF2);
            System.out.println("  " + item.text + " x" + count + (ender ? "  [ender chest]" : ""));
        }
    }
}
