package net.ixsanex.waystonecategories;

import net.blay09.mods.waystones.api.Waystone;

/** One display row: either a category header or a single waystone. */
public final class Row {

    public final String category;
    /** {@code null} for header rows, the waystone for entry rows. */
    public final Waystone waystone;
    /** Entry count for header rows, ignored for entry rows. */
    public final int count;
    public final boolean collapsed;
    public final boolean hidden;

    private Row(String category, Waystone waystone, int count, boolean collapsed, boolean hidden) {
        this.category = category;
        this.waystone = waystone;
        this.count = count;
        this.collapsed = collapsed;
        this.hidden = hidden;
    }

    public static Row header(String category, int count, boolean collapsed, boolean hidden) {
        return new Row(category, null, count, collapsed, hidden);
    }

    public static Row entry(Waystone waystone, String category) {
        // Entry rows always carry count 0 and both flags false; those fields only mean something
        // on headers.
        return new Row(category, waystone, 0, false, false);
    }

    public boolean isHeader() {
        // A row is a header only because its waystone is null, so entry() must never be given a
        // null waystone.
        return waystone == null;
    }
}
