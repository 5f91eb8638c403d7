// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.relauncher.Side;

public class FMLPreInitializationEvent {
    private final File configDir;
    private final String modid;
    private final Side side;

    public FMLPreInitializationEvent(File configDir, String modid, Side side) {
        this.configDir = configDir;
        this.modid = modid;
        this.side = side;
    }

    public File getSuggestedConfigurationFile() {
        return new File(configDir, modid + ".cfg");
    }

    public Side getSide() {
        return side;
    }
}
