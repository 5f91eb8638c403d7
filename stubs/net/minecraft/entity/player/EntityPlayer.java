// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.inventory.InventoryEnderChest;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class EntityPlayer extends Entity {
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    protected InventoryEnderChest enderChest = new InventoryEnderChest();
    private final String name;

    /**
     * Takes a bare name here, where the game's EntityPlayer constructor takes a GameProfile.
     */
    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
    }

    public String func_70005_c_() {
        return name;
    }

    public InventoryEnderChest func_71005_bN() {
        return enderChest;
    }

    public abstract void func_145747_a(ITextComponent component);
}
