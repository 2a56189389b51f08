package net.blay09.mods.waystones.api;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/** Stand-in for the Waystones mod's waystone: an id and a name. */
public interface Waystone {

    UUID getWaystoneUid();

    Component getName();
}
