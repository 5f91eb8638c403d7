// Stand-in for LWJGL 2.9.3's GL11 (not the real class): the real one needs a native OpenGL context, which no machine here has.
package org.lwjgl.opengl;

/**
 * All calls do nothing; LWJGL's reach OpenGL.
 */
public final class GL11 {
    public static final int GL_LINES = 0x0001;
    public static final int GL_QUADS = 0x0007;
    public static final int GL_SCISSOR_TEST = 0x0C11;

    private GL11() {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glScissor(int x, int y, int width, int height) {
    }
}
