// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.util.math;

public class BlockPos extends Vec3i {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** fromLong: 26 bits x, 12 bits y, 26 bits z, each sign-extended. */
    public static BlockPos func_177969_a(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 26 >> 52), (int) (packed << 38 >> 38));
    }

    public long func_177986_g() {
        return ((long) func_177958_n() & 0x3FFFFFFL) << 38 | ((long) func_177956_o() & 0xFFFL) << 26 | ((long) func_177952_p() & 0x3FFFFFFL);
    }

    /**
     * Always builds a new BlockPos, where the game's returns this same one when all three offsets
     * are zero.
     */
    public BlockPos func_177982_a(int dx, int dy, int dz) {
        return new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz);
    }

    public BlockPos func_177978_c() {
        return func_177982_a(0, 0, -1);
    }

    public BlockPos func_177968_d() {
        return func_177982_a(0, 0, 1);
    }

    public BlockPos func_177976_e() {
        return func_177982_a(-1, 0, 0);
    }

    public BlockPos func_177974_f() {
        return func_177982_a(1, 0, 0);
    }

    public BlockPos func_185334_h() {
        return this;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + func_177958_n() + ", y=" + func_177956_o() + ", z=" + func_177952_p() + "}";
    }

    public static class MutableBlockPos extends BlockPos {
        private int mx;
        private int my;
        private int mz;

        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos func_181079_c(int x, int y, int z) {
            mx = x;
            my = y;
            mz = z;
            return this;
        }

        @Override
        public int func_177958_n() {
            return mx;
        }

        @Override
        public int func_177956_o() {
            return my;
        }

        @Override
        public int func_177952_p() {
            return mz;
        }

        @Override
        public BlockPos func_185334_h() {
            return new BlockPos(mx, my, mz);
        }
    }
}
