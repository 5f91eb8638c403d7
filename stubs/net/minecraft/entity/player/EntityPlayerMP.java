// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.entity.player;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

/** The server's side of the client's player: same name and position, its own ender chest; chat goes to the client. */
public class EntityPlayerMP extends EntityPlayer {
    private final EntityPlayerSP client;

    public EntityPlayerMP(WorldServer world, EntityPlayerSP client) {
        super(world, client.func_70005_c_());
        this.client = client;
    }

    public WorldServer func_71121_q() {
        return (WorldServer) field_70170_p;
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        client.func_145747_a(component);
    }
}
