/*
 * A 16 px pencil-icon widget placed on a waystone row; it draws no text, shows the waystone's
 * current category in its tooltip and on click only runs the callback its creator supplied. The
 * waystone is kept so the creator can read it back through getWaystone.
 */
package net.ixsanex.waystonecategories.client;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** Small per-row button that opens the category picker for one waystone. */
public class CategoryAssignButton extends AbstractWidget {

    private final Waystone waystone;
    private final Runnable onClicked;

    public CategoryAssignButton(int x, int y, Waystone waystone, String category, Runnable onClicked) {
        // The "#" label is never drawn by renderWidget; it only feeds the default narration text.
        super(x, y, Icons.SIZE, Icons.SIZE, Component.literal("#"));
        this.waystone = waystone;
        this.onClicked = onClicked;
        setTooltip(Tooltip.create(Component.translatable("gui.waystonecategories.assign.tooltip", category)));
    }

    public Waystone getWaystone() {
        return waystone;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int left = getX();
        int top = getY();
        // Hover is computed from the passed mouse position against the widget's own bounds,
        // inclusive on the left and top edges and exclusive on the right and bottom.
        boolean hovered = mouseX >= left && mouseY >= top && mouseX < left + width && mouseY < top + height;
        if (hovered) {
            // Hovered draws a warm tint at full alpha; otherwise a grey tint at 60% alpha.
            Icons.draw(guiGraphics, Icons.PENCIL, left, top, 1f, 0.84f, 0.5f, 1f);
        } else {
            Icons.draw(guiGraphics, Icons.PENCIL, left, top, 0.75f, 0.75f, 0.75f, 0.6f);
        }
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onClicked.run();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        defaultButtonNarrationText(narrationElementOutput);
    }
}
