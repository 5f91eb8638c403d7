// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.common.eventhandler.Event;

public class GuiScreenEvent extends Event {
    private final GuiScreen gui;

    public GuiScreenEvent(GuiScreen gui) {
        this.gui = gui;
    }

    public GuiScreen getGui() {
        return gui;
    }

    public static class DrawScreenEvent extends GuiScreenEvent {
        public DrawScreenEvent(GuiScreen gui) {
            super(gui);
        }

        /** Posted after a screen drew a frame. */
        public static class Post extends DrawScreenEvent {
            /**
             * Forge's also passes mouse coordinates and partial ticks.
             */
            public Post(GuiScreen gui) {
                super(gui);
            }
        }
    }
}
