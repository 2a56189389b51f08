package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for the game's 2D renderer. It draws no pixels: it records each string and icon it is
 * given, so that a screen can be printed as text.
 */
public class GuiGraphics {

    public final List<String> drawn = new ArrayList<>();
    private String tint = "1.0,1.0,1.0,1.0";

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        // Plain rectangles carry no text or icon, so there is nothing to record.
    }

    public void setColor(float red, float green, float blue, float alpha) {
        tint = red + "," + green + "," + blue + "," + alpha;
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        drawn.add("text \"" + text + "\" at " + x + "," + y);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        String style = text.getStyle() == null ? "" : " " + text.getStyle();
        drawn.add("text \"" + string + "\" at " + (x - font.width(string) / 2) + "," + y + style);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        // As the game does, a texture missing from the resources is reported, not skipped.
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        String kind = GuiGraphics.class.getClassLoader().getResource(path) == null ? "missing texture " : "icon ";
        drawn.add(kind + texture + " u=" + (int) u + " at " + x + "," + y + " tint " + tint);
    }
}
