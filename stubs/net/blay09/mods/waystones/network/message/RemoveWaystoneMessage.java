package net.blay09.mods.waystones.network.message;

import java.util.UUID;

/** Stand-in for the Waystones message that asks the server to forget a waystone for the player. */
public record RemoveWaystoneMessage(UUID waystoneUid) {}
