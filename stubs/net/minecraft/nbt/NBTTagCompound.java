// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    @Override
    public byte func_74732_a() {
        return 10;
    }

    /**
     * Type 99 matches nothing here, whereas Minecraft's hasKey takes 99 as any number type.
     */
    public boolean func_150297_b(String key, int type) {
        return tags.containsKey(key) && typeOf(tags.get(key)) == type;
    }

    public void func_74782_a(String key, NBTBase tag) {
        tags.put(key, tag);
    }

    public void func_74774_a(String key, byte value) {
        tags.put(key, value);
    }

    public void func_74777_a(String key, short value) {
        tags.put(key, value);
    }

    public void func_74778_a(String key, String value) {
        tags.put(key, value);
    }

    /**
     * A number of another type reads as 0 here, whereas Minecraft converts any stored number.
     */
    public byte func_74771_c(String key) {
        return func_150297_b(key, 1) ? (Byte) tags.get(key) : 0;
    }

    public short func_74765_d(String key) {
        return func_150297_b(key, 2) ? (Short) tags.get(key) : 0;
    }

    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? (String) tags.get(key) : "";
    }

    public NBTTagCompound func_74775_l(String key) {
        return func_150297_b(key, 10) ? (NBTTagCompound) tags.get(key) : new NBTTagCompound();
    }

    public NBTTagList func_150295_c(String key, int type) {
        if (func_150297_b(key, 9)) {
            NBTTagList list = (NBTTagList) tags.get(key);
            if (list.func_74745_c() == 0 || list.elementType() == type) return list;
        }
        return new NBTTagList();
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        tags.forEach((k, v) -> copy.tags.put(k, copyOf(v)));
        return copy;
    }

    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            out.writeByte(typeOf(e.getValue()));
            out.writeUTF(e.getKey());
            writeValue(out, e.getValue());
        }
        out.writeByte(0);
    }

    static NBTTagCompound read(DataInput in) throws IOException {
        NBTTagCompound tag = new NBTTagCompound();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, readValue(in, type));
        }
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagCompound && tags.equals(((NBTTagCompound) o).tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /**
     * Prints Java's map form, such as {a=1}, not Minecraft's {a:1b}.
     */
    @Override
    public String toString() {
        return tags.toString();
    }
}
