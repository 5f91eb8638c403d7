/*
 * Describes one place where matching items were found: an item count, a block position, an ender
 * chest flag, a nested path and a slot index. Instances are built with the constructors on one
 * side and travel over the network through toBytes and fromBytes. Those two methods must handle
 * the fields in the same order.
 */
package com.cyteno.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.ByteBufUtils;

public class ItemLocationData {
    private int count;
    private BlockPos pos;
    private boolean enderChest;
    private String nestedPath; // Path to nested location, or empty for regular containers
    private int slot; // Slot index in the container (-1 if not applicable)

    /**
     * Needed by fromBytes-style decoding, which creates an empty instance and then fills it; the
     * defaults mark it as not nested and with no slot.
     */
    public ItemLocationData() {
        this.count = 0;
        this.pos = BlockPos.field_177992_a;
        this.enderChest = false;
        this.nestedPath = "";
        this.slot = -1;
    }

    /**
     * The shorter constructors delegate to the full one, filling the missing arguments with false,
     * "" and -1.
     */
    public ItemLocationData(int count, BlockPos pos) {
        this(count, pos, false, "", -1);
    }

    public ItemLocationData(int count, BlockPos pos, boolean enderChest) {
        this(count, pos, enderChest, "", -1);
    }

    public ItemLocationData(int count, BlockPos pos, boolean enderChest, String nestedPath) {
        this(count, pos, enderChest, nestedPath, -1);
    }

    public ItemLocationData(int count, BlockPos pos, boolean enderChest, String nestedPath, int slot) {
        this.count = count;
        this.pos = pos;
        this.enderChest = enderChest;
        // Normalizing null to "" keeps writeUTF8String in toBytes from receiving null.
        this.nestedPath = nestedPath != null ? nestedPath : "";
        this.slot = slot;
    }

    public int getCount() {
        return count;
    }

    public BlockPos getPos() {
        return pos;
    }

    public boolean isEnderChest() {
        return enderChest;
    }

    public String getNestedPath() {
        return nestedPath;
    }

    /**
     * A location counts as nested only when the path is non-empty; the null check is redundant
     * here because the constructors never store null.
     */
    public boolean isNested() {
        return nestedPath != null && !nestedPath.isEmpty();
    }

    public int getSlot() {
        return slot;
    }

    /**
     * Field order is count, position as a long, flag, path and slot; fromBytes reads them back in
     * exactly this order.
     */
    public void toBytes(ByteBuf buf) {
        buf.writeInt(count);
        buf.writeLong(pos.func_177986_g());
        buf.writeBoolean(enderChest);
        ByteBufUtils.writeUTF8String(buf, nestedPath);
        buf.writeInt(slot);
    }

    public void fromBytes(ByteBuf buf) {
        count = buf.readInt();
        pos = BlockPos.func_177969_a(buf.readLong());
        enderChest = buf.readBoolean();
        nestedPath = ByteBufUtils.readUTF8String(buf);
        slot = buf.readInt();
    }
}
