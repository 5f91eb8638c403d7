// Stand-in for LWJGL 2.9.3's GlobalLock (not the real class): lwjgl's Keyboard locks on it, and the lwjgl jar seals
// org.lwjgl.opengl, so with the GL11 stand-in the whole package must come from here.
package org.lwjgl.opengl;

final class GlobalLock {
    static final Object lock = new Object();

    private GlobalLock() {
    }
}
