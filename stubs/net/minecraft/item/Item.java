// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

/** An item kind: registered by "domain:path" name, numbered in the order of registration from 1. */
public class Item {
    private static final Map<String, Item> BY_NAME = new HashMap<>();
    private static final List<Item> BY_ID = new ArrayList<>();

    private final String displayName;
    private ResourceLocation registryName;
    private int id;
    private EnumRarity rarity = EnumRarity.COMMON;

    public Item(String displayName) {
        this.displayName = displayName;
    }

    /** Host: registers the item under its name (the game's item registry). */
    public static <T extends Item> T register(String name, T item) {
        Item it = item;
        it.registryName = new ResourceLocation(name);
        it.id = BY_ID.size() + 1;
        BY_ID.add(it);
        BY_NAME.put(it.registryName.toString(), it);
        return item;
    }

    /** Host: sets the rarity that colours the item's name. */
    public Item setRarity(EnumRarity rarity) {
        this.rarity = rarity;
        return this;
    }

    public static int func_150891_b(Item item) {
        return item == null ? 0 : item.id;
    }

    public static Item func_150899_d(int id) {
        return id > 0 && id <= BY_ID.size() ? BY_ID.get(id - 1) : null;
    }

    public static Item func_111206_d(String name) {
        return BY_NAME.get(new ResourceLocation(name).toString());
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public String func_77653_i(ItemStack stack) {
        return displayName;
    }

    public EnumRarity func_77613_e(ItemStack stack) {
        return rarity;
    }

    /** addInformation: the item's own tooltip lines. */
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
    }

    public ICapabilityProvider initCapabilities(ItemStack stack, NBTTagCompound nbt) {
        return null;
    }
}
