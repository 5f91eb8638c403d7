// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.fml.common.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;

public class ByteBufUtils {
    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        // Forge prefixes the length as a VarInt of at most two bytes, not a four-byte int.
        to.writeInt(bytes.length);
        to.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf from) {
        int length = from.readInt();
        String string = from.toString(from.readerIndex(), length, StandardCharsets.UTF_8);
        from.skipBytes(length);
        return string;
    }

    /** The item's id (-1 for none), count, metadata, and its NBT when it has one. */
    public static void writeItemStack(ByteBuf to, ItemStack stack) {
        if (stack.func_190926_b()) {
            to.writeShort(-1);
            return;
        }
        to.writeShort(Item.func_150891_b(stack.func_77973_b()));
        to.writeByte(stack.func_190916_E());
        to.writeShort(stack.func_77960_j());
        // A flag byte marks the NBT here; Minecraft's packet form writes a single 0 byte in place
        // of missing NBT.
        to.writeBoolean(stack.func_77978_p() != null);
        try {
            if (stack.func_77978_p() != null) CompressedStreamTools.func_74800_a(stack.func_77978_p(), new ByteBufOutputStream(to));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ItemStack readItemStack(ByteBuf from) {
        int id = from.readShort();
        if (id < 0) return ItemStack.field_190927_a;
        ItemStack stack = new ItemStack(Item.func_150899_d(id), from.readByte(), from.readShort());
        try {
            if (from.readBoolean()) stack.func_77982_d(CompressedStreamTools.func_74794_a(new ByteBufInputStream(from)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return stack;
    }
}
