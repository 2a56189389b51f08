package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Stand-in for a widget's hover text. */
public class Tooltip {

    /**
     * Public here; the game keeps its tooltip's text private.
     */
    public final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }
}
