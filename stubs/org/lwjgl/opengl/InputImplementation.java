// Stand-in for LWJGL 2.9.3's InputImplementation (not the real interface): the type of a field of lwjgl's Mouse and
// Keyboard, which must come from here with the GL11 stand-in, as the lwjgl jar seals org.lwjgl.opengl.
package org.lwjgl.opengl;

public interface InputImplementation {
}
