package net.blay09.mods.waystones.client.gui.screen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.blay09.mods.balm.api.Balm;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.client.gui.widget.ITooltipProvider;
import net.blay09.mods.waystones.client.gui.widget.RemoveWaystoneButton;
import net.blay09.mods.waystones.client.gui.widget.SortWaystoneButton;
import net.blay09.mods.waystones.client.gui.widget.WaystoneButton;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.blay09.mods.waystones.menu.WaystoneSelectionMenu;
import net.blay09.mods.waystones.network.message.RemoveWaystoneMessage;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Stand-in for the Waystones selection screen: a search box over a paged list of the menu's
 * waystones. This plain list is what the player sees while the mod is disabled.
 */
public abstract class WaystoneSelectionScreenBase extends AbstractContainerScreen<WaystoneSelectionMenu> {

    private final Collection<Waystone> waystones;
    private List<Waystone> filteredWaystones;
    private final List<ITooltipProvider> tooltipProviders = new ArrayList<>();
    private String searchText = "";
    private Button btnPrevPage;
    private Button btnNextPage;
    private EditBox searchBox;
    private int pageOffset;
    private int headerY = 40;
    private int buttonsPerPage = 5;

    public WaystoneSelectionScreenBase(WaystoneSelectionMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.waystones = menu.getWaystones();
        imageWidth = 270;
        imageHeight = 200;
    }

    public abstract Comparator<Waystone> getSorting();

    protected abstract boolean allowSorting();

    @Override
    protected void init() {
        super.init();
        searchBox = addRenderableWidget(new EditBox(font, width / 2 - 99, topPos + 10, 198, 20, Component.empty()));
        searchBox.setValue(searchText);
        searchBox.setResponder(text -> {
            searchText = text;
            updateList();
        });
        int pagesY = topPos + headerY + buttonsPerPage * 22 + 4;
        btnPrevPage = addRenderableWidget(Button.builder(
                Component.translatable("gui.waystones.waystone_selection.previous_page"), button -> {
                    pageOffset--;
                    updateList();
                }).bounds(width / 2 - 100, pagesY, 95, 20).build());
        btnNextPage = addRenderableWidget(Button.builder(
                Component.translatable("gui.waystones.waystone_selection.next_page"), button -> {
                    pageOffset++;
                    updateList();
                }).bounds(width / 2 + 5, pagesY, 95, 20).build());
        updateList();
    }

    private void updateList() {
        String needle = searchText.toLowerCase(Locale.ROOT);
        filteredWaystones = new ArrayList<>();
        for (Waystone waystone : waystones) {
            if (waystone.getName().getString().toLowerCase(Locale.ROOT).contains(needle)) {
                filteredWaystones.add(waystone);
            }
        }
        if (getSorting() != null) {
            filteredWaystones.sort(getSorting());
        }
        int pages = Math.max(1, (filteredWaystones.size() + buttonsPerPage - 1) / buttonsPerPage);
        pageOffset = Math.max(0, Math.min(pageOffset, pages - 1));
        btnPrevPage.active = pageOffset > 0;
        btnNextPage.active = pageOffset < pages - 1;

        tooltipProviders.clear();
        Predicate<Object> isRowWidget = widget -> widget instanceof WaystoneButton
                || widget instanceof SortWaystoneButton
                || widget instanceof RemoveWaystoneButton;
        balm_getChildren().removeIf(isRowWidget);
        balm_getNarratables().removeIf(isRowWidget);
        balm_getRenderables().removeIf(isRowWidget);

        int y = topPos + headerY;
        int end = Math.min(filteredWaystones.size(), (pageOffset + 1) * buttonsPerPage);
        for (int i = pageOffset * buttonsPerPage; i < end; i++) {
            Waystone waystone = filteredWaystones.get(i);
            addRenderableWidget(createWaystoneButton(y, waystone));
            if (allowSorting()) {
                addRenderableWidget(new SortWaystoneButton(width / 2 + 108, y + 2, -1, y, 20,
                        button -> sortWaystone(waystone, -1))).active = i > 0;
                addRenderableWidget(new SortWaystoneButton(width / 2 + 108, y + 13, 1, y, 20,
                        button -> sortWaystone(waystone, 1))).active = i < filteredWaystones.size() - 1;
            }
            if (allowDeletion(waystone)) {
                addRenderableWidget(new RemoveWaystoneButton(width / 2 + 122, y + 4, y, 20, waystone, button -> {
                    PlayerWaystoneManager.deactivateWaystone(minecraft.player, waystone);
                    waystones.remove(waystone);
                    Balm.getNetworking().sendToServer(new RemoveWaystoneMessage(waystone.getWaystoneUid()));
                    updateList();
                }));
            }
            y += 22;
        }
    }

    private WaystoneButton createWaystoneButton(int y, Waystone waystone) {
        // Travelling needs the game's server, which is not rebuilt; the row only shows the waystone.
        return new WaystoneButton(width / 2 - 100, y, waystone, button -> {});
    }

    private boolean allowDeletion(Waystone waystone) {
        // Every waystone listed here is one the player activated, and may forget.
        return true;
    }

    /** Moves the waystone one place in the player's list, then shows the list again. */
    private void sortWaystone(Waystone waystone, int sortDir) {
        // Unlike the mod's screen, which also sends the server a message with the new order, this
        // stub only swaps the two entries in the menu's local list.
        List<Waystone> list = menu.getWaystones();
        int index = list.indexOf(waystone);
        int other = index + sortDir;
        if (index >= 0 && other >= 0 && other < list.size()) {
            Collections.swap(list, index, other);
            updateList();
        }
    }
}
