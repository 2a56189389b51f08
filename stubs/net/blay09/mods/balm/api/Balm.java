package net.blay09.mods.balm.api;

import net.blay09.mods.balm.api.network.BalmNetworking;

/** Stand-in for Balm's entry point: its networking. */
public final class Balm {

    private static final BalmNetworking NETWORKING = new BalmNetworking();

    private Balm() {}

    public static BalmNetworking getNetworking() {
        return NETWORKING;
    }
}
