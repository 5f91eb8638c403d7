// Stand-in for Forge 1.12.2's mod loader (not the real class): does Forge's part for one @Mod class on the client.
package net.minecraftforge.fml.common;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

public class Loader {
    /**
     * Registers the mod's client @Mod.EventBusSubscriber classes, constructs the mod class, calls its
     * pre-init handlers with the config folder, and loads its lang file. Returns the mod's instance.
     */
    public static Object loadMod(Class<?> modClass, File configDir) throws Exception {
        Mod mod = modClass.getAnnotation(Mod.class);
        for (Class<?> cls : modClasses(modClass)) {
            Mod.EventBusSubscriber subscriber = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Side.CLIENT)) MinecraftForge.EVENT_BUS.register(cls);
        }
        Object instance = modClass.getDeclaredConstructor().newInstance();
        FMLPreInitializationEvent preInit = new FMLPreInitializationEvent(configDir, mod.modid(), Side.CLIENT);
        for (Method method : modClass.getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(preInit)) method.invoke(instance, preInit);
        }
        I18n.load(mod.modid());
        return instance;
    }

    /** The mod list's Config button: the screen of the mod's gui factory, over parent. */
    public static void openConfigGui(Class<?> modClass, GuiScreen parent) throws Exception {
        IModGuiFactory factory = (IModGuiFactory) Class.forName(modClass.getAnnotation(Mod.class).guiFactory()).getDeclaredConstructor().newInstance();
        factory.initialize(Minecraft.func_71410_x());
        if (factory.hasConfigGui()) Minecraft.func_71410_x().func_147108_a(factory.createConfigGui(parent));
    }

    /** The classes in the mod class's package and below, from its class folder. */
    private static List<Class<?>> modClasses(Class<?> modClass) throws IOException, URISyntaxException {
        Path root = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackage().getName().replace('.', '/')))) {
            return files.filter(p -> p.toString().endsWith(".class")).map(p -> {
                String name = root.relativize(p).toString().replace(File.separatorChar, '.');
                try {
                    return Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }).collect(Collectors.toList());
        }
    }
}
