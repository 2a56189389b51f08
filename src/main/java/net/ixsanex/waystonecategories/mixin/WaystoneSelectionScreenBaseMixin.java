/*
 * Reworks the waystone selection screen when the config is enabled, listing category header rows
 * and waystone rows from CategoryLayout.buildRows with a computed number of rows per page. After
 * the base init, the screen is resized, the paging buttons are swapped and the list is rebuilt;
 * later updateList calls are redirected to the same rebuild and the original is cancelled. Each
 * rebuild recomputes rows from the shadowed waystones, search text and sorting, removes the
 * previous row widgets and adds those for the current page. pageOffset, buttonsPerPage,
 * filteredWaystones and the two paging buttons are shared between the base screen and this code.
 */
package net.ixsanex.waystonecategories.mixin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import net.ixsanex.waystonecategories.CategoryLayout;
import net.ixsanex.waystonecategories.Row;
import net.ixsanex.waystonecategories.WscConfig;
import net.ixsanex.waystonecategories.client.CategoryAssignButton;
import net.ixsanex.waystonecategories.client.CategoryHeaderButton;
import net.ixsanex.waystonecategories.client.CategoryPickerScreen;
import net.blay09.mods.balm.api.Balm;
import net.blay09.mods.balm.mixin.ScreenAccessor;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.client.gui.screen.WaystoneSelectionScreenBase;
import net.blay09.mods.waystones.client.gui.widget.ITooltipProvider;
import net.blay09.mods.waystones.client.gui.widget.RemoveWaystoneButton;
import net.blay09.mods.waystones.client.gui.widget.SortWaystoneButton;
import net.blay09.mods.waystones.client.gui.widget.WaystoneButton;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.blay09.mods.waystones.menu.WaystoneSelectionMenu;
import net.blay09.mods.waystones.network.message.RemoveWaystoneMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the paging of the Waystone Selection screen with category headers and a configurable
 * number of rows per page, adding per-row category assignment and per-category move buttons
 * when WaystoneCategories is enabled.
 */
@Mixin(WaystoneSelectionScreenBase.class)
public abstract class WaystoneSelectionScreenBaseMixin extends AbstractContainerScreen<WaystoneSelectionMenu> {

    /**
     * Shadowed fields are the base screen's own state, so writing them here changes what the base
     * class reads.
     */
    @Shadow @Final private Collection<Waystone> waystones;
    @Shadow private List<Waystone> filteredWaystones;
    @Shadow @Final private List<ITooltipProvider> tooltipProviders;
    @Shadow private String searchText;
    @Shadow private Button btnPrevPage;
    @Shadow private Button btnNextPage;
    @Shadow private EditBox searchBox;
    @Shadow private int pageOffset;
    @Shadow private int headerY;
    @Shadow private int buttonsPerPage;

