// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    private static final List<KeyBinding> ALL = new ArrayList<>();
    private final String description;
    private final int keyCode;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        ALL.add(this);
    }

    /** onTick: a press of every binding on that key. */
    public static void func_74507_a(int keyCode) {
        for (KeyBinding binding : ALL) {
            if (binding.keyCode == keyCode) binding.pressTime++;
        }
    }

    /** isPressed: takes one press. */
    public boolean func_151468_f() {
        if (pressTime == 0) return false;
        pressTime--;
        return true;
    }

    public String func_151464_g() {
        return description;
    }
}
