// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.block;

public class BlockChest {
    /** A chest pairs into a double chest only with a chest of its own type. */
    public enum Type {
        BASIC,
        TRAP
    }
}
