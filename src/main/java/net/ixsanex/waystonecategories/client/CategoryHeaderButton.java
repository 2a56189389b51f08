/*
 * Draws a full-width, 20 px tall category header: a translucent bar with a thin rule below it, a
 * disclosure arrow, the category name with its entry count, and an eye icon in the rightmost 22
 * px. The collapsed and hidden flags are snapshots taken at construction, so a click changes the
 * config through WscConfig and then runs onChanged; the header only shows the new state once it is
 * created again. Clicks on the eye zone toggle hiding, clicks anywhere else toggle collapsing.
 */
package net.ixsanex.waystonecategories.client;

import net.ixsanex.waystonecategories.WscConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Collapse/expand toggle for one category, styled as a flat section divider. Clicking the eye at
 * the right edge toggles hiding instead.
 */
public class CategoryHeaderButton extends AbstractWidget {

    /** Width of the eye zone at the right edge of the header. */
    private static final int EYE_ZONE = 22;

    /**
     * Colors are ARGB ints; both bar colors are translucent black so the screen behind shows
     * through, and hovering only raises the alpha.
     */
    private static final int COLOR_TEXT = 0xFFFFD780;
    private static final int COLOR_TEXT_HIDDEN = 0xFF7A7A7A;
    private static final int COLOR_BAR = 0x55000000;
    private static final int COLOR_BAR_HOVER = 0x88000000;
    private static final int COLOR_RULE = 0x44FFFFFF;

    private final String category;
    private final int count;
    private final boolean collapsed;
    private final boolean hidden;
    private final Runnable onChanged;

    public CategoryHeaderButton(
            int x,
            int y,
            int width,
            String category,
            int count,
            boolean collapsed,
            boolean hidden,
            Runnable onChanged) {
        super(x, y, width, 20, Component.literal(category));
        this.category = category;
        this.count = count;
        this.collapsed = collapsed;
        this.hidden = hidden;
        this.onChanged = onChanged;
        setTooltip(Tooltip.create(Component.translatable("gui.waystonecategories.category_header.tooltip")));
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        int left = getX();
        int top = getY();
        boolean hovered = mouseX >= left && mouseY >= top && mouseX < left + width && mouseY < top + height;
        // The eye zone is tested only while the cursor is inside the widget, so overEye implies
        // hovered.
        boolean overEye = hovered && mouseX >= left + width - EYE_ZONE;

        // With height 20 the bar covers rows top+3 to top+17 and the 1 px rule sits at top+18,
        // leaving the last row empty.
        guiGraphics.fill(left, top + 3, left + width, top + height - 2, hovered ? COLOR_BAR_HOVER : COLOR_BAR);
        guiGraphics.fill(left, top + height - 2, left + width, top + height - 1, COLOR_RULE);

        int mid = top + height / 2;
        int color = hidden ? COLOR_TEXT_HIDDEN : COLOR_TEXT;
        drawArrow(guiGraphics, left + 5, mid, collapsed, color);

        String label = category + " (" + count + ")";
        // Label space excludes the eye zone and the 16 px indent plus 2 px; with width 200,
        // maxLabel is 200 - 22 - 18 = 160, and a longer label is cut to 160 minus the ellipsis
        // width before "..." is appended.
        int maxLabel = width - EYE_ZONE - 18;
        if (font.width(label) > maxLabel) {
            label = font.plainSubstrByWidth(label, maxLabel - font.width("...")) + "...";
        }
        guiGraphics.drawString(font, label, left + 16, top + 7, color);

        // The eye: full bright while the cursor is on the zone, dimmer otherwise; a hidden
        // category shows a faint closed eye.
        float intensity = hidden ? 0.55f : 1f;
        float eyeAlpha = overEye ? 1f : 0.7f;
        Icons.draw(guiGraphics, hidden ? Icons.EYE_CLOSED : Icons.EYE_OPEN,
                left + width - EYE_ZONE + 3, top + 2, intensity, intensity, intensity, eyeAlpha);
    }

    /**
     * Pointing right draws four 1 px columns shrinking from 8 to 2 px tall; otherwise four 1 px
     * rows shrinking from 7 to 1 px wide, a downward triangle. Collapsed headers get the
     * right-pointing one.
     */
    private static void drawArrow(GuiGraphics guiGraphics, int x, int y, boolean pointsRight, int color) {
        if (pointsRight) {
            for (int i = 0; i < 4; i++) {
                guiGraphics.fill(x + i, y - 4 + i, x + i + 1, y + 4 - i, color);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                guiGraphics.fill(x - 3 + i, y - 2 + i, x + 4 - i, y - 1 + i, color);
            }
        }
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        WscConfig config = WscConfig.get();
        // Uses the same 22 px zone as the render test, so the click that toggles hiding lands
        // exactly where the eye brightens.
        if (mouseX >= getX() + width - EYE_ZONE) {
            config.toggleHidden(category);
        } else {
            config.toggleCollapsed(category);
        }
        // Runs after the toggle has already been saved, so the callback sees the new state in the
        // config.
        onChanged.run();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        defaultButtonNarrationText(narrationElementOutput);
    }
}
