// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemBlock extends Item {
    private final Block block;

    /**
     * Minecraft's ItemBlock takes only the block; the name argument belongs to this stub.
     */
    public ItemBlock(Block block, String displayName) {
        super(displayName);
        this.block = block;
    }

    public Block func_179223_d() {
        return block;
    }
}
