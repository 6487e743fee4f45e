/*
 * Checks each user-facing job of the mod end to end. Every test builds its own Game in a fresh
 * temporary directory and sends it player commands: typing, clicks, keys, scrolls and window
 * sizes. It then checks the strings drawn in the next frame, the current screen's class name, or
 * the files the mod writes (options.txt and config/keybindui.json). No state is shared, so every
 * test starts from the same mods and bindings. Pixel offsets assume the 854 x 480 size that Game
 * starts at.
 */
package com.example.keybindui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.KeyBindsScreen;
import net.minecraftforge.launch.Launch;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the mod, done as a player does it in the stand-in game. */
class JobsTest {
    /**
     * JUnit gives each test a new empty directory, so a missing options.txt there means nothing
     * was saved.
     */
    @TempDir
    Path dir;

    /** A subclass the mixin must leave alone. */
    public static class OwnKeyBinds extends KeyBindsScreen {
        public OwnKeyBinds(Screen lastScreen, Options options) {
            super(lastScreen, options);
        }
    }

    /**
     * Throws if nothing has been saved yet, so call it only after an action that saves.
     */
    private String options() throws Exception {
        return Files.readString(dir.resolve("options.txt"));
    }

    @Test
    void mixinReplacesKeyBindsScreenButNotItsSubclasses() throws Exception {
        Game g = new Game(dir);
        assertEquals("ModernKeybindsScreen\n", g.run("screen"));
        // The game's classes live in g.loader, so everything here goes through reflection.
        // OwnKeyBinds is loaded there too, so that its superclass is the game's KeyBindsScreen and
        // not the test's copy.
        Class<?> mc = g.loader.loadClass("net.minecraft.client.Minecraft");
        Object minecraft = mc.getMethod("m_91087_").invoke(null);
        Object own = g.loader.loadClass(OwnKeyBinds.class.getName()).getConstructors()[0]
                .newInstance(mc.getField("screen").get(minecraft), mc.getField("options").get(minecraft));
        // Sets the subclass directly as the current screen, built from the game's current screen
        // and options.
        mc.getMethod("m_91152_", g.loader.loadClass(Screen.class.getName())).invoke(minecraft, own);
        assertEquals("OwnKeyBinds\n", g.run("screen"));
    }

    @Test
    void killSwitchOpensVanillaScreenWhenModernOneThrows() throws Exception {
        // The loader is made first so the font can be cleared before Game starts the game and
        // opens the screen.
        ClassLoader loader = Launch.newGameLoader();
        Class<?> mc = loader.loadClass("net.minecraft.client.Minecraft");
        // Without a font the modern screen's init throws.
        mc.getField("f_91062_").set(mc.getMethod("m_91087_").invoke(null), null);
        Game g = new Game(dir, loader);
        assertEquals("KeyBindsScreen\n", g.run("screen"));
        // The flag is read through the game's loader, because the test's own KeybindUI is a
        // separate class with its own static field.
        assertTrue(loader.loadClass(KeybindUI.class.getName()).getField("modernScreenDisabled").getBoolean(null));
    }

    @Test
    void listsCardsBySectionWithCountAndScrolls() throws Exception {
        Game g = new Game(dir);
        // The key chip's text sits 15 px below the card name: the name is drawn at y + 7 and the
        // chip text at y + 22.
        assertEquals(g.at("Walk Forwards")[1] + 15, g.at("W")[1]);
        // A section header draws its count right after its title, so next gives the section's
        // size.
        assertEquals("7", g.next("Movement"));
        assertTrue(g.shows("42 keybinds"));
        // A negative delta scrolls down: -40 times 20 px moves the grid 800 px, clamped to its
        // maximum scroll.
        g.run("scroll 500 300 -40");
        assertTrue(g.shows("Place Marker"));
        assertFalse(g.shows("Walk Forwards"));
    }

