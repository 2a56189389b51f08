package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.client.gui.screen.WaystoneSelectionScreen;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.blay09.mods.waystones.core.WaystoneImpl;
import net.blay09.mods.waystones.menu.WaystoneSelectionMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in game client. It gives the player the waystones named in the file given as its argument
 * (one name a line), opens the Waystones selection screen over them, then plays the commands on
 * standard input as the player's clicks and keys, printing the screen after each one:
 * {@code click X Y}, {@code shift-click X Y}, {@code type TEXT} and {@code esc}.
 */
public final class Main {

    private Main() {}

    public static void main(String[] args) throws IOException {
        // The game's default GUI size; the system properties guiWidth and guiHeight change it.
        Minecraft minecraft = new Minecraft(Integer.getInteger("guiWidth", 427), Integer.getInteger("guiHeight", 240));
        minecraft.player = new Player();
        List<Waystone> waystones = PlayerWaystoneManager.getWaystones(minecraft.player);
        for (String name : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
            // Derived from the name, so that picks saved by one run apply to the next.
            UUID uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
            waystones.add(new WaystoneImpl(uid, Component.literal(name)));
        }
        minecraft.setScreen(new WaystoneSelectionScreen(new WaystoneSelectionMenu(new ArrayList<>(waystones)),
                new Inventory(), Component.translatable("gui.waystones.waystone_selection.title")));

        // The pointer stays where it last clicked, so hovered widgets draw as the player sees them.
        int mouseX = -1;
        int mouseY = -1;
        print(minecraft.screen, mouseX, mouseY);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (minecraft.screen != null && (line = in.readLine()) != null) {
            System.out.println("> " + line);
            String[] words = line.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            Screen screen = minecraft.screen;
            if (words[0].equals("click") || words[0].equals("shift-click")) {
                String[] point = rest.trim().split("\\s+");
                mouseX = Integer.parseInt(point[0]);
                mouseY = Integer.parseInt(point[1]);
                minecraft.shiftDown = words[0].equals("shift-click");
                screen.mouseClicked(mouseX, mouseY, 0);
                minecraft.shiftDown = false;
            } else if (words[0].equals("type")) {
                for (char character : rest.toCharArray()) {
                    screen.charTyped(character, 0);
                }
            } else if (words[0].equals("esc")) {
                screen.onClose();
            } else if (!words[0].isEmpty()) {
                System.out.println("unknown command: " + line);
            }
            if (minecraft.screen != null) {
                print(minecraft.screen, mouseX, mouseY);
            }
        }
    }

    private static void print(Screen screen, int mouseX, int mouseY) {
        System.out.println("screen \"" + screen.getTitle().getString() + "\" " + screen.width + "x" + screen.height);
        for (AbstractWidget widget : screen.children()) {
            String tooltip = widget.getTooltip() == null ? "" : " tooltip \"" + widget.getTooltip().message.getString() + "\"";
            System.out.println("  " + widget.getClass().getSimpleName() + " " + widget.getX() + "," + widget.getY()
                    + " " + widget.getWidth() + "x" + widget.getHeight() + (widget.active ? "" : " inactive")
                    + " \"" + widget.getMessage().getString() + "\"" + tooltip);
        }
        GuiGraphics guiGraphics = new GuiGraphics();
        screen.render(guiGraphics, mouseX, mouseY, 0f);
        for (String drawn : guiGraphics.drawn) {
            System.out.println("  drew " + drawn);
        }
    }
}
