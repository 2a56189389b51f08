package net.ixsanex.waystonecategories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.blay09.mods.waystones.api.Waystone;

/**
 * Converts the raw waystone list into the flat row list the screen paginates. This is pure logic
 * over the config.
 */
public final class CategoryLayout {

    public static final int HEADER_HEIGHT = 64;
    public static final int ROW_HEIGHT = 22;
    public static final int FOOTER_HEIGHT = 34;

    private CategoryLayout() {}

    /**
     * Builds the display rows, filtering by the search text and grouping by category.
     *
     * @param sorting in-category order, or {@code null} to leave the input order untouched
     * @return header and entry rows in display order; hidden categories keep their header but
     *     drop their entries, and a search expands every category so nothing is missed
     */
    public static List<Row> buildRows(Collection<Waystone> waystones, String searchText, Comparator<Waystone> sorting) {
        WscConfig config = WscConfig.get();
        // A null search text is treated as empty, and an empty needle matches every name because
        // contains("") is always true.
        String needle = searchText == null ? "" : searchText.toLowerCase(Locale.ROOT);
        boolean searching = !needle.isEmpty();

        List<Waystone> filtered = new ArrayList<>();
        for (Waystone waystone : waystones) {
            if (waystone.getName().getString().toLowerCase(Locale.ROOT).contains(needle)) {
                filtered.add(waystone);
            }
        }
        // Sorting happens before grouping, so each category's entries keep this order; a null
        // comparator keeps the input order.
        if (sorting != null) {
            filtered.sort(sorting);
        }

        List<Row> rows = new ArrayList<>();
        // With headers off the list is flat, and collapse and hide settings have no effect.
        if (!config.showCategoryHeaders) {
            for (Waystone waystone : filtered) {
                rows.add(Row.entry(waystone, config.categoryFor(waystone)));
            }
            return rows;
        }

        // A LinkedHashMap keeps categories in first-seen order, which is the tie-breaker before
        // the comparator runs.
        Map<String, List<Waystone>> groups = new LinkedHashMap<>();
        for (Waystone waystone : filtered) {
            groups.computeIfAbsent(config.categoryFor(waystone), key -> new ArrayList<>()).add(waystone);
        }
        List<String> order = new ArrayList<>(groups.keySet());
        // This must run before the sort: it gives first-seen categories a slot in categoryOrder
        // (and saves it), so the comparator can rank them by index.
        config.ensureOrdered(order);
        order.sort(config.categoryComparator());

        for (String category : order) {
            List<Waystone> members = groups.get(category);
            boolean hidden = config.isHidden(category);
            // A search overrides collapsing but not hiding, so hidden categories still show only
            // their header.
            boolean collapsed = !searching && config.isCollapsed(category);
            rows.add(Row.header(category, members.size(), collapsed, hidden));
            if (hidden || collapsed) {
                continue;
            }
            for (Waystone waystone : members) {
                rows.add(Row.entry(waystone, category));
            }
        }
        return rows;
    }
}
