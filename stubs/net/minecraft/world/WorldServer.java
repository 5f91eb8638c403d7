// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.world;

import net.minecraft.server.integrated.IntegratedServer;

public class WorldServer extends World {
    private final IntegratedServer server;

    public WorldServer(IntegratedServer server) {
        super(false);
        this.server = server;
    }

    /** addScheduledTask: runs on the server thread at its next tick. */
    public void func_152344_a(Runnable task) {
        server.func_152344_a(task);
    }
}