    @Test
    void sidebarTabsCountFilterExpandAndScroll() throws Exception {
        Game g = new Game(dir);
        assertEquals("32", g.next("Minecraft"));
        assertFalse(g.shows("Hotbar"));
        // The order checked here is Minecraft, then Cool tools, then MiniMapper.
        assertTrue(g.at("Minecraft")[1] < g.at("Cool tools")[1] && g.at("Cool tools")[1] < g.at("MiniMapper")[1]);
        g.click("Cool tools");
        // The expanded mod's category tab, left of the grid's section of the same name.
        assertTrue(g.at("Cool Tools")[0] < 130 && g.shows("Dash") && g.shows("3 keybinds"));
        assertFalse(g.shows("Jump"));
        // A mod's category tab lists only that mod's mappings in a category shared with vanilla.
        g.click("Jetpacks Pl...").click("Miscellaneous");
        assertTrue(g.shows("Toggle HUD") && g.shows("1 keybind"));
        assertFalse(g.shows("Take Screenshot"));
        g.click("Unbound");
        assertTrue(g.shows("Toggle Minimap") && g.shows("2 keybinds"));
        // At half size the sidebar scrolls, and 10 units down take the All tab out of view.
        g.run("size 427 240", "text", "scroll 50 150 -10");
        assertFalse(g.shows("All"));
    }

    @Test
    void searchFiltersHighlightsAndClears() throws Exception {
        Game g = new Game(dir);
        // mod: narrows the list to Cool tools, and the free word keeps names that contain mark.
        g.run("type mod:cool mark");
        assertTrue(g.shows("1 keybind"));
        // The match is drawn a second time right after the name, keeping the name's own case, so
        // next gives "Mark".
        assertEquals("Mark", g.next("Place Marker"));
        g.click("×").run("click 30 20", "type @semtecla");
        assertTrue(g.shows("Toggle Minimap") && g.shows("2 keybinds"));
    }

    @Test
    void searchByKeyPressOrClickAndCancel() throws Exception {
        Game g = new Game(dir);
        // 71 is GLFW's G, and the search becomes key:g.
        g.click("Key").run("key 71");
        assertTrue(g.shows("key:g") && g.shows("Module Tweaker"));
        assertFalse(g.shows("Jump"));
        // Esc (256) cancels listening. Clicking Key twice starts and then stops listening, and in
        // both cases the query stays key:g.
        g.click("Key").run("key 256");
        g.click("Key").click("Key");
        assertFalse(g.shows("Press a key or mouse button"));
        assertTrue(g.shows("key:g"));
        // While listening, a right click (button 1) anywhere searches by that mouse button.
        g.click("Key").run("click 600 300 1");
        assertTrue(g.shows("key:rightbutton") && g.shows("Use Item/Place Block"));
    }

    @Test
    void onlyConflictsToggle() throws Exception {
        Game g = new Game(dir);
        g.click("Only conflicts");
        // The four are the two mappings on Space and the two on B, as the later tests show.
        assertTrue(g.shows("4 keybinds") && g.shows("Jetpack Boost"));
        assertFalse(g.shows("Walk Forwards"));
    }

    @Test
    void rebindWithModifierSavesAtOnce() throws Exception {
        Game g = new Game(dir);
        g.run("type jump");
        // 341 is left Control. Pressing it alone leaves the editor open; 48 (the 0 key) then
        // records Ctrl + 0.
        g.click("Jump").run("hold 341", "key 341");
        assertTrue(g.shows("Edit keybind"));
        g.run("key 48", "release 341");
        assertFalse(g.shows("Edit keybind"));
        assertTrue(g.shows("Ctrl + 0"));
        // Saving happens at once, with the modifier written after the key.
        assertTrue(options().contains("key_key.jump:key.keyboard.0:CONTROL\n"));
        // A digit key reads back as itself after a restart.
        assertTrue(new Game(dir).shows("Ctrl + 0"));
    }

    @Test
    void recordingEscCancelsAndClickOutsideBindsMouse() throws Exception {
        Game g = new Game(dir);
        g.run("type jump");
        g.click("Jump").run("key 256");
        assertFalse(g.shows("Edit keybind"));
        // Esc closed the editor without saving, so no options file was written.
        assertFalse(Files.exists(dir.resolve("options.txt")));
        // The modal spans 277..577 x 162..318: a click inside it records nothing.
        g.click("Jump").run("click 427 240");
        assertTrue(g.shows("Edit keybind"));
        // Button 3 clicked outside the modal binds the fourth mouse button, shown as Button 4.
        g.run("click 5 5 3");
        assertTrue(g.shows("Button 4"));
    }

