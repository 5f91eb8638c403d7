// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.block;

import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;

public class Block {
    private final Item item;

    /** Registers the block's item under the block's name. */
    public Block(String name, String displayName) {
        this.item = displayName == null ? null : Item.register(name, new ItemBlock(this, displayName));
    }

    public static Block func_149634_a(Item item) {
        return item instanceof ItemBlock ? ((ItemBlock) item).func_179223_d() : Blocks.field_150350_a;
    }

    public static Item func_150898_a(Block block) {
        return block.item;
    }
}
