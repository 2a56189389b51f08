package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for NeoForge's loader. It reads each META-INF/neoforge.mods.toml on the classpath,
 * weaves the mixin configs listed there into the classes beside it as they load, constructs each
 * client {@link Mod} class with an event bus and a container, and then starts the stand-in game
 * client with the arguments it was given.
 */
public final class StandInLoader {

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    /** Loads the game and its mods through the Mixin transformer. */
    static ClassLoader game;
    private static IMixinTransformer transformer;
    private static final Set<String> MOD_IDS = new HashSet<>();
    private static final List<String> MOD_CLASSES = new ArrayList<>();

    private StandInLoader() {}

    public static void main(String[] args) throws Throwable {
        start();
        try {
            for (String name : MOD_CLASSES) {
                Class<?> modClass = Class.forName(name, false, game);
                Mod mod = modClass.getAnnotation(Mod.class);
                if (MOD_IDS.contains(mod.value()) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                    modClass.getConstructor(IEventBus.class, ModContainer.class)
                            .newInstance(BusBuilder.builder().build(), new ModContainer());
                }
            }
            Class.forName("net.minecraft.client.main.Main", true, game)
                    .getMethod("main", String[].class)
                    .invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Boots Mixin and the game's class loader once; later starts in the same process reuse them. */
    private static synchronized void start() throws IOException {
        if (transformer != null) {
            return;
        }
        ClassLoader parent = StandInLoader.class.getClassLoader();
        List<String> roots = new ArrayList<>();
        game = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                URL url = parent.getResource(name.replace('.', '/') + ".class");
                // NeoForge's own classes stay outside the game, as they do in the real loader.
                if (url == null || name.startsWith("net.neoforged.")
                        || roots.stream().noneMatch(url.toString()::startsWith)) {
                    return super.loadClass(name, resolve);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null) {
                        byte[] bytes = transformer.transformClassBytes(name, name, classBytes(name));
                        loaded = defineClass(name, bytes, 0, bytes.length);
                    }
                    return loaded;
                }
            }
        };
        MixinBootstrap.init();
        for (URL toml : Collections.list(parent.getResources(MODS_TOML))) {
            String root = toml.toString().substring(0, toml.toString().length() - MODS_TOML.length());
            roots.add(root);
            readModsToml(toml);
            MOD_CLASSES.addAll(findModClasses(Path.of(URI.create(root))));
        }
        // The configs are in; the game itself is what loads next.
        StandInMixinService.phases.accept(Phase.DEFAULT);
        transformer = StandInMixinService.transformerFactory.createTransformer();
    }

    /** Takes the mod ids of the [[mods]] tables and hands Mixin the configs of the [[mixins]] tables. */
    private static void readModsToml(URL toml) throws IOException {
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String table = "";
        for (String line : text.lines().map(String::trim).toList()) {
            if (line.startsWith("[")) {
                table = line;
            } else if (line.matches("\\w+\\s*=\\s*\"[^\"]*\"")) {
                String key = line.substring(0, line.indexOf('=')).trim();
                String value = line.substring(line.indexOf('"') + 1, line.length() - 1);
                if (table.equals("[[mods]]") && key.equals("modId")) {
                    MOD_IDS.add(value);
                } else if (table.equals("[[mixins]]") && key.equals("config")) {
                    Mixins.addConfiguration(value);
                }
            }
        }
    }

    /** Reads the annotations of each class file under the root without loading any class. */
    private static List<String> findModClasses(Path root) throws IOException {
        String modDescriptor = Type.getDescriptor(Mod.class);
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null
                        && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(modDescriptor))) {
                    found.add(node.name.replace('/', '.'));
                }
            }
        }
        return found;
    }

    static byte[] classBytes(String name) throws ClassNotFoundException {
        try (InputStream in = StandInLoader.class.getClassLoader()
                .getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
