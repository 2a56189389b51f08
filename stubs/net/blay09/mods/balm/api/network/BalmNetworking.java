package net.blay09.mods.balm.api.network;

/** Stand-in for Balm's networking. No server is rebuilt, so a message for it is printed instead. */
public class BalmNetworking {

    public void sendToServer(Object message) {
        System.out.println("to server: " + message);
    }
}
