package net.blay09.mods.waystones.client.gui.widget;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Stand-in for the Waystones button that forgets a waystone; what it does is the caller's action. */
public class RemoveWaystoneButton extends Button {

    public RemoveWaystoneButton(int x, int y, int visibleTop, int visibleHeight, Waystone waystone, OnPress onPress) {
        super(x, y, 13, 13, Component.literal("x"), onPress);
    }
}
