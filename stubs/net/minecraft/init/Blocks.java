// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.init;

import net.minecraft.block.Block;

/**
 * Each block here is built from an id and a display name, where the game fills these fields by
 * looking blocks up in its block registry.
 */
public class Blocks {
    public static final Block field_150350_a = new Block("minecraft:air", null);
    public static final Block field_150486_ae = new Block("minecraft:chest", "Chest");
    public static final Block field_190977_dl = shulker("white", "White");
    public static final Block field_190978_dm = shulker("orange", "Orange");
    public static final Block field_190979_dn = shulker("magenta", "Magenta");
    public static final Block field_190980_do = shulker("light_blue", "Light Blue");
    public static final Block field_190981_dp = shulker("yellow", "Yellow");
    public static final Block field_190982_dq = shulker("lime", "Lime");
    public static final Block field_190983_dr = shulker("pink", "Pink");
    public static final Block field_190984_ds = shulker("gray", "Gray");
    public static final Block field_190985_dt = shulker("silver", "Light Gray");
    public static final Block field_190986_du = shulker("cyan", "Cyan");
    public static final Block field_190987_dv = shulker("purple", "Purple");
    public static final Block field_190988_dw = shulker("blue", "Blue");
    public static final Block field_190989_dx = shulker("brown", "Brown");
    public static final Block field_190990_dy = shulker("green", "Green");
    public static final Block field_190991_dz = shulker("red", "Red");
    public static final Block field_190975_dA = shulker("black", "Black");

    private static Block shulker(String id, String colour) {
        return new Block("minecraft:" + id + "_shulker_box", colour + " Shulker Box");
    }
}
