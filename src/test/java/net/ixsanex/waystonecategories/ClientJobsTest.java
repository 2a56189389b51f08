/*
 * Runs the whole mod end to end, as a player would. A test may first write a JSON config into a
 * fresh temporary game folder. run then writes the waystone list there, hands it to
 * StandInLoader.main, feeds newline-separated commands through System.in and captures everything
 * printed. The captured text is split on the "\n> " prompt into one screen per step, and config()
 * reads back the file the run left behind. The gameDir property has to be set before each run,
 * because both the config a test writes and the one it reads back live under that folder.
 */
package net.ixsanex.waystonecategories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the mod as a player runs it: the stand-in loader weaves the mixin in and starts the
 * stand-in client, which plays the commands and prints each screen. The 427x240 window gives five
 * rows a page at y 80, 102, 124, 146 and 168, with the page buttons at y 200.
 */
class ClientJobsTest {

    /**
     * The name says five rows because the separators turn these three waystones into exactly one
     * page: the Base header, "Base / East", "Base / West", the Farm header and "Farm: North", at y
     * 80, 102, 124, 146 and 168.
     */
    static final String FIVE_ROWS = "Base / East\nBase / West\nFarm: North\n";

    @TempDir
    Path gameDir;

    @BeforeEach
    void useGameDir() {
        // Each test gets its own temporary folder, so a config written by one test never reaches
        // another; a run without writeConfig starts with no config file.
        System.setProperty("gameDir", gameDir.toString());
    }

