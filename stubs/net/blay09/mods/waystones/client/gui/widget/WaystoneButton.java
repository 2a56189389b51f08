package net.blay09.mods.waystones.client.gui.widget;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Stand-in for the Waystones list row: a button named after its waystone. */
public class WaystoneButton extends Button {

    public WaystoneButton(int x, int y, Waystone waystone, OnPress onPress) {
        super(x, y, 200, 20, waystone.getName().getString().isBlank()
                ? Component.translatable("gui.waystones.waystone_selection.unnamed_waystone")
                : waystone.getName(), onPress);
    }
}
