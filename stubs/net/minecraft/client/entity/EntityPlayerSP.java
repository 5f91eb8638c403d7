// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

/** The client's player; chat lines are kept and printed. */
public class EntityPlayerSP extends EntityPlayer {
    public final List<String> chat = new ArrayList<>();

    public EntityPlayerSP(World world, String name) {
        super(world, name);
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        chat.add(component.func_150260_c());
        System.out.println("[CHAT] " + component.func_150260_c());
    }
}
