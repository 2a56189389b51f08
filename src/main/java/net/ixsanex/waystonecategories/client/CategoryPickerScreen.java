/*
 * Modal screen for filing one waystone: init builds a text box with a Create button for a new
 * name, one button per known category for the current page, page arrows when needed, and Clear and
 * Done buttons in the footer. Every choice goes through applyCategory, which stores the pick with
 * WscConfig.assign and returns to the parent screen. Paging re-runs init through rebuildWidgets,
 * so pageOffset is the only state carried between pages and it is clamped on each run. render
 * draws the title, the waystone name and its current category over the widgets.
 */
package net.ixsanex.waystonecategories.client;

import java.util.Collection;
import java.util.List;

import net.ixsanex.waystonecategories.WscConfig;
import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Modal dialog for filing one waystone under a category: pick an existing category or type a new
 * one. Returns to the parent screen with the chosen category applied.
 */
public class CategoryPickerScreen extends Screen {

    private static final int ROW_HEIGHT = 22;
    private static final int TITLE_Y = 20;
    private static final int NAME_Y = 34;
    private static final int CURRENT_Y = 50;
    private static final int SEARCH_Y = 66;
    /**
     * Fixed y positions stacked top-down: title, waystone name, current category, then the name
     * box, with the category list starting 30 px below the box.
     */
    private static final int LIST_TOP = 96;

    private final Screen parent;
    private final Waystone waystone;
    private final Collection<Waystone> allWaystones;

    private List<String> categories;
    private EditBox nameBox;
    private int pageOffset;
    private int rowsPerPage = 1;

    public CategoryPickerScreen(Screen parent, Waystone waystone, Collection<Waystone> allWaystones) {
        super(Component.translatable("gui.waystonecategories.picker.title"));
        this.parent = parent;
        this.waystone = waystone;
        this.allWaystones = allWaystones;
    }

    @Override
    protected void init() {
        WscConfig config = WscConfig.get();
        // Recomputed on every init; the catch-all category is excluded, so Clear is the way to
        // drop an explicit pick.
        categories = config.knownCategories(allWaystones);

        int centerX = width / 2;
        nameBox = new EditBox(font, centerX - 100, SEARCH_Y, 148, 20, Component.empty());
        nameBox.setMaxLength(48);
        nameBox.setHint(Component.translatable("gui.waystonecategories.picker.new_hint"));
        addRenderableWidget(nameBox);

        addRenderableWidget(Button.builder(Component.translatable("gui.waystonecategories.picker.create"), button -> {
                    applyCategory(nameBox.getValue());
                })
                .bounds(centerX + 52, SEARCH_Y, 48, 20)
                .build());

        // space below the list is reserved for the footer buttons
        int free = height - LIST_TOP - 74;
        // The list gets the height between LIST_TOP and 74 px above the bottom; with height 300
        // that is 130 px, so 130 / 22 = 5 rows, and never fewer than one.
        rowsPerPage = Math.max(1, free / ROW_HEIGHT);
        // Ceiling division: 12 categories at 5 per page gives (12 + 4) / 5 = 3 pages; an empty
        // list still counts as one page.
        int totalPages = Math.max(1, (categories.size() + rowsPerPage - 1) / rowsPerPage);
        // Pulls an offset left over from a taller window or a longer category list back into
        // range.
        pageOffset = Math.max(0, Math.min(pageOffset, totalPages - 1));

        int y = LIST_TOP;
        for (int i = 0; i < rowsPerPage; i++) {
            int index = pageOffset * rowsPerPage + i;
            if (index >= categories.size()) {
                break;
            }
            String category = categories.get(index);
            addRenderableWidget(Button.builder(Component.literal(category), button -> applyCategory(category))
                    .bounds(centerX - 100, y, 200, 20)
                    .build());
            y += ROW_HEIGHT;
        }

        if (totalPages > 1) {
            Button prev = Button.builder(Component.literal("<"), button -> {
                        // The arrows are disabled at either end, so the offset cannot leave range
                        // through them; rebuildWidgets runs init again with the new offset.
                        pageOffset--;
                        rebuildWidgets();
                    })
                    .bounds(centerX - 124, LIST_TOP, 20, 20)
                    .build();
            prev.active = pageOffset > 0;
            addRenderableWidget(prev);

            Button next = Button.builder(Component.literal(">"), button -> {
                        pageOffset++;
                        rebuildWidgets();
                    })
                    .bounds(centerX + 104, LIST_TOP, 20, 20)
                    .build();
            next.active = pageOffset < totalPages - 1;
            addRenderableWidget(next);
        }

        int footerY = height - 52;
        addRenderableWidget(Button.builder(Component.translatable("gui.waystonecategories.picker.clear"),
                        button -> applyCategory(null))
                .bounds(centerX - 100, footerY, 98, 20)
                .build());

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(centerX + 2, footerY, 98, 20)
                .build());
    }

    private void applyCategory(String category) {
        // assign treats null or blank as removing the explicit pick, so Clear and an empty Create
        // end the same way; a name typed with surrounding spaces is stored trimmed.
        WscConfig.get().assign(waystone, category);
        onClose();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.drawCenteredString(font, title, width / 2, TITLE_Y, 0xFFFFFF);

        String name = waystone.getName().getString();
        if (name.isBlank()) {
            // Falls back to the Waystones mod's translation for unnamed waystones.
            name = Component.translatable("gui.waystones.waystone_selection.unnamed_waystone").getString();
        }
        guiGraphics.drawCenteredString(font, Component.literal(name).withStyle(ChatFormatting.YELLOW), width / 2,
                NAME_Y, 0xFFFFFF);

        // Read from the config on every frame, so with no explicit pick it shows the name-prefix
        // or catch-all category.
        String current = WscConfig.get().categoryFor(waystone);
        guiGraphics.drawCenteredString(
                font,
                Component.translatable("gui.waystonecategories.picker.current", current)
                        .withStyle(ChatFormatting.GRAY),
                width / 2,
                CURRENT_Y,
                0xFFFFFF);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running underneath while the dialog is open.
        return false;
    }
}
