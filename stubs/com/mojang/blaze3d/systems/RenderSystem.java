package com.mojang.blaze3d.systems;

/** Stand-in for the game's render state. Nothing is drawn here, so blending has nothing to change. */
public final class RenderSystem {

    private RenderSystem() {}

    public static void enableBlend() {}

    public static void disableBlend() {}
}