    private WaystoneSelectionScreenBaseMixin(WaystoneSelectionMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Shadow public abstract Comparator<Waystone> getSorting();
    @Shadow protected abstract boolean allowSorting();
    /**
     * These bodies are never run; Mixin binds the shadow declarations to the target's methods.
     */
    @Shadow private WaystoneButton createWaystoneButton(int y, Waystone waystone) { throw new AssertionError("shadow"); }
    @Shadow private boolean allowDeletion(Waystone waystone) { throw new AssertionError("shadow"); }
    @Shadow private void sortWaystone(Waystone waystone, int sortDir) { throw new AssertionError("shadow"); }

    /**
     * Runs at RETURN so the base init has already built the search box and paging buttons that are
     * moved and replaced below.
     */
    @Inject(method = "init", at = @At("RETURN"))
    private void wsc$afterInit(CallbackInfo ci) {
        WscConfig config = WscConfig.get();
        if (!config.enabled) return;
        buttonsPerPage = wsc$rowsPerPage(config);
        // A full-width image makes leftPos 0.
        imageWidth = width;
        imageHeight = CategoryLayout.HEADER_HEIGHT + buttonsPerPage * CategoryLayout.ROW_HEIGHT + CategoryLayout.FOOTER_HEIGHT;
        leftPos = (width - imageWidth) / 2;
        // Clamped so the top edge stays on screen when the image is taller than the window.
        topPos = Math.max(0, (height - imageHeight) / 2);
        if (searchBox != null) searchBox.setPosition(width / 2 - 99, topPos + CategoryLayout.HEADER_HEIGHT - 24);
        // Replacement must come before the rebuild, which sets the active state and position of
        // btnPrevPage and btnNextPage.
        wsc$replacePageButtons();
        wsc$rebuild();
    }

    @Inject(method = "updateList", at = @At("HEAD"), cancellable = true)
    private void wsc$updateList(CallbackInfo ci) {
        // The callback is only cancelled when enabled, so the disabled case keeps the original
        // list behaviour.
        if (!WscConfig.get().enabled) return; // fall through to the original implementation
        wsc$rebuild();
        ci.cancel();
    }

    @Unique
    private int wsc$rowsPerPage(WscConfig config) {
        int budget = (int) (height * config.screenHeightFraction);
        int fits = (budget - CategoryLayout.HEADER_HEIGHT - CategoryLayout.FOOTER_HEIGHT) / CategoryLayout.ROW_HEIGHT;
        int needed = CategoryLayout.buildRows(waystones, searchText, getSorting()).size();
        // Example: fits 10, max 12, needed 3, min 5 gives min(10,12)=10, then min(10,
        // max(3,5)=5)=5. The page shrinks to the content but not below minRowsPerPage unless fits
        // is smaller. A negative fits still ends as 1.
        int rows = Math.min(fits, config.maxRowsPerPage);
        rows = Math.min(rows, Math.max(needed, config.minRowsPerPage));
        return Math.max(1, rows);
    }

    @Unique
    private void wsc$replacePageButtons() {
        // Swap the original paging buttons for ones that page through the category rows.
        ScreenAccessor accessor = (ScreenAccessor) this;
        // Compares by identity against the current button references, so it must run before the
        // fields are reassigned.
        Predicate<Object> isOldPageButton = widget -> widget == btnPrevPage || widget == btnNextPage;
        // Removing from children, narratables and renderables stops the old buttons from taking
        // input, narrating and drawing.
        accessor.balm_getChildren().removeIf(isOldPageButton);
        accessor.balm_getNarratables().removeIf(isOldPageButton);
        accessor.balm_getRenderables().removeIf(isOldPageButton);

        btnPrevPage = Button.builder(Component.translatable("gui.waystones.waystone_selection.previous_page"), button -> {
            // Shift jumps to the first page; a result of -1 is clamped by the rebuild.
            pageOffset = Screen.hasShiftDown() ? 0 : pageOffset - 1;
            wsc$rebuild();
        }).bounds(width / 2 - 100, height / 2 + 40, 95, 20).build();
        addRenderableWidget(btnPrevPage);
        btnNextPage = Button.builder(Component.translatable("gui.waystones.waystone_selection.next_page"), button -> {
            // Integer.MAX_VALUE is clamped to the last page by the rebuild, and the offset is
            // always clamped first, so adding 1 does not overflow.
            pageOffset = Screen.hasShiftDown() ? Integer.MAX_VALUE : pageOffset + 1;
            wsc$rebuild();
        }).bounds(width / 2 + 5, height / 2 + 40, 95, 20).build();
        addRenderableWidget(btnNextPage);
    }

    @Unique
    private void wsc$rebuild() {
        WscConfig config = WscConfig.get();
        List<Row> rows = CategoryLayout.buildRows(waystones, searchText, getSorting());

        // Collect the visible waystones and the shown categories, in display order.
        List<Waystone> visible = new ArrayList<>();
        List<String> shownCategories = new ArrayList<>();
        for (Row row : rows) {
            if (row.isHeader()) {
                // A category is recorded once even if its header appears more than once, and its
                // index drives the move arrows.
                if (!shownCategories.contains(row.category)) shownCategories.add(row.category);
            } else {
                visible.add(row.waystone);
            }
        }
        // The insertion-ordered set built from this rebuild is captured by the move lambdas and
        // passed to moveCategory.
        Set<String> shownCategorySet = new LinkedHashSet<>(shownCategories);
        // Only waystone rows count as filtered, in the same order as on screen.
        filteredWaystones = visible;
        headerY = 0;

        int perPage = Math.max(1, buttonsPerPage);
        // Ceiling division, e.g. 23 rows at 10 per page gives (23+9)/10 = 3 pages; no rows still
        // gives 1 page.
        int totalPages = Math.max(1, (rows.size() + perPage - 1) / perPage);
        // Keeps pageOffset within 0 to totalPages - 1, which also absorbs the shift jumps and a
        // page lost after a removal.
        pageOffset = Math.max(0, Math.min(pageOffset, totalPages - 1));
        btnPrevPage.active = pageOffset > 0;
        btnNextPage.active = pageOffset < totalPages - 1;

        // Tooltip providers and every row widget type from the previous rebuild are discarded so
        // repeated rebuilds don't stack widgets.
        tooltipProviders.clear();
        Predicate<Object> isRowWidget = widget -> widget instanceof WaystoneButton
                || widget instanceof SortWaystoneButton
                || widget instanceof RemoveWaystoneButton
                || widget instanceof CategoryHeaderButton
                || widget instanceof CategoryAssignButton;
        ScreenAccessor accessor = (ScreenAccessor) this;
        accessor.balm_getChildren().removeIf(isRowWidget);
        accessor.balm_getNarratables().removeIf(isRowWidget);
        accessor.balm_getRenderables().removeIf(isRowWidget);

        int centerX = width / 2;
        int y = topPos + CategoryLayout.HEADER_HEIGHT + headerY;
        for (int i = 0; i < perPage; i++) {
            int index = pageOffset * perPage + i;
            // On the last, partial page the loop stops at the end of the rows.
            if (index < 0 || index >= rows.size()) break;
            Row row = rows.get(index);

            if (row.isHeader()) {
                addRenderableWidget(new CategoryHeaderButton(
                        centerX - 100, y, 200, row.category, row.count, row.collapsed, row.hidden,
                        this::wsc$rebuild));
                // First shown category gets no up arrow and last gets no down arrow; pos >= 0
                // guards the down arrow if the category isn't found.
                int pos = shownCategories.indexOf(row.category);
                SortWaystoneButton catUp = new SortWaystoneButton(centerX + 108, y + 2, -1, y, 20, it -> {
                    // After the config changes the order, the rebuild recomputes rows so the new
                    // category order appears at once.
                    WscConfig.get().moveCategory(row.category, -1, shownCategorySet);
                    wsc$rebuild();
                });
                catUp.active = pos > 0;
                addRenderableWidget(catUp);
                SortWaystoneButton catDown = new SortWaystoneButton(centerX + 108, y + 13, 1, y, 20, it -> {
                    WscConfig.get().moveCategory(row.category, 1, shownCategorySet);
                    wsc$rebuild();
                });
                catDown.active = pos >= 0 && pos < shownCategories.size() - 1;
                addRenderableWidget(catDown);
            } else {
                Waystone waystone = row.waystone;
                addRenderableWidget(createWaystoneButton(y, waystone));
                // The assign button is only added while category headers are shown.
                if (config.showCategoryHeaders) {
                    addRenderableWidget(new CategoryAssignButton(centerX - 118, y + 2, waystone, row.category,
                            () -> Minecraft.getInstance().setScreen(new CategoryPickerScreen(this, waystone, waystones))));
                }
                if (allowSorting()) {
                    // The index is taken over all visible waystones, not just this page, so the
                    // arrows disable only at the overall first and last entries.
                    int visibleIndex = visible.indexOf(waystone);
                    SortWaystoneButton sortUp = new SortWaystoneButton(centerX + 108, y + 2, -1, y, 20,
                            it -> sortWaystone(waystone, -1));
                    sortUp.active = visibleIndex > 0;
                    addRenderableWidget(sortUp);
                    SortWaystoneButton sortDown = new SortWaystoneButton(centerX + 108, y + 13, 1, y, 20,
                            it -> sortWaystone(waystone, 1));
                    sortDown.active = visibleIndex >= 0 && visibleIndex < visible.size() - 1;
                    addRenderableWidget(sortDown);
                }
                if (allowDeletion(waystone)) {
                    addRenderableWidget(new RemoveWaystoneButton(centerX + 122, y + 4, y, 20, waystone, button -> {
                        // Removal deactivates for the local player, drops the waystone from the
                        // collection, tells the server, then rebuilds so the row disappears at
                        // once.
                        PlayerWaystoneManager.deactivateWaystone(Objects.requireNonNull(Minecraft.getInstance().player), waystone);
                        waystones.remove(waystone);
                        Balm.getNetworking().sendToServer(new RemoveWaystoneMessage(waystone.getWaystoneUid()));
                        wsc$rebuild();
                    }));
                }
            }
            y += CategoryLayout.ROW_HEIGHT;
        }

        // Placed below a full page of rows (perPage, not the rows actually shown) so the buttons
        // stay put across pages, with a 10 pixel gap when any rows exist.
        int buttonY = topPos + headerY + CategoryLayout.HEADER_HEIGHT + perPage * CategoryLayout.ROW_HEIGHT
                + (rows.isEmpty() ? 0 : 10);
        btnPrevPage.setPosition(centerX - 100, buttonY);
        btnNextPage.setPosition(centerX + 5, buttonY);
    }
}
