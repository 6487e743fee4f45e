/*
 * Lazily loads keybindui.json from the game's config directory on first use and caches it, then
 * serves the favorites and colorblind settings to the screen; every setter writes the whole file
 * back right away.
 */
package com.example.keybindui.config;

import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Fachada estática sobre o JSON de config, com a API usada pela tela
 * (favoritos e modo daltônico).
 */
public final class Config {
    private Config() {}

    private static KeybindUiConfig cfg;
    private static Path path;

    private static KeybindUiConfig get() {
        if (cfg == null) {
            path = FMLPaths.CONFIGDIR.get().resolve("keybindui.json");
            cfg = ConfigStore.load(path);
        }
        return cfg;
    }

    /**
     * Reads path before calling get(), so it only writes once an earlier call has set path; every
     * caller here calls get() first.
     */
    private static void save() {
        ConfigStore.save(path, get());
    }

    public static boolean isFavorite(String keyName) {
        return keyName != null && get().favorites.contains(keyName);
    }

    public static void toggleFavorite(String keyName) {
        if (keyName == null) return;
        if (!get().favorites.remove(keyName)) get().favorites.add(keyName);
        save();
    }

    public static boolean colorblind() {
        return get().colorblind;
    }

    public static void setColorblind(boolean value) {
        get().colorblind = value;
        save();
    }
}
