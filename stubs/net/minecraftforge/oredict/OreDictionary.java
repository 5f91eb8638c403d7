// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class OreDictionary {
    public static final int WILDCARD_VALUE = Short.MAX_VALUE;
    private static final List<String> names = new ArrayList<>();
    private static final List<List<ItemStack>> ores = new ArrayList<>();

    public static void registerOre(String name, ItemStack ore) {
        int id = names.indexOf(name);
        if (id < 0) {
            id = names.size();
            names.add(name);
            ores.add(new ArrayList<>());
        }
        ores.get(id).add(ore.func_77946_l());
    }

    /**
     * An empty stack is matched like any other, whereas Forge's getOreIDs throws
     * IllegalArgumentException for it.
     */
    public static int[] getOreIDs(ItemStack stack) {
        List<Integer> ids = new ArrayList<>();
        for (int id = 0; id < ores.size(); id++) {
            for (ItemStack ore : ores.get(id)) {
                if (ore.func_77973_b() == stack.func_77973_b()
                        && (ore.func_77960_j() == WILDCARD_VALUE || ore.func_77960_j() == stack.func_77960_j())) {
                    ids.add(id);
                    break;
                }
            }
        }
        return ids.stream().mapToInt(Integer::intValue).toArray();
    }

    public static String getOreName(int id) {
        return id >= 0 && id < names.size() ? names.get(id) : "Unknown";
    }
}
