// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    /** Posted when a key is pressed in game (no screen open). */
    public static class KeyInputEvent extends InputEvent {
    }
}
