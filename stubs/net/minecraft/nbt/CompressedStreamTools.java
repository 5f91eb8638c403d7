// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** The binary form of a compound. */
public class CompressedStreamTools {
    public static void func_74800_a(NBTTagCompound compound, DataOutput out) throws IOException {
        compound.write(out);
    }

    public static NBTTagCompound func_74794_a(DataInput in) throws IOException {
        return NBTTagCompound.read(in);
    }
}
