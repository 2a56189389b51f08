/*
 * Tests the rules behind the grouped screen by calling WscConfig and CategoryLayout directly
 * rather than through the client. Before each test, the gameDir property points at a fresh folder
 * and WscConfig.load runs. Each test therefore starts from the defaults that load writes, and
 * works on the instance WscConfig.get returns. Waystones are built with ids derived from their
 * names, so a pick recorded for a name always refers to the same waystone.
 */
package net.ixsanex.waystonecategories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.core.WaystoneImpl;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the grouped screen rests on, through WscConfig and CategoryLayout as the mod calls them. */
class WscConfigTest {

    @TempDir
    Path gameDir;
    WscConfig config;

    @BeforeEach
    void load() {
        System.setProperty("gameDir", gameDir.toString());
        WscConfig.load();
        // Reloading elsewhere in a test replaces this instance, so tests that reload fetch it
        // again through get().
        config = WscConfig.get();
    }

    static Waystone waystone(String name) {
        // Derives the id the same way ClientJobsTest.uid does, so the same name always gives the
        // same id.
        return new WaystoneImpl(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), Component.literal(name));
    }

    @Test
    void categoryForTakesThePickThenTheEarliestSeparatorThenTheCatchAll() {
        Waystone north = waystone("Farm: North / 2");
        // ':' stands before '/' in the name, though after it in the separators.
        assertEquals("Farm", config.categoryFor(north));
        config.assign(north, "Home");
        assertEquals("Home", config.categoryFor(north));
        // An empty text before the separator, or one that is blank after trimming, as in the next
        // line, gives no category, so the name falls to the catch-all.
        assertEquals("Uncategorized", config.categoryFor(waystone("/Spawn")));
        assertEquals("Uncategorized", config.categoryFor(waystone("  / x")));
    }

    @Test
    void newCategoriesAreOrderedAlphabeticallyWithTheCatchAllLast() {
        // New names are appended in case-insensitive alphabetical order ("Alpha" before "beta"),
        // and the catch-all stays last even when new names arrive after it.
        config.ensureOrdered(List.of("beta", "Uncategorized", "Alpha"));
        assertEquals(List.of("Alpha", "beta", "Uncategorized"), config.categoryOrder);
        config.ensureOrdered(List.of("Gamma", "Delta"));
        assertEquals(List.of("Alpha", "beta", "Delta", "Gamma", "Uncategorized"), config.categoryOrder);

        List<String> names = new ArrayList<>(List.of("Zed", "Uncategorized", "Yak", "Alpha"));
        // Names already in the saved order keep that order; unknown names such as Yak and Zed
        // follow it alphabetically.
        names.sort(config.categoryComparator());
        assertEquals(List.of("Alpha", "Uncategorized", "Yak", "Zed"), names);
    }

    @Test
    void moveCategoryStepsOverCategoriesNotShownAndRefusesAtTheEnds() throws Exception {
        config.categoryOrder = new ArrayList<>(List.of("A", "X", "B"));
        // Only A and B are shown, so B jumps over the unshown X and swaps places with A; a second
        // move up is refused because B is now first among those shown, as is moving A, now last,
        // down.
        assertTrue(config.moveCategory("B", -1, Set.of("A", "B")));
        assertEquals(List.of("B", "X", "A"), config.categoryOrder);
        assertFalse(config.moveCategory("B", -1, Set.of("A", "B")));
        assertFalse(config.moveCategory("A", 1, Set.of("A", "B")));
        // Reloading proves that a successful move is also written to the file.
        WscConfig.load();
        assertEquals(List.of("B", "X", "A"), WscConfig.get().categoryOrder);
    }

    @Test
    void assignTrimsAndABlankCategoryClearsThePick() {
        Waystone east = waystone("Base / East");
        String uid = east.getWaystoneUid().toString();
        config.categoryOrder = new ArrayList<>(List.of("Base", "Uncategorized"));
        config.assign(east, "  Home  ");
        assertEquals("Home", config.assignments.get(uid));
        // A new pick adds its category to the saved order, placed before the catch-all.
        assertEquals(List.of("Base", "Home", "Uncategorized"), config.categoryOrder);
        config.assign(east, " ");
        assertFalse(config.assignments.containsKey(uid));
        // With the pick cleared, the category comes from the name again.
        assertEquals("Base", config.categoryFor(east));
    }

    @Test
    void loadWritesDefaultsReplacesAMalformedFileAndClampsValues() throws Exception {
        Path file = gameDir.resolve("config/waystonecategories.json");
        assertTrue(Files.readString(file).contains("\"screenHeightFraction\": 0.95"));

        Files.writeString(file, "{ \"enabled\": false,");
        WscConfig.load();
        // A file that does not parse is replaced with the defaults rather than partly read.
        assertTrue(WscConfig.get().enabled);
        assertTrue(Files.readString(file).contains("\"enabled\": true"));

        Files.writeString(file, "{\"screenHeightFraction\": 1.5, \"minRowsPerPage\": 10, \"maxRowsPerPage\": 4,"
                + " \"uncategorizedName\": \" \", \"hidden\": null}");
        WscConfig.load();
        config = WscConfig.get();
        // The fraction is capped at 1.0, a maximum below the minimum is raised to it, a blank
        // catch-all name falls back to the default, and a null hidden list is tolerated.
        assertEquals(1.0, config.screenHeightFraction);
        assertEquals(10, config.maxRowsPerPage);
        assertEquals("Uncategorized", config.uncategorizedName);
        assertFalse(config.isHidden("Base"));
    }

    @Test
    void buildRowsGroupsCollapsesHidesSearchesAndFlattens() {
        List<Waystone> waystones = List.of(
                waystone("Base / East"), waystone("Farm: Stables"), waystone("Base / West"), waystone("Spawn"));
        assertEquals(List.of("# Base 2", "Base / East", "Base / West", "# Farm 1", "Farm: Stables",
                "# Uncategorized 1", "Spawn"), rows(waystones, ""));

        config.toggleCollapsed("Base");
        config.toggleHidden("Farm");
        assertEquals(List.of("# Base 2 collapsed", "# Farm 1 hidden", "# Uncategorized 1", "Spawn"),
                rows(waystones, null));
        // A search opens collapsed categories but not hidden ones.
        assertEquals(List.of("# Base 2", "Base / East", "Base / West", "# Farm 1 hidden"), rows(waystones, "ST"));

        config.showCategoryHeaders = false;
        // Without headers, entries keep the input order and are not grouped by category.
        assertEquals(List.of("Base / East", "Farm: Stables", "Base / West", "Spawn"), rows(waystones, ""));
    }

    /**
     * Prints a header as "# name count" with its collapsed and hidden flags, and an entry as its
     * waystone's name, so whole layouts can be compared as lists.
     */
    private static List<String> rows(List<Waystone> waystones, String search) {
        List<String> shown = new ArrayList<>();
        for (Row row : CategoryLayout.buildRows(waystones, search, null)) {
            shown.add(row.isHeader()
                    ? "# " + row.category + " " + row.count + (row.collapsed ? " collapsed" : "") + (row.hidden ? " hidden" : "")
                    : row.waystone.getName().getString());
        }
        return shown;
    }
}
