package net.blay09.mods.waystones.client.gui.widget;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Stand-in for the Waystones arrow that moves an entry up (sortDir -1) or down (+1). */
public class SortWaystoneButton extends Button {

    public SortWaystoneButton(int x, int y, int sortDir, int visibleTop, int visibleHeight, OnPress onPress) {
        // The visible region clips the arrow in a scrolled list; the stand-in's lists page instead.
        super(x, y, 11, 9, Component.literal(sortDir < 0 ? "^" : "v"), onPress);
    }
}
