// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.renderer;

import net.minecraft.client.Frame;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() {
        return buffer;
    }

    /** draw: the buffer's vertices go into the frame. */
    public void func_78381_a() {
        Frame.vertices.addAll(buffer.vertices);
        buffer.vertices.clear();
    }
}
