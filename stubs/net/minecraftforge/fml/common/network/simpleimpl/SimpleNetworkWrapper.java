// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraftforge.fml.relauncher.Side;

/**
 * A message channel between the client and the integrated server: the sender's toBytes, then at the
 * receiving side's next tick a fresh message's fromBytes and the handler registered for that side.
 */
public class SimpleNetworkWrapper {
    private final String channelName;
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Class<?>, Integer> discriminators = new HashMap<>();
    private final Map<Side, Map<Class<?>, IMessageHandler<IMessage, ?>>> handlers = new EnumMap<>(Side.class);

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int id, Side side) {
        types.put(id, type);
        discriminators.put(type, id);
        try {
            handlers.computeIfAbsent(side, s -> new HashMap<>()).put(type, (IMessageHandler<IMessage, ?>) handler.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void sendToServer(IMessage message) {
        IntegratedServer server = Minecraft.func_71410_x().func_71401_C();
        ByteBuf buf = encode(message);
        // Forge runs handlers on the network thread, whereas here they run as a task on the
        // receiving side's main thread.
        server.func_152344_a(() -> receive(buf, new MessageContext(server.connection, Side.SERVER)));
    }

    /**
     * The player argument is ignored, so the message always goes to the one local client.
     */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        ByteBuf buf = encode(message);
        Minecraft.func_71410_x().func_152344_a(() -> receive(buf, new MessageContext(null, Side.CLIENT)));
    }

    private ByteBuf encode(IMessage message) {
        Integer id = discriminators.get(message.getClass());
        if (id == null) throw new IllegalArgumentException("Undefined message " + message.getClass().getName() + " in channel " + channelName);
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(id);
        message.toBytes(buf);
        return buf;
    }

    private void receive(ByteBuf buf, MessageContext ctx) {
        Class<? extends IMessage> type = types.get((int) buf.readByte());
        IMessageHandler<IMessage, ?> handler = handlers.getOrDefault(ctx.side, new HashMap<>()).get(type);
        if (handler == null) throw new IllegalStateException("No handler on side " + ctx.side + " for " + type.getName() + " in channel " + channelName);
        IMessage message;
        try {
            message = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        message.fromBytes(buf);
        IMessage reply = handler.onMessage(message, ctx);
        if (reply != null && ctx.side == Side.SERVER) sendTo(reply, ctx.getServerHandler().field_147369_b);
        else if (reply != null) sendToServer(reply);
    }
}
