// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

public class Container {
    public List<Slot> field_75151_b = new ArrayList<>();

    /** addSlotToContainer */
    public Slot func_75146_a(Slot slot) {
        field_75151_b.add(slot);
        return slot;
    }
}
