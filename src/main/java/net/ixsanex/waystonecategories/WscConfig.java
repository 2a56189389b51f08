package net.ixsanex.waystonecategories;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.blay09.mods.waystones.api.Waystone;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side store for everything this mod remembers between sessions: which category each
 * waystone is filed under, how the categories are ordered, and which of them are collapsed or
 * hidden. Persisted as JSON in the config directory.
 *
 * <p>Missing or null fields in the file fall back to safe defaults.
 */
public class WscConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(WaystoneCategories.MOD_ID);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static WscConfig instance;
    private static Path path;

    // -- general --------------------------------------------------------------------------

    /** Master switch. */
    public boolean enabled = true;
    /** Share of the usable screen height handed to the waystone list. */
    public double screenHeightFraction = 0.95;
    /** Lower bound for rows per page, however small the window gets. */
    public int minRowsPerPage = 4;
    /** Upper bound for rows per page, so the list never sprawls off-screen. */
    public int maxRowsPerPage = 64;

    // -- categories -----------------------------------------------------------------------

    /**
     * Whether the list is grouped under category headers. Off flattens the list back out to a
     * plain waystone list.
     */
    public boolean showCategoryHeaders = true;
    /**
     * Files a waystone under the part of its name before the first separator, so a server full
     * of "Base / East", "Base / West" and "Farm / North" needs no manual assignment at all.
     * Explicit picks in {@link #assignments} always win over what this derives.
     */
    public boolean autoCategoryFromName = true;
    /** Characters that end a name prefix. The earliest occurrence in the name wins. */
    public String nameSeparators = "/:|";
    /** Keeps the catch-all category at the end of the category order. */
    public boolean uncategorizedLast = true;
    /** Category for waystones with no explicit assignment and no usable name prefix. */
    public String uncategorizedName = "Uncategorized";
    /**
     * Explicit category picks, keyed by the waystone's UUID. Explicit picks always win over the
     * name-prefix grouping.
     */
    public Map<String, String> assignments = new LinkedHashMap<>();
    /** Category display order. Categories not listed here sort afterwards, alphabetically. */
    public List<String> categoryOrder = new ArrayList<>();
    /** Categories rendered collapsed (headers only). */
    public Set<String> collapsed = new LinkedHashSet<>();
    /**
     * Categories whose entries are hidden from the list; their header stays. Hidden waystones
     * keep their assignment, so hiding is safe to undo.
     */
    public Set<String> hidden = new LinkedHashSet<>();

    /**
     * Not synchronized; it falls back to a lazy load if load() has not run yet.
     */
    public static WscConfig get() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    public static synchronized void load() {
        // save() does nothing until this path is set, so nothing is written before the first load.
        path = FMLPaths.CONFIGDIR.get().resolve("waystonecategories.json");
        WscConfig loaded = null;
        if (Files.isRegularFile(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Gson yields null for an empty file, and a malformed file lands in the catch;
                // both fall back to defaults.
                loaded = GSON.fromJson(reader, WscConfig.class);
            } catch (Exception e) {
                LOGGER.error("Could not read {}, falling back to defaults", path, e);
            }
        }
        instance = loaded != null ? loaded : new WscConfig();
        instance.sanitize();
        // Writes only when no usable file was read, so a file that failed to parse is replaced by
        // defaults on disk.
        if (loaded == null) {
            instance.save();
        }
    }

    public synchronized void save() {
        if (path == null) {
            return;
        }
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Could not write {}", path, e);
        }
    }

    private void sanitize() {
        if (assignments == null) assignments = new LinkedHashMap<>();
        if (categoryOrder == null) categoryOrder = new ArrayList<>();
        if (collapsed == null) collapsed = new LinkedHashSet<>();
        if (hidden == null) hidden = new LinkedHashSet<>();
        if (nameSeparators == null) nameSeparators = "/:|";
        if (uncategorizedName == null || uncategorizedName.isBlank()) uncategorizedName = "Uncategorized";
        // Clamped to [0.3, 1.0]; for example, 1.5 becomes 1.0 and 0.1 becomes 0.3.
        screenHeightFraction = Math.max(0.3, Math.min(1.0, screenHeightFraction));
        minRowsPerPage = Math.max(1, minRowsPerPage);
        // Runs after the min clamp, so max is never below min; min 10 with max 4 gives max 10.
        maxRowsPerPage = Math.max(minRowsPerPage, maxRowsPerPage);
    }

    /** Category of one waystone: explicit pick, then name prefix, then the catch-all. */
    public String categoryFor(Waystone waystone) {
        String explicit = assignments.get(waystone.getWaystoneUid().toString());
        // A blank explicit pick counts as no pick.
        if (explicit != null && !explicit.isBlank()) {
            return explicit;
        }
        if (autoCategoryFromName) {
            String name = waystone.getName().getString();
            int cut = -1;
            for (int i = 0; i < nameSeparators.length(); i++) {
                int hit = name.indexOf(nameSeparators.charAt(i));
                // A separator at index 0 is skipped so "/Spawn" yields no empty prefix, and the
                // earliest later hit wins: "Base / East: 2" with "/:|" cuts at 5 and gives "Base".
                if (hit > 0 && (cut == -1 || hit < cut)) {
                    cut = hit;
                }
            }
            if (cut > 0) {
                String prefix = name.substring(0, cut).trim();
                // A whitespace-only prefix such as "  / x" falls through to the catch-all.
                if (!prefix.isEmpty()) {
                    return prefix;
                }
            }
        }
        return uncategorizedName;
    }

    public void assign(Waystone waystone, String category) {
        String uid = waystone.getWaystoneUid().toString();
        // A null or blank category removes the explicit pick, so the waystone falls back to its
        // name prefix or the catch-all.
        if (category == null || category.isBlank()) {
            assignments.remove(uid);
        } else {
            // The trimmed name is stored; a new one joins the order as ensureOrdered adds new
            // categories, so the catch-all stays last.
            assignments.put(uid, category.trim());
            ensureOrdered(List.of(category.trim()));
        }
        // Every mutation writes the file immediately.
        save();
    }

    public boolean isCollapsed(String category) {
        return collapsed.contains(category);
    }

    public boolean isHidden(String category) {
        return hidden.contains(category);
    }

    public void toggleCollapsed(String category) {
        if (!collapsed.remove(category)) {
            collapsed.add(category);
        }
        save();
    }

    public void toggleHidden(String category) {
        if (!hidden.remove(category)) {
            hidden.add(category);
        }
        save();
    }

    /** Adds any unknown categories to the end of the order, keeping the catch-all pinned last. */
    public void ensureOrdered(Collection<String> categories) {
        List<String> missing = new ArrayList<>();
        for (String category : categories) {
            if (!categoryOrder.contains(category) && !missing.contains(category)) {
                missing.add(category);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        // New categories are added alphabetically, ignoring case.
        missing.sort(String::compareToIgnoreCase);
        // If the catch-all is currently last, new names go just before it: [A, Uncategorized] plus
        // B gives [A, B, Uncategorized].
        boolean keepCatchAllLast = uncategorizedLast
                && !categoryOrder.isEmpty()
                && categoryOrder.get(categoryOrder.size() - 1).equals(uncategorizedName);
        int insertAt = keepCatchAllLast ? categoryOrder.size() - 1 : categoryOrder.size();
        // place the catch-all category last when it shows up for the first time
        if (uncategorizedLast && missing.remove(uncategorizedName)) {
            categoryOrder.addAll(insertAt, missing);
            categoryOrder.add(uncategorizedName);
        } else {
            categoryOrder.addAll(insertAt, missing);
        }
        // Saves only when something was actually added.
        save();
    }

    /** Swaps a category with its visual neighbour and persists the new order. */
    public boolean moveCategory(String category, int direction, Set<String> currentlyDisplayed) {
        // The sign of direction sets the step through categoryOrder; negative moves earlier.
        int index = categoryOrder.indexOf(category);
        if (index < 0) {
            return false;
        }
        // skip neighbours that aren't displayed
        int target = index + direction;
        // Categories not in currentlyDisplayed are stepped over and keep their slots: in [A, X, B]
        // with {A, B} shown, moving B by -1 gives [B, X, A].
        while (target >= 0 && target < categoryOrder.size() && !currentlyDisplayed.contains(categoryOrder.get(target))) {
            target += direction;
        }
        // Returns false at either end of the order, and nothing is saved.
        if (target < 0 || target >= categoryOrder.size()) {
            return false;
        }
        Collections.swap(categoryOrder, index, target);
        save();
        return true;
    }

    /** Order used by the category list: explicit order first, unknown names alphabetically. */
    public Comparator<String> categoryComparator() {
        return (a, b) -> {
            // indexOf is a linear scan, so each comparison costs O(order size).
            int ai = categoryOrder.indexOf(a);
            int bi = categoryOrder.indexOf(b);
            // Indexes are equal only when both names are unlisted (or identical), and then the
            // case-insensitive name decides.
            if (ai != bi) {
                if (ai == -1) return 1;
                if (bi == -1) return -1;
                return Integer.compare(ai, bi);
            }
            return a.compareToIgnoreCase(b);
        };
    }

    /** All known categories except the catch-all, in display order. */
    public List<String> knownCategories(Iterable<Waystone> waystones) {
        // Seeded with every ordered category, so categories no waystone uses any more stay
        // pickable.
        Set<String> used = new LinkedHashSet<>(categoryOrder);
        for (Waystone waystone : waystones) {
            used.add(categoryFor(waystone));
        }
        // The catch-all is left out of the list; the picker's clear button takes a waystone back
        // to it.
        used.remove(uncategorizedName);
        List<String> list = new ArrayList<>(used);
        list.sort(categoryComparator());
        return list;
    }

    static String normalize(String value) {
        // Null becomes ""; otherwise the value is trimmed and lower-cased with Locale.ROOT so the
        // result does not depend on the default locale.
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }
}
