// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

/** Collects vertices (x, y, z, r, g, b, a) until the tessellator draws them. */
public class BufferBuilder {
    final List<double[]> vertices = new ArrayList<>();
    private final double[] current = new double[7];

    public void func_181668_a(int glMode, VertexFormat format) {
        vertices.clear();
    }

    public BufferBuilder func_181662_b(double x, double y, double z) {
        current[0] = x;
        current[1] = y;
        current[2] = z;
        return this;
    }

    public BufferBuilder func_181666_a(float r, float g, float b, float a) {
        current[3] = r;
        current[4] = g;
        current[5] = b;
        current[6] = a;
        return this;
    }

    public void func_181675_d() {
        vertices.add(current.clone());
    }
}
