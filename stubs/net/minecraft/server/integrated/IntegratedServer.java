// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.server.integrated;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.WorldServer;

/** The single-player server: one world (dimension 0), the client's player, and a task queue run each tick. */
public class IntegratedServer {
    public final WorldServer world = new WorldServer(this);
    public final EntityPlayerMP player;
    public final NetHandlerPlayServer connection;
    private List<Runnable> tasks = new ArrayList<>();

    public IntegratedServer(EntityPlayerSP clientPlayer) {
        player = new EntityPlayerMP(world, clientPlayer);
        connection = new NetHandlerPlayServer(player);
    }

    public WorldServer func_71218_a(int dimension) {
        return dimension == 0 ? world : null;
    }

    public void func_152344_a(Runnable task) {
        tasks.add(task);
    }

    /** One tick: runs what was scheduled before it; what those schedule waits for the next. */
    public void tick() {
        List<Runnable> now = tasks;
        tasks = new ArrayList<>();
        now.forEach(Runnable::run);
    }
}
