package net.blay09.mods.waystones.client.gui.screen;

import java.util.Comparator;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.menu.WaystoneSelectionMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Stand-in for the Waystones screen that lists the player's waystones in the order the player set. */
public class WaystoneSelectionScreen extends WaystoneSelectionScreenBase {

    public WaystoneSelectionScreen(WaystoneSelectionMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public Comparator<Waystone> getSorting() {
        // No comparator: the player's own order, which the sort arrows change.
        return null;
    }

    @Override
    protected boolean allowSorting() {
        return true;
    }
}
