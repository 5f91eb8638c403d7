/*
 * Carries a server scan result to the client and hands it to the open finder screen. toBytes
 * writes the number of item keys, then for each key its wrapper bytes, the location count and each
 * location; fromBytes reads that same sequence back into a new map. On the client the handler
 * queues delivery with func_152344_a, rekeys the map by ItemStack, and passes it to
 * GuiContainerFinder.receiveScanResults only when that screen is current.
 */
package com.cyteno.network;

import com.cyteno.client.gui.GuiContainerFinder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketScanResult implements IMessage {
    /**
     * On the sending side this is the scan map itself, not a copy; on the receiving side fromBytes
     * fills it.
     */
    private Map<ItemStackWrapper, List<ItemLocationData>> itemData;

    /**
     * Forge builds incoming messages with this constructor before fromBytes fills them.
     */
    public PacketScanResult() {
        this.itemData = new HashMap<>();
    }

    public PacketScanResult(Map<ItemStackWrapper, List<ItemLocationData>> itemData) {
        this.itemData = itemData;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // The map is replaced rather than added to, so only the decoded data remains.
        itemData = new HashMap<>();

        // Counts are read as ints in the order toBytes writes them; any change to one method must
        // be mirrored in the other.
        int numItems = buf.readInt();
        for (int i = 0; i < numItems; i++) {
            ItemStackWrapper wrapper = new ItemStackWrapper();
            wrapper.fromBytes(buf);

            int numLocations = buf.readInt();
            List<ItemLocationData> locations = new ArrayList<>();

            for (int j = 0; j < numLocations; j++) {
                ItemLocationData location = new ItemLocationData();
                location.fromBytes(buf);
                locations.add(location);
            }

            itemData.put(wrapper, locations);
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(itemData.size());

        for (Map.Entry<ItemStackWrapper, List<ItemLocationData>> entry : itemData.entrySet()) {
            entry.getKey().toBytes(buf);

            buf.writeInt(entry.getValue().size());
            for (ItemLocationData location : entry.getValue()) {
                location.toBytes(buf);
            }
        }
    }

    // Handler for the result packet - runs on client
    public static class Handler implements IMessageHandler<PacketScanResult, IMessage> {
        @Override
        public IMessage onMessage(PacketScanResult message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                handlePacket(message);
            });
            return null;
        }

        /**
         * Keys become the wrapped stacks from getStack, and the location lists are passed on as
         * they are. If another screen or no screen is open, the results are dropped.
         */
        private void handlePacket(PacketScanResult message) {
            // Convert wrapper map back to ItemStack map for GUI
            Map<ItemStack, List<ItemLocationData>> itemMap = new HashMap<>();

            for (Map.Entry<ItemStackWrapper, List<ItemLocationData>> entry : message.itemData.entrySet()) {
                ItemStack stack = entry.getKey().getStack();
                itemMap.put(stack, entry.getValue());
            }

            // If we have a GUI open, deliver the results
            if (Minecraft.func_71410_x().field_71462_r instanceof GuiContainerFinder) {
                ((GuiContainerFinder) Minecraft.func_71410_x().field_71462_r).receiveScanResults(itemMap);
            }
        }
    }
}
