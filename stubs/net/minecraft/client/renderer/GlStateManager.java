// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.renderer;

/** GL state: nothing is painted here, so each call does nothing. */
public class GlStateManager {
    public enum SourceFactor { SRC_ALPHA }

    public enum DestFactor { ONE_MINUS_SRC_ALPHA }

    public static void func_179094_E() {
    }

    public static void func_179121_F() {
    }

    public static void func_179109_b(float x, float y, float z) {
    }

    public static void func_179097_i() {
    }

    public static void func_179126_j() {
    }

    public static void func_179147_l() {
    }

    public static void func_179084_k() {
    }

    public static void func_179090_x() {
    }

    public static void func_179098_w() {
    }

    public static void func_179131_c(float r, float g, float b, float a) {
    }

    public static void func_187401_a(SourceFactor src, DestFactor dst) {
    }

    public static void func_187441_d(float width) {
    }
}
