/*
 * Wraps an ItemStack so it can be used as a key and sent over the network. Count is ignored: the
 * constructor keeps a copy with its size set to 1, and equality depends only on item, metadata and
 * NBT. hashCode is derived from the same three parts and cached, and fromBytes clears the cache
 * whenever it replaces the stack.
 */
package com.cyteno.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.ByteBufUtils;

public class ItemStackWrapper {
    private ItemStack stack;
    /**
     * Valid only while hashComputed is true, and reset whenever stack is replaced.
     */
    private int cachedHashCode;  // Cache the hashCode
    private boolean hashComputed;  // Track if hash has been computed

    public ItemStackWrapper() {
        this.stack = ItemStack.field_190927_a;
        this.hashComputed = false;
    }

    /**
     * Copying means later changes to the caller's stack do not alter this wrapper's equality or
     * cached hash.
     */
    public ItemStackWrapper(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) {
            this.stack = ItemStack.field_190927_a;
        } else {
            // Store a copy with stack size 1 for proper comparison
            this.stack = stack.func_77946_l();
            this.stack.func_190920_e(1);
        }
        this.hashComputed = false;
    }

    /**
     * Returns a copy, so callers cannot mutate the stored stack behind the cached hash.
     */
    public ItemStack getStack() {
        return stack.func_77946_l();
    }

    /**
     * An empty or null argument matches only an empty wrapper; otherwise the item, the metadata
     * and then func_77970_a must all agree. The other stack's count plays no part.
     */
    public boolean isSimilar(ItemStack other) {
        if (other == null || other.func_190926_b()) {
            return stack.func_190926_b();
        }
        if (stack.func_190926_b()) {
            return false;
        }

        // Check if items are the same
        if (stack.func_77973_b() != other.func_77973_b()) {
            return false;
        }

        // Check if metadata matches
        if (stack.func_77960_j() != other.func_77960_j()) {
            return false;
        }

        // Check if NBT matches (if present)
        return ItemStack.func_77970_a(stack, other);
    }

    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeItemStack(buf, stack);
    }

    /**
     * readItemStack may yield null, which is replaced so later methods never see a null stack.
     */
    public void fromBytes(ByteBuf buf) {
        stack = ByteBufUtils.readItemStack(buf);
        // Ensure we always have a non-null ItemStack
        if (stack == null) {
            stack = ItemStack.field_190927_a;
        }
        hashComputed = false;
    }

    /**
     * Compares the two wrapped stacks through isSimilar, so wrappers of 1 and 64 of the same item
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemStackWrapper that = (ItemStackWrapper) o;
        return isSimilar(that.stack);
    }

    /**
     * Combines the item's id, the metadata and, when present, the NBT hash with the usual
     * multiply-by-31 scheme. Stacks that are equal share all three parts, so they produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        // Cache the hashCode once computed
        if (!hashComputed) {
            int result = Item.func_150891_b(stack.func_77973_b());
            result = 31 * result + stack.func_77960_j();
            NBTTagCompound nbt = stack.func_77978_p();
            if (nbt != null) {
                result = 31 * result + nbt.hashCode();
            }
            cachedHashCode = result;
            hashComputed = true;
        }
        return cachedHashCode;
    }
}
