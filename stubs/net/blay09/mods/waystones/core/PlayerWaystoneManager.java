package net.blay09.mods.waystones.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the Waystones mod's record of the waystones each player has activated. */
public final class PlayerWaystoneManager {

    /**
     * Activations are held only in memory, per player object, unlike the Waystones mod, which
     * saves them with the player.
     */
    private static final Map<Player, List<Waystone>> ACTIVATED = new WeakHashMap<>();

    private PlayerWaystoneManager() {}

    public static List<Waystone> getWaystones(Player player) {
        return ACTIVATED.computeIfAbsent(player, key -> new ArrayList<>());
    }

    public static void deactivateWaystone(Player player, Waystone waystone) {
        getWaystones(player).remove(waystone);
    }
}
