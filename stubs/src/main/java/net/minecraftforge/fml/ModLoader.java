// Stand-in for Forge's mod loading: for each mod listed in a META-INF/mods.toml, constructs its @Mod class with
// its loading context, registers the @Mod.EventBusSubscriber classes beside it, fills the registers and posts
// the attribute creation event.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static boolean loaded;

    public static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, IEventBus> modBuses = new HashMap<>();
        try {
            for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Path root = Path.of(modsToml.toURI()).getParent().getParent();
                Matcher matcher = MOD_ID.matcher(Files.readString(Path.of(modsToml.toURI())));
                while (matcher.find()) {
                    modBuses.put(matcher.group(1), new EventBus());
                }
                List<Class<?>> classes;
                try (Stream<Path> files = Files.walk(root)) {
                    classes = files.filter(file -> file.toString().endsWith(".class")).<Class<?>>map(file -> load(loader, root.relativize(file))).toList();
                }
                for (Class<?> modClass : classes) {
                    Mod mod = modClass.getAnnotation(Mod.class);
                    if (mod != null && modBuses.containsKey(mod.value())) {
                        // Needs a public constructor taking the context; Forge's loader also
                        // accepts a no-argument one.
                        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBuses.get(mod.value())));
                    }
                }
                for (Class<?> subscriber : classes) {
                    Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                    if (annotation != null && modBuses.containsKey(annotation.modid())) {
                        (annotation.bus() == Mod.EventBusSubscriber.Bus.FORGE ? MinecraftForge.EVENT_BUS : modBuses.get(annotation.modid())).register(subscriber);
                    }
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to load mods", e);
        }
        // Posts only these two events after all mods are built; Forge runs many more loading
        // stages.
        modBuses.values().forEach(bus -> bus.post(new RegisterEvent()));
        modBuses.values().forEach(bus -> bus.post(new EntityAttributeCreationEvent()));
    }

    private static Class<?> load(ClassLoader loader, Path classFile) {
        String name = classFile.toString().replace(classFile.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
