// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<>();

    @Override
    public byte func_74732_a() {
        return 9;
    }

    byte elementType() {
        return tags.isEmpty() ? 0 : tags.get(0).func_74732_a();
    }

    /**
     * Adds any tag, unlike Minecraft, which drops one whose type differs from the list's.
     */
    public void func_74742_a(NBTBase tag) {
        tags.add(tag);
    }

    public int func_74745_c() {
        return tags.size();
    }

    public NBTTagCompound func_150305_b(int i) {
        return i >= 0 && i < tags.size() && tags.get(i) instanceof NBTTagCompound ? (NBTTagCompound) tags.get(i) : new NBTTagCompound();
    }

    @Override
    public NBTTagList func_74737_b() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase tag : tags) copy.tags.add(tag.func_74737_b());
        return copy;
    }

    void write(DataOutput out) throws IOException {
        // Minecraft writes one type byte before the count, not one per element.
        out.writeInt(tags.size());
        for (NBTBase tag : tags) {
            out.writeByte(tag.func_74732_a());
            writeValue(out, tag);
        }
    }

    static NBTTagList read(DataInput in) throws IOException {
        NBTTagList list = new NBTTagList();
        for (int n = in.readInt(); n > 0; n--) list.tags.add((NBTBase) readValue(in, in.readByte()));
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagList && tags.equals(((NBTTagList) o).tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
