// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
