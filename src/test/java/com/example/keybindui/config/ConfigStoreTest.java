/*
 * Loads and saves KeybindUiConfig JSON files under a JUnit temporary folder. A missing or
 * malformed file, or null favorites, is expected to give usable defaults, and save to create
 * parent folders and keep favorites in insertion order.
 */
package com.example.keybindui.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigStoreTest {
    @TempDir
    Path dir;

    static void assertDefaults(KeybindUiConfig c) {
        assertTrue(c.favorites.isEmpty());
        assertFalse(c.colorblind);
    }

    @Test
    void missingOrCorruptFileGivesDefaults() throws Exception {
        Path p = dir.resolve("k.json");
        assertDefaults(ConfigStore.load(p));
        // The array is never closed, so this JSON is malformed.
        Files.writeString(p, "{\"favorites\": [");
        assertDefaults(ConfigStore.load(p));
    }

    @Test
    void nullFavoritesBecomeEmpty() throws Exception {
        Path p = dir.resolve("k.json");
        Files.writeString(p, "{\"favorites\": null, \"colorblind\": true}");
        KeybindUiConfig c = ConfigStore.load(p);
        assertTrue(c.favorites.isEmpty());
        assertTrue(c.colorblind);
    }

    @Test
    void saveCreatesDirsAndRoundTripsInOrder() {
        Path p = dir.resolve("a/b/k.json");
        KeybindUiConfig c = new KeybindUiConfig();
        c.favorites.add("z");
        c.favorites.add("a");
        c.colorblind = true;
        ConfigStore.save(p, c);
        KeybindUiConfig r = ConfigStore.load(p);
        // z before a shows favorites keep insertion order rather than being sorted.
        assertEquals(List.of("z", "a"), List.copyOf(r.favorites));
        assertTrue(r.colorblind);
    }
}
