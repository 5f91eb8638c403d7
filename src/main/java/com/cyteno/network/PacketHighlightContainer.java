/*
 * Carries a block position and an item name from client to server. On arrival, the server sends
 * the player a chat line naming the item. toBytes and fromBytes serialize the two fields in the
 * same order.
 */
package com.cyteno.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketHighlightContainer implements IMessage {
    private BlockPos pos;
    private String itemName;

    /**
     * The empty constructor lets the channel create an instance before fromBytes fills it.
     */
    public PacketHighlightContainer() {
        this.pos = BlockPos.field_177992_a;
        this.itemName = "";
    }

    public PacketHighlightContainer(BlockPos pos, String itemName) {
        this.pos = pos;
        this.itemName = itemName;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads the long first and then the string, matching the write order in toBytes.
        pos = BlockPos.func_177969_a(buf.readLong());
        itemName = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(pos.func_177986_g());
        ByteBufUtils.writeUTF8String(buf, itemName);
    }

    public static class Handler implements IMessageHandler<PacketHighlightContainer, IMessage> {
        @Override
        public IMessage onMessage(PacketHighlightContainer message, MessageContext ctx) {
            // Takes the sending player from the server-side handler, which is valid only because
            // the message is registered for Side.SERVER.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // handlePacket does not run inside onMessage; it is handed as a Runnable to
            // func_152344_a on the player's world object, capturing the message and player.
            player.func_71121_q().func_152344_a(() -> handlePacket(message, player));
            // Returning null means no reply message is sent.
            return null;
        }

        /**
         * Only itemName is used here; pos is decoded but not read.
         */
        private void handlePacket(PacketHighlightContainer message, EntityPlayerMP player) {
            // Send message to player about the highlighted container
            player.func_145747_a(new TextComponentString("Highlighting container with " + message.itemName));
        }
    }
}
