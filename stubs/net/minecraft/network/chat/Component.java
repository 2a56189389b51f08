package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

/**
 * Stand-in for the game's text: literal text, or a key translated from the en_us.json lang files
 * of every namespace on the classpath, with an optional colour.
 */
public final class Component {

    private static Map<String, String> language;

    /** The literal text, or the translation key when {@code args} is not null. */
    private final String text;
    private final Object[] args;
    private final ChatFormatting style;

    private Component(String text, Object[] args, ChatFormatting style) {
        this.text = text;
        this.args = args;
        this.style = style;
    }

    public static Component literal(String text) {
        return new Component(text, null, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, null);
    }

    public static Component empty() {
        return literal("");
    }

    public Component withStyle(ChatFormatting style) {
        return new Component(text, args, style);
    }

    public ChatFormatting getStyle() {
        return style;
    }

    public String getString() {
        if (args == null) {
            return text;
        }
        Object[] filled = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        // As in the game, a key that no lang file holds shows as the key itself.
        return String.format(language().getOrDefault(text, text), filled);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                // Only folders are read: the stand-in client runs from the build's class folders.
                for (URL assets : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                    if (!assets.getProtocol().equals("file")) continue;
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(assets.toURI()))) {
                        for (Path namespace : namespaces) {
                            Path file = namespace.resolve("lang/en_us.json");
                            if (!Files.isRegularFile(file)) continue;
                            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                JsonParser.parseReader(reader).getAsJsonObject()
                                        .entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return language;
    }
}
