// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

/** A world of tile entities at positions; every other position is air. */
public class World {
    public final List<TileEntity> field_147482_g = new ArrayList<>();
    public final boolean field_72995_K;
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();

    public World(boolean isRemote) {
        this.field_72995_K = isRemote;
    }

    public TileEntity func_175625_s(BlockPos pos) {
        return tileEntities.get(pos.func_185334_h());
    }

    public boolean func_175623_d(BlockPos pos) {
        return !tileEntities.containsKey(pos.func_185334_h());
    }

    /** setTileEntity: places it (null removes what stands there). */
    public void func_175690_a(BlockPos pos, TileEntity te) {
        TileEntity old = tileEntities.remove(pos);
        field_147482_g.remove(old);
        if (te == null) return;
        te.func_174878_a(pos);
        tileEntities.put(pos, te);
        field_147482_g.add(te);
    }
}