    @Test
    void overlaySuggestDefaultAndUnbind() throws Exception {
        Game g = new Game(dir);
        g.run("type jump");
        g.click("Jump").click("Suggest");
        assertTrue(options().contains("key_key.jump:key.keyboard.i\n"));
        // Default gives Jump back Space, which Jetpack Boost also holds, so the conflict prompt
        // appears.
        g.click("Jump").click("Default");
        assertTrue(g.shows("Key already used by:") && g.shows("Jetpack Boost"));
        g.click("Keep").click("Jump").click("Unbind");
        assertTrue(options().contains("key_key.jump:key.keyboard.unknown\n"));
    }

    @Test
    void conflictPanelChooseAnotherThenUnbindOthers() throws Exception {
        Game g = new Game(dir);
        g.run("type jump");
        // 66 is B, which two mod mappings already hold, so the conflict panel lists both.
        g.click("Jump").run("key 66");
        assertTrue(g.shows("Create Waypoint") && g.shows("Place Marker"));
        g.click("Choose another");
        assertTrue(g.shows("Press the new key (Esc to cancel)"));
        g.run("key 66");
        // Unbind others keeps B on Jump and unbinds both other mappings.
        g.click("Unbind others");
        assertTrue(options().contains("key_key.jump:key.keyboard.b\n"));
        assertTrue(options().contains("key_key.minimapper.waypoint:key.keyboard.unknown\n"));
        assertTrue(options().contains("key_key.cool_tools.mark:key.keyboard.unknown\n"));
    }

    @Test
    void quickUnbindFromGrid() throws Exception {
        Game g = new Game(dir);
        g.run("type jump");
        // Button 1 on a card unbinds it at once, with no confirm.
        g.click("Jump", 1, 1, 1);
        assertTrue(g.shows("Not bound"));
        assertTrue(options().contains("key_key.jump:key.keyboard.unknown\n"));
    }

    @Test
    void resolveOneCardKeepsItAndUnbindsOthers() throws Exception {
        Game g = new Game(dir);
        g.run("type jump");
        // 23 px from the right is the warning glyph: Jump keeps Space and Jetpack Boost loses it.
        g.clickGlyph("Space", 23);
        assertTrue(options().contains("key_key.jump:key.keyboard.space\n"));
        assertTrue(options().contains("key_key.jetpacks.boost:key.keyboard.unknown\n"));
    }

    @Test
    void favoriteStarIsSavedAndListed() throws Exception {
        Game g = new Game(dir);
        g.run("type jump");
        // 12 px from the right is the star. Favourites are saved in config/keybindui.json, not in
        // options.txt.
        g.clickGlyph("Space", 12);
        assertTrue(Files.readString(dir.resolve("config/keybindui.json")).contains("\"key.jump\""));
        g.click("×").click("Favorites");
        assertTrue(g.shows("Jump") && g.shows("1 keybind"));
    }

    @Test
    void bulkUnbindOfModTabAfterConfirm() throws Exception {
        Game g = new Game(dir);
        // A right click on a mod tab asks to unbind all of that mod's mappings, listing each as
        // "name (mod)".
        g.click("Cool tools", 1, 1, 1);
        assertTrue(g.shows("Unbind 3 keybinds of Cool tools?") && g.shows("Dash (Cool tools)"));
        g.click("Confirm");
        assertTrue(options().contains("key_key.cool_tools.zoom:key.keyboard.unknown\n"));
        assertTrue(options().contains("key_key.cool_tools.dash:key.keyboard.unknown\n"));
    }

    @Test
    void confirmDialogCancelsWithEscOrCancelAndConfirmsWithEnter() throws Exception {
        Game g = new Game(dir);
        // Esc (256) and Cancel each close the dialog with nothing saved; Enter (257) confirms it.
        g.click("Cool tools", 1, 1, 1).run("key 256");
        g.click("Cool tools", 1, 1, 1).click("Cancel");
        assertFalse(Files.exists(dir.resolve("options.txt")));
        g.click("Cool tools", 1, 1, 1).run("key 257");
        assertTrue(options().contains("key_key.cool_tools.mark:key.keyboard.unknown\n"));
    }

