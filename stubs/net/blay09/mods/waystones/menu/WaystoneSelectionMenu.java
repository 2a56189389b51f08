package net.blay09.mods.waystones.menu;

import java.util.List;

import net.blay09.mods.waystones.api.Waystone;

/** Stand-in for the menu behind the Waystones selection screen: the waystones it offers, in the player's order. */
public class WaystoneSelectionMenu {

    private final List<Waystone> waystones;

    public WaystoneSelectionMenu(List<Waystone> waystones) {
        this.waystones = waystones;
    }

    public List<Waystone> getWaystones() {
        return waystones;
    }
}
