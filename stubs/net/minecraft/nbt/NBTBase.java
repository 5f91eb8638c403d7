// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A tag: compound and list hold tags; bytes, shorts, ints and strings are kept as boxed values. */
public abstract class NBTBase {
    public abstract byte func_74732_a();

    public abstract NBTBase func_74737_b();

    static byte typeOf(Object value) {
        if (value instanceof NBTBase) return ((NBTBase) value).func_74732_a();
        if (value instanceof Byte) return 1;
        if (value instanceof Short) return 2;
        if (value instanceof Integer) return 3;
        return 8;
    }

    static Object copyOf(Object value) {
        return value instanceof NBTBase ? ((NBTBase) value).func_74737_b() : value;
    }

    static void writeValue(DataOutput out, Object value) throws IOException {
        switch (typeOf(value)) {
            case 1: out.writeByte((Byte) value); break;
            case 2: out.writeShort((Short) value); break;
            case 3: out.writeInt((Integer) value); break;
            case 8: out.writeUTF((String) value); break;
            case 9: ((NBTTagList) value).write(out); break;
            default: ((NBTTagCompound) value).write(out);
        }
    }

    static Object readValue(DataInput in, byte type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 8: return in.readUTF();
            case 9: return NBTTagList.read(in);
            default: return NBTTagCompound.read(in);
        }
    }
}