    /** Runs the client over the waystones and commands; returns what it printed. */
    String run(String waystones, String commands) throws Throwable {
        // Passed as the loader's only argument; each run overwrites it, so tests that run twice
        // can change the list between runs.
        Path file = gameDir.resolve("waystones.txt");
        Files.writeString(file, waystones);
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // An empty command string gives an empty stdin, so only the first screen is printed.
        System.setIn(new ByteArrayInputStream(commands.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            StandInLoader.main(new String[] {file.toString()});
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** The screen printed after the last command. */
    static String last(String printed) {
        // lastIndexOf returns -1 when no command was given, so the +1 yields 0 and the whole
        // output is kept; otherwise the result starts at the final "> " prompt.
        return printed.substring(printed.lastIndexOf("\n> ") + 1);
    }

    void writeConfig(String json) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/waystonecategories.json"), json);
    }

    JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/waystonecategories.json"))).getAsJsonObject();
    }

    static String uid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * part is a regular expression, hence the escaped parentheses at its callers; limit -1 keeps
     * trailing empty pieces, so "aXbX" split on "X" gives three pieces, counted as 2 matches.
     */
    static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    void loadWritesDefaultsAndClamps() throws Throwable {
        // With no config file, the run must write one holding the defaults.
        run(FIVE_ROWS, "");
        assertTrue(config().get("enabled").getAsBoolean());

        // 5.0 is clamped to 1.0: the whole 240 px height holds six rows, not every row.
        writeConfig("{\"screenHeightFraction\": 5.0}");
        String printed = run("a\nb\nc\nd\ne\nf\ng\nh\n", "");
        // No name has a separator, so all eight fall under "Uncategorized (8)"; the header text
        // matches the same pattern as the entries, so 6 counts the header plus five entries.
        assertEquals(6, count(printed, "drew text \"(a|b|c|d|e|f|g|h|Uncategorized \\(8\\))\""));
    }

    @Test
    void groupsUnderPickPrefixAndCatchAllInTheSavedOrder() throws Throwable {
        // The pick keys Spawn by the same name-derived uid the client gives it, and the saved
        // order already starts with Farm.
        writeConfig("{\"assignments\": {\"" + uid("Spawn") + "\": \"Home\"}, \"categoryOrder\": [\"Farm\"]}");
        String printed = run("Base / East\nSpawn\nFarm: North\nCave\nBase | West\n", "");
        // Farm keeps its saved place, the new Base and Home follow alphabetically and the
        // catch-all comes last; "Base | West" joins Base, while Cave falls to Uncategorized.
        assertEquals("[\"Farm\",\"Base\",\"Home\",\"Uncategorized\"]", config().get("categoryOrder").toString());
        // A header text sits 7 px below its row, so the first row at y 80 draws it at y 87 and
        // Base's header in the third row (y 124) draws it at y 131.
        assertTrue(printed.contains("drew text \"Farm (1)\" at 129,87"));
        assertTrue(printed.contains("WaystoneButton 113,102 200x20 \"Farm: North\""));
        assertTrue(printed.contains("drew text \"Base (2)\" at 129,131"));
    }

    @Test
    void pageButtonsPageAndShiftJumpsToTheEnds() throws Throwable {
        // Twelve entries plus the header make 13 rows: page one holds the header and w01 to w04,
        // page two w05 to w09 and page three w10 to w12. Clicking 250,210 lands on Next (x 218 to
        // 312, y 200 to 219) and 150,210 lands on Previous.
        String printed = run("w01\nw02\nw03\nw04\nw05\nw06\nw07\nw08\nw09\nw10\nw11\nw12\n",
                "click 250 210\nshift-click 250 210\nshift-click 150 210\n");
        // screens[0] is the screen before the first command; screens[i] follows command i.
        String[] screens = printed.split("\n> ");
        assertTrue(screens[0].contains("Button 113,200 95x20 inactive \"< Previous\""));
        assertTrue(screens[1].contains("WaystoneButton 113,80 200x20 \"w05\""));
        assertTrue(screens[2].contains("WaystoneButton 113,80 200x20 \"w10\""));
        assertTrue(screens[2].contains("Button 218,200 95x20 inactive \"Next >\""));
        assertTrue(screens[3].contains("drew text \"Uncategorized (12)\" at 129,87"));
    }

    @Test
    void searchIgnoresCaseAndOpensCollapsedButNotHiddenCategories() throws Throwable {
        writeConfig("{\"collapsed\": [\"Base\"], \"hidden\": [\"Farm\"]}");
        // The click at 150,60 must focus the search box so that "type" reaches it; "EAST" matches
        // "Base / East" and "Farm: East Field" whatever their case.
        String screen = last(run("Base / East\nBase / West\nFarm: East Field\nSpawn\nCave\n", "click 150 60\ntype EAST\n"));
        assertTrue(screen.contains("\"Base / East\""));
        // A hidden category still shows its header and count while a search matches it, but not
        // its entries.
        assertTrue(screen.contains("drew text \"Farm (1)\""));
        assertFalse(screen.contains("\"Farm: East Field\""));
        assertFalse(screen.contains("Spawn"));
    }

    @Test
    void headerClickCollapsesAndItsEyeHides() throws Throwable {
        // 200,90 lands on the Base header row (y 80 to 99); 300,90 lands on its eye, and clicking
        // the eye twice hides Base and then shows it again, so the saved hidden list ends empty.
        String printed = run(FIVE_ROWS, "click 200 90\nclick 300 90\nclick 300 90\n");
        String[] screens = printed.split("\n> ");
        assertFalse(screens[1].contains("\"Base / East\""));
        assertTrue(screens[2].contains("icons.png u=16 at 294,82"));
        assertEquals("[\"Base\"]", config().get("collapsed").toString());
        assertEquals("[]", config().get("hidden").toString());
    }

    @Test
    void headerArrowsMoveTheCategoryAmongThoseShown() throws Throwable {
        // 325,97 lies in the lower half of Base's header at its right end, which moves Base below
        // Farm.
        String screen = last(run(FIVE_ROWS, "click 325 97\n"));
        assertTrue(screen.contains("CategoryHeaderButton 113,80 200x20 \"Farm\""));
        assertEquals("[\"Farm\",\"Base\"]", config().get("categoryOrder").toString());
    }

    @Test
    void pickerFilesTheWaystoneUnderAListedOrNewCategory() throws Throwable {
        // Names typed into the picker are trimmed, so "  Home  " is saved as "Home", while the
        // 60-character name is cut to 48. "click 320 100" turns the picker's category list to its
        // second page.
        String printed = run(FIVE_ROWS + "Mine | Deep\n", "click 100 110\nclick 200 120\n"
                + "click 100 154\nclick 150 70\ntype   Home  \nclick 280 70\n"
                + "click 100 110\nclick 320 100\nclick 150 70\ntype " + "x".repeat(60) + "\nclick 280 70\n");
        String[] screens = printed.split("\n> ");
        assertTrue(screens[1].contains("drew text \"Base / East\" at 180,34 YELLOW"));
        assertTrue(screens[1].contains("drew text \"Current: Base\" at 174,50 GRAY"));
        assertTrue(screens[2].contains("CategoryAssignButton 95,148 16x16 \"#\" tooltip \"Category: Farm (click to change)\""));
        // Base, Farm, Mine and the new Home fill two pages of three.
        assertTrue(screens[7].contains("Button 89,96 20x20 inactive \"<\""));
        // Base, Farm, Mine and the new Home fill two pages of three, so Home shows alone at the
        // top of the second page.
        assertTrue(screens[8].contains("Button 113,96 200x20 \"Home\""));
        JsonObject picks = config().getAsJsonObject("assignments");
        assertEquals("Home", picks.get(uid("Base / East")).getAsString());
        assertEquals("x".repeat(48), picks.get(uid("Base / West")).getAsString());
    }

    @Test
    void pickerClearEmptyCreateDoneAndEscape() throws Throwable {
        // The unnamed waystone, filed under A, stands in the first entry row.
        String picks = "{\"" + uid("") + "\":\"A\"}";
        writeConfig("{\"assignments\": " + picks + "}");
        // The blank name sorts first and is filed under A, so its row is at y 102 and its picker
        // button contains 100,110. "click 250 195" (Done) and "esc" must both leave the pick as it
        // was.
        String printed = run("\n" + FIVE_ROWS, "click 100 110\nclick 250 195\nclick 100 110\nesc\n");
        assertTrue(printed.contains("drew text \"Unnamed Waystone\" at 165,34 YELLOW"));
        assertEquals(picks, config().get("assignments").toString());
        // Creating a category with the name box left empty clears the pick.
        run("\n" + FIVE_ROWS, "click 100 110\nclick 280 70\n");
        assertEquals("{}", config().get("assignments").toString());
        writeConfig("{\"assignments\": " + picks + "}");
        // 150,195 is the picker's Clear button, which also removes the pick; the config is
        // rewritten first because the previous run had already cleared it.
        run("\n" + FIVE_ROWS, "click 100 110\nclick 150 195\n");
        assertEquals("{}", config().get("assignments").toString());
    }

    @Test
    void entryRowsSortAndRemoveTheirWaystone() throws Throwable {
        // These clicks hit the arrows and the remove button placed for the row at y 102 in a 427
        // px window: the down arrow covers x 321 to 331 and y 115 to 123, so 325,119 moves East
        // below West. The remove button covers x 335 to 347 and y 106 to 118, so 340,110 then
        // removes West, which now fills that row.
        String printed = run(FIVE_ROWS, "click 325 119\nclick 340 110\n");
        String[] screens = printed.split("\n> ");
        assertTrue(screens[1].contains("WaystoneButton 113,102 200x20 \"Base / West\""));
        assertFalse(screens[2].contains("\"Base / West\""));
        assertTrue(printed.contains("to server: RemoveWaystoneMessage[waystoneUid=" + uid("Base / West") + "]"));
    }

    @Test
    void disabledGivesThePlainListAndHeadersOffAFlatOne() throws Throwable {
        writeConfig("{\"enabled\": false}");
        String plain = run(FIVE_ROWS, "");
        // Disabled, the plain list starts at y 60, 40 px below the base screen's top, instead of
        // the grouped list's y 80.
        assertTrue(plain.contains("WaystoneButton 113,60 200x20 \"Base / East\""));
        assertFalse(plain.contains("CategoryHeaderButton"));

        writeConfig("{\"showCategoryHeaders\": false}");
        String flat = run(FIVE_ROWS, "");
        assertTrue(flat.contains("\"Base / East\""));
        assertFalse(flat.contains("CategoryHeaderButton"));
        assertFalse(flat.contains("CategoryAssignButton"));
    }

    @Test
    void namingSettingsTakeEffect() throws Throwable {
        // With "-" as the only separator, "Base / East" falls to the catch-all "Misc", and
        // uncategorizedLast false sorts Misc alphabetically among the others.
        writeConfig("{\"nameSeparators\": \"-\", \"uncategorizedName\": \"Misc\", \"uncategorizedLast\": false}");
        run("Zoo - A\nBase / East\nAlpha - B\n", "");
        assertEquals("[\"Alpha\",\"Misc\",\"Zoo\"]", config().get("categoryOrder").toString());

        // writeConfig replaces the whole file, so the earlier naming settings are gone and the
        // catch-all is called "Uncategorized" again.
        writeConfig("{\"autoCategoryFromName\": false}");
        assertTrue(run("Zoo - A\nBase / East\nAlpha - B\n", "").contains("drew text \"Uncategorized (3)\""));
    }
}
