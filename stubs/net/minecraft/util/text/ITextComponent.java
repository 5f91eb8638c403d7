// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.util.text;

public interface ITextComponent {
    /** getUnformattedText */
    String func_150260_c();
}
