package com.cyteno;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.Frame;
import net.minecraft.client.Minecraft;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.init.Blocks;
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
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.oredict.OreDictionary;

import org.lwjgl.input.Keyboard;

/** The game's part for the tests: a started client with the mod loaded, and a small world. */
public final class Game {
    public static final Item DIAMOND = Item.register("minecraft:diamond", new Item("Diamond"));
    public static final Item IRON = Item.register("minecraft:iron_ingot", new Item("Iron Ingot"));
    public static final Item PEARL = Item.register("minecraft:ender_pearl", new Item("Ender Pearl"));
    /**
     * The tooltip line is what the "#old magic" search finds.
     */
    public static final Item GEM = Item.register("examplemod:ancient_gem", new Item("Ancient Gem") {
        @Override
        public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
            tooltip.add("Hums with old magic");
        }
    });
    /** A backpack: its items are an item handler over its NBT "Pack" list. */
    public static final Item BACKPACK = Item.register("examplemod:backpack", new Item("Backpack") {
        @Override
        public ICapabilityProvider initCapabilities(ItemStack stack, NBTTagCompound nbt) {
            return new Handler() {
                @Override
                public int getSlots() {
                    return stack.func_77942_o() ? stack.func_77978_p().func_150295_c("Pack", 10).func_74745_c() : 0;
                }

                @Override
                public ItemStack getStackInSlot(int slot) {
                    // The slot is the position in the "Pack" list, not the entry's "Slot" byte.
                    // The two agree only while slots() left no empty stack out.
                    return new ItemStack(stack.func_77978_p().func_150295_c("Pack", 10).func_150305_b(slot));
                }
            };
        }
    });

    static {
        // These ore names are what the "$gemdia" and "$ingotiron" style searches match.
        OreDictionary.registerOre("gemDiamond", new ItemStack(DIAMOND));
        OreDictionary.registerOre("ingotIron", new ItemStack(IRON));
    }

    public static Minecraft mc;
    public static File configDir;

    private Game() {
    }

    /** A container or item whose slots are an item handler. */
    public abstract static class Handler extends TileEntity implements IItemHandler, ICapabilityProvider {
        @Override
        public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
            // Only the item handler capability is offered, on every facing.
            return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
            // The object itself is the handler.
            return hasCapability(capability, facing) ? (T) this : null;
        }
    }

    /** A modded container that is no IInventory. */
    public static class Crate extends Handler {
        /**
         * Three slots, empty at first; tests fill slots[0] or slots[1].
         */
        public final ItemStack[] slots = {ItemStack.field_190927_a, ItemStack.field_190927_a, ItemStack.field_190927_a};

        @Override
        public int getSlots() {
            return slots.length;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return slots[slot];
        }
    }

    /** Starts a single-player game (the player at 0.5, 64, 0.5) and loads the mod with a new config folder. */
    public static Minecraft start() throws Exception {
        // Closes a screen left open by the previous test before a new game starts.
        if (mc != null && mc.field_71462_r != null) mc.func_147108_a(null);
        mc = Minecraft.start("Steve", 0.5, 64, 0.5);
        // A new temporary folder each start, so every test begins with a freshly written default
        // config.
        configDir = Files.createTempDirectory("cyteno").toFile();
        Loader.loadMod(CyteNo.class, configDir);
        return mc;
    }

    /**
     * A double chest at (2..3, 64, 0): iron x16 in slot 3, diamonds x5 in the east half's slot 5; a chest at
     * (-3, 64, 1): a shulker box with diamonds x3 in its slot 2, and an ancient gem; a crate at (0, 65, -3):
     * diamonds x7; the ender chest: diamonds x2, ender pearls x4.
     */
    public static void buildWorld() {
        // West half slot 3 and east half slot 5. The finder reports the latter as slot 32 of the
        // chest at (2, 64, 0), 27 + 5.
        chest(2, 64, 0).func_70299_a(3, new ItemStack(IRON, 16));
        chest(3, 64, 0).func_70299_a(5, new ItemStack(DIAMOND, 5));
        TileEntityChest chest = chest(-3, 64, 1);
        // The box's two leading empty stacks put the diamonds in its slot 2.
        chest.func_70299_a(0, box(Blocks.field_190988_dw, ItemStack.field_190927_a, ItemStack.field_190927_a, new ItemStack(DIAMOND, 3)));
        chest.func_70299_a(1, new ItemStack(GEM));
        mc.placeContainer(new BlockPos(0, 65, -3), Crate::new).slots[0] = new ItemStack(DIAMOND, 7);
        // The server-side player's ender chest.
        mc.func_71401_C().player.func_71005_bN().func_70299_a(0, new ItemStack(DIAMOND, 2));
        mc.func_71401_C().player.func_71005_bN().func_70299_a(1, new ItemStack(PEARL, 4));
    }

    public static TileEntityChest chest(int x, int y, int z, ItemStack... stacks) {
        TileEntityChest chest = mc.placeContainer(new BlockPos(x, y, z), TileEntityChest::new);
        // Stacks fill slots 0, 1, ... in the order given.
        for (int i = 0; i < stacks.length; i++) chest.func_70299_a(i, stacks[i]);
        return chest;
    }

    /** A shulker box item holding the stacks in slots 0, 1, ... (empty ones left out of its NBT). */
    public static ItemStack box(Block block, ItemStack... stacks) {
        NBTTagCompound entity = new NBTTagCompound();
        entity.func_74782_a("Items", slots(stacks));
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a("BlockEntityTag", entity);
        ItemStack box = new ItemStack(block);
        box.func_77982_d(tag);
        return box;
    }

    public static ItemStack backpack(ItemStack... stacks) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a("Pack", slots(stacks));
        ItemStack pack = new ItemStack(BACKPACK);
        pack.func_77982_d(tag);
        return pack;
    }

    private static NBTTagList slots(ItemStack... stacks) {
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < stacks.length; i++) {
            // Empties are left out, but the index is still written as "Slot", so gaps survive:
            // (empty, empty, empty, gem) gives one entry with Slot 3.
            if (stacks[i].func_190926_b()) continue;
            NBTTagCompound item = stacks[i].func_77955_b(new NBTTagCompound());
            // The byte cast limits this to slot indexes up to 127.
            item.func_74774_a("Slot", (byte) i);
            list.func_74742_a(item);
        }
        return list;
    }

    /** Presses the finder key and ticks until the scan result is on the screen. */
    public static void openFinder() throws Exception {
        mc.pressKey(Keyboard.KEY_N, 'n');
        // A fixed three ticks, then one frame with the mouse at the corner, so Frame holds the
        // finder's grid.
        for (int tick = 0; tick < 3; tick++) mc.runTick();
        mc.drawFrame(0, 0);
    }

    /** "name xTOTAL" for each item the last frame showed, with " [ender]" for the purple-framed ones. */
    public static List<String> shownItems() {
        List<String> shown = new ArrayList<>();
        for (Frame.Drawn item : Frame.items) {
            // The count is drawn 9 below the item's top, inside its 18-wide cell. An item at (100,
            // 50) has its count at y 59, x 100..117, and "?" appears when none is found.
            String count = Frame.strings.stream().filter(s -> s.y == item.y + 9 && s.x >= item.x && s.x < item.x + 18)
                    .map(s -> s.text).findFirst().orElse("?");
            shown.add(item.text + " x" + count + (inEnderFrame(item) ? " [ender]" : ""));
        }
        return shown;
    }

    /** The drawn item named so (the ender chest's or the world's). */
    public static Frame.Drawn item(String name, boolean ender) {
        for (Frame.Drawn item : Frame.items) {
            if (item.text.equals(name) && inEnderFrame(item) == ender) return item;
        }
        throw new AssertionError(name + " not shown");
    }

    /** Whether the finder drew the item's frame in the ender chest's purple. */
    private static boolean inEnderFrame(Frame.Drawn item) {
        // The frame starts one pixel up and left of the item; r[4] is its colour.
        return Frame.rects.stream().anyMatch(r -> r[0] == item.x - 1 && r[1] == item.y - 1 && r[4] == 0xFF7E3FF2);
    }

    /** Hovers over an item of the finder: the frame's tooltip. */
    public static List<String> hover(String name, boolean ender) {
        Frame.Drawn item = item(name, ender);
        // Points 4 pixels inside the item. The tooltip is copied because the next frame replaces
        // Frame's contents.
        mc.drawFrame(item.x + 4, item.y + 4);
        return new ArrayList<>(Frame.tooltip);
    }

    /** Clicks an item of the finder: the chat message it sent. */
    public static String click(String name, boolean ender) throws Exception {
        Frame.Drawn item = item(name, ender);
        // Only the chat lines the click added are returned, joined by newlines.
        int before = mc.field_71439_g.chat.size();
        mc.click(item.x + 4, item.y + 4);
        return String.join("\n", mc.field_71439_g.chat.subList(before, mc.field_71439_g.chat.size()));
    }

    public static String readConfig() throws Exception {
        return new String(Files.readAllBytes(new File(configDir, "cyteno.cfg").toPath()), "UTF-8");
    }
}
