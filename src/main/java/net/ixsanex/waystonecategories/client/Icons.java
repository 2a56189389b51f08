/*
 * Draws 16 px icons from a 48 x 16 sheet holding three cells side by side; the icon constants are
 * each cell's x offset and are passed straight through as the texture u coordinate.
 */
package net.ixsanex.waystonecategories.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.ixsanex.waystonecategories.WaystoneCategories;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** The mod's own little icon sheet: 16 px cells side by side. */
public final class Icons {

    public static final ResourceLocation SHEET =
            ResourceLocation.fromNamespaceAndPath(WaystoneCategories.MOD_ID, "textures/gui/icons.png");

    public static final int SIZE = 16;
    private static final int SHEET_WIDTH = 48;
    private static final int SHEET_HEIGHT = SIZE;

    public static final int EYE_OPEN = 0;
    public static final int EYE_CLOSED = SIZE;
    public static final int PENCIL = SIZE * 2;

    private Icons() {}

    /** Draws one icon cell tinted with the given color. */
    public static void draw(GuiGraphics guiGraphics, int icon, int x, int y, float r, float g, float b, float a) {
        // Blending lets the tint's alpha fade the icon; the color is reset to white and blending
        // turned off afterwards so later draws are not tinted.
        RenderSystem.enableBlend();
        guiGraphics.setColor(r, g, b, a);
        guiGraphics.blit(SHEET, x, y, icon, 0f, SIZE, SIZE, SHEET_WIDTH, SHEET_HEIGHT);
        guiGraphics.setColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }
}
