// Stand-in for Minecraft 1.12.2 (not the real class): the ender chest block's tile entity, which holds no items.
package net.minecraft.tileentity;

public class TileEntityEnderChest extends TileEntity {
}
