/*
 * Keeps only an id and a name, unlike the mod's.
 */
package net.blay09.mods.waystones.core;

import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.network.chat.Component;

/** Stand-in for the Waystones mod's own waystone record. */
public record WaystoneImpl(UUID waystoneUid, Component name) implements Waystone {

    @Override
    public UUID getWaystoneUid() {
        return waystoneUid;
    }

    @Override
    public Component getName() {
        return name;
    }
}
