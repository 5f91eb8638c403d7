// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.server.integrated;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.WorldServer;

/**
 * The single-player server: one world (dimension 0), the client's player, and a task queue run each tick,
 * on the server's own thread.
 */
public class IntegratedServer {
    public final WorldServer world = new WorldServer(this);
    public final EntityPlayerMP player;
    public final NetHandlerPlayServer connection;
    private List<Runnable> tasks = new ArrayList<>();
    private Thread serverThread;
    private final ListeningExecutorService thread = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor(task -> {
        serverThread = new Thread(task, "Server thread");
        serverThread.setDaemon(true);
        return serverThread;
    }));

    public IntegratedServer(EntityPlayerSP clientPlayer) {
        player = new EntityPlayerMP(world, clientPlayer);
        connection = new NetHandlerPlayServer(player);
    }

    public WorldServer func_71218_a(int dimension) {
        return dimension == 0 ? world : null;
    }

    /**
     * This and func_175586_a always queue; Minecraft's run the task at once on the server thread.
     */
    public void func_152344_a(Runnable task) {
        tasks.add(task);
    }

    /** isCallingFromMinecraftThread: whether the caller is the server's thread. */
    public boolean func_152345_ab() {
        return Thread.currentThread() == serverThread;
    }

    /** callFromMainThread, from another thread: runs on the server thread, between two ticks. */
    public <V> ListenableFuture<V> func_175586_a(Callable<V> callable) {
        return thread.submit(callable);
    }

    /** One tick on the server thread: runs what was scheduled before it; what those schedule waits for the next. */
    public void tick() {
        List<Runnable> now = tasks;
        tasks = new ArrayList<>();
        try {
            thread.submit(() -> now.forEach(Runnable::run)).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
