package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the game client: a window of a fixed GUI size, its font, the player and the open screen. */
public class Minecraft {

    private static Minecraft instance;

    public final Font font = new Font();
    public Player player;
    public Screen screen;
    /** Whether a shift key is held; the stand-in client sets it around a shift-click. */
    public boolean shiftDown;
    private final int width;
    private final int height;

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Opens a screen at the window's size, or closes the open one when given null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }
}
