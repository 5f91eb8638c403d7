// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.util.math;

public class RayTraceResult {
    public enum Type { MISS, BLOCK, ENTITY }

    public Type field_72313_a;
    private final BlockPos blockPos;

    /**
     * Minecraft's constructor also takes the hit vector and side hit.
     */
    public RayTraceResult(Type type, BlockPos pos) {
        this.field_72313_a = type;
        this.blockPos = pos;
    }

    public BlockPos func_178782_a() {
        return blockPos;
    }
}
