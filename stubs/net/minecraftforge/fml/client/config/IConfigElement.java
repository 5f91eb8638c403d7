// Stand-in for Forge 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraftforge.fml.client.config;

public interface IConfigElement {
    String getName();

    String getLanguageKey();

    Object get();

    void set(Object value);
}
