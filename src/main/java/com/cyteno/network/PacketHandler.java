/*
 * Sets up the mod's "cyteno" network channel and registers its three message types with their
 * handlers. Each registration takes the next number from packetId, so the order of the calls fixes
 * each message's id.
 */
package com.cyteno.network;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class PacketHandler {
    public static final SimpleNetworkWrapper INSTANCE =
            NetworkRegistry.INSTANCE.newSimpleChannel("cyteno");

    /**
     * Ends at 3 after init, because the registrations take ids 0, 1 and 2 in order. Calling init a
     * second time would continue from 3.
     */
    private static int packetId = 0;

    /**
     * Side.SERVER marks the scan request and highlight as client-to-server messages, and the scan
     * result as server-to-client.
     */
    public static void init() {
        // Register messages with their handlers
        INSTANCE.registerMessage(PacketRequestScan.Handler.class,
                PacketRequestScan.class, packetId++, Side.SERVER);
        INSTANCE.registerMessage(PacketScanResult.Handler.class,
                PacketScanResult.class, packetId++, Side.CLIENT);
        INSTANCE.registerMessage(PacketHighlightContainer.Handler.class,
                PacketHighlightContainer.class, packetId++, Side.SERVER);
    }
}
