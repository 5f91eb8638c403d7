// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int count;
    private final int meta;
    private NBTTagCompound tag;
    private final ICapabilityProvider capabilities;

    public ItemStack(Block block) {
        this(Block.func_150898_a(block));
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, 0);
    }

    public ItemStack(Item item, int count, int meta) {
        this(item, count, meta, null);
    }

    /** From the saved form: "id", "Count", "Damage" and an optional "tag". */
    public ItemStack(NBTTagCompound saved) {
        this(Item.func_111206_d(saved.func_74779_i("id")), saved.func_74771_c("Count"), Math.max(0, saved.func_74765_d("Damage")),
                saved.func_150297_b("tag", 10) ? saved.func_74775_l("tag").func_74737_b() : null);
    }

    private ItemStack(Item item, int count, int meta, NBTTagCompound tag) {
        this.item = item;
        this.count = count;
        this.meta = meta;
        this.tag = tag;
        this.capabilities = item == null ? null : item.initCapabilities(this, null);
    }

    /** writeToNBT: the saved form. */
    public NBTTagCompound func_77955_b(NBTTagCompound out) {
        out.func_74778_a("id", item.getRegistryName().toString());
        out.func_74774_a("Count", (byte) count);
        out.func_74777_a("Damage", (short) meta);
        if (tag != null) out.func_74782_a("tag", tag.func_74737_b());
        return out;
    }

    public boolean func_190926_b() {
        // The air item and out-of-range damage do not count as empty here, though the real isEmpty
        // treats both as empty.
        return this == field_190927_a || item == null || count <= 0;
    }

    public ItemStack func_77946_l() {
        return func_190926_b() ? field_190927_a : new ItemStack(item, count, meta, tag == null ? null : tag.func_74737_b());
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public Item func_77973_b() {
        return func_190926_b() ? null : item;
    }

    public int func_77960_j() {
        return meta;
    }

    public String func_82833_r() {
        return func_190926_b() ? "Air" : item.func_77653_i(this);
    }

    /** getTooltip: the name, the item's own lines, and the registry name when advanced. */
    public List<String> func_82840_a(EntityPlayer player, ITooltipFlag flag) {
        List<String> lines = new ArrayList<>();
        lines.add(func_82833_r());
        if (func_190926_b()) return lines;
        // Unlike the real getTooltip, no ItemTooltipEvent is posted, so no other handler can add
        // or change lines.
        item.func_77624_a(this, player == null ? null : player.field_70170_p, lines, flag);
        if (flag.func_194127_a()) lines.add(TextFormatting.DARK_GRAY + item.getRegistryName().toString());
        return lines;
    }

    public boolean func_77942_o() {
        return !func_190926_b() && tag != null;
    }

    public NBTTagCompound func_77978_p() {
        return tag;
    }

    /** Host: setTagCompound. */
    public void func_77982_d(NBTTagCompound tag) {
        this.tag = tag;
    }

    public EnumRarity func_77953_t() {
        return func_190926_b() ? EnumRarity.COMMON : item.func_77613_e(this);
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a.func_190926_b() || b.func_190926_b()) return a.func_190926_b() && b.func_190926_b();
        // Only tags are compared; the real method also requires the two stacks' capabilities to be
        // compatible.
        return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
    }

    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() || b.func_190926_b()) return a.func_190926_b() && b.func_190926_b();
        return a.item == b.item && a.count == b.count && a.meta == b.meta && func_77970_a(a, b);
    }

    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return !func_190926_b() && capabilities != null && capabilities.hasCapability(capability, facing);
    }

    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        return func_190926_b() || capabilities == null ? null : capabilities.getCapability(capability, facing);
    }

    @Override
    public String toString() {
        // The real toString uses the item's translation key here, not its display name.
        return count + "x" + func_82833_r() + "@" + meta;
    }
}