    @Test
    void resolveAllPlansVanillaFirstThenByName() throws Exception {
        Game g = new Game(dir);
        g.click("Resolve 4 conflicts");
        // Vanilla is kept first, then the rest by name: Jump keeps Space and Place Marker keeps B,
        // so only the other two are listed.
        assertTrue(g.shows("Unbind 2 keybinds to resolve conflicts?"));
        assertTrue(g.shows("Jetpack Boost (Jetpacks Plus)") && g.shows("Create Waypoint (MiniMapper)"));
        g.click("Confirm");
        assertTrue(options().contains("key_key.jump:key.keyboard.space\n"));
        assertTrue(options().contains("key_key.cool_tools.mark:key.keyboard.b\n"));
        assertTrue(options().contains("key_key.jetpacks.boost:key.keyboard.unknown\n"));
        // Once nothing conflicts, the resolve button is not drawn with a zero count.
        assertFalse(g.shows("Resolve 0 conflicts"));
    }

    @Test
    void resetAllNeedsTwoClicksAndSearchDisarms() throws Exception {
        Game g = new Game(dir);
        g.run("type jump");
        // The first Reset all click arms it. Editing the search (type x, then backspace 259)
        // disarms it, so the next click only arms it again.
        g.click("Jump", 1, 1, 1).click("Reset all");
        g.click("jump").run("type x", "key 259");
        g.click("Reset all");
        assertTrue(g.shows("Not bound"));
        // The second click, on the Confirm? label, resets Jump to Space.
        g.click("Confirm?");
        assertTrue(options().contains("key_key.jump:key.keyboard.space\n"));
        assertTrue(g.shows("Space"));
    }

    @Test
    void helpOpensAndAnyKeyClosesIt() throws Exception {
        Game g = new Game(dir);
        g.click("?");
        assertTrue(g.shows("Help") && g.shows("@conflict: only conflicting keybinds"));
        // 65 is A; any key closes the help panel.
        g.run("key 65");
        assertFalse(g.shows("Help"));
    }

    @Test
    void keyboardSelectsMovesAcrossRowsAndSectionsAndEdits() throws Exception {
        Game g = new Game(dir);
        // Three columns: Esc selects Walk Forwards; right, then down to Jump, Sprint (a shorter
        // row) and the next section's Attack/Destroy.
        g.run("key 256", "key 262", "key 264", "key 264", "key 264", "key 257");
        // Enter on Attack/Destroy opens its editor, which shows its current binding.
        assertTrue(g.shows("Current: Left Button"));
    }

    @Test
    void doneOrEscReturnsToPreviousScreen() throws Exception {
        assertEquals("Screen\n", new Game(dir).click("Done").run("screen"));
        // The first Esc only selects a card, as in the keyboard test, so leaving by key takes two
        // presses.
        assertEquals("Screen\n", new Game(dir).run("key 256", "key 256", "screen"));
    }

    @Test
    void configGivesFavoritesAndColorblindConflictsOrDefaultsWhenCorrupt() throws Exception {
        Path file = Files.createDirectories(dir.resolve("config")).resolve("keybindui.json");
        // colorblind swaps the conflict red for blue. The corrupt file below falls back to no
        // favourites and the red.
        Files.writeString(file, "{\"favorites\": [\"key.jump\"], \"colorblind\": true}");
        Game g = new Game(dir);
        assertEquals("1", g.next("Favorites"));
        assertEquals(0x3B82F6, conflictBorder(g));
        Files.writeString(file, "{oops");
        g = new Game(dir);
        assertEquals("0", g.next("Favorites"));
        assertEquals(0xEF4444, conflictBorder(g));
    }

    /** The colour of the left border of Jump's card, which is in conflict. */
    private int conflictBorder(Game g) throws Exception {
        g.run("type jump", "shot " + dir.resolve("shot.png"));
        int[] name = g.at("Jump");
        // 8 px left of the name, on the name's row, is the card's left border.
        return ImageIO.read(dir.resolve("shot.png").toFile()).getRGB(name[0] - 8, name[1]) & 0xFFFFFF;
    }

    @Test
    void modNamesFromModListElsePrettifiedAndVanillaIsMinecraft() throws Exception {
        Game g = new Game(dir);
        assertTrue(g.shows("Minecraft") && g.shows("MiniMapper") && g.shows("Cool tools"));
        g.run("type waypoint");
        int[] name = g.at("Create Waypoint");
        assertEquals(name[1] + 15, g.at("MiniMapper", name[0])[1]);
    }
}
