/*
 * Reads and writes the config as pretty-printed UTF-8 JSON through Gson and never throws. load
 * falls back to a fresh default object on a null path, a missing file, empty content or any read
 * or parse error, and save logs failures instead of passing them on.
 */
package com.example.keybindui.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Leitura/escrita do keybindui.json, tolerante a arquivo ausente/corrompido. */
public final class ConfigStore {
    private static final Logger LOGGER = LogManager.getLogger("keybindUI/config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ConfigStore() {}

    public static KeybindUiConfig load(Path path) {
        try {
            if (path != null && Files.exists(path)) {
                try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    KeybindUiConfig cfg = GSON.fromJson(r, KeybindUiConfig.class);
                    // Gson returns null for empty input; normalized() repairs an explicit
                    // "favorites": null, while absent fields keep their field defaults.
                    if (cfg != null) return cfg.normalized();
                }
            }
        } catch (Exception e) {
            // Arquivo corrompido não deve impedir o jogo de abrir; volta para os padrões.
            LOGGER.warn("[keybindUI] Falha ao ler {}; usando config padrão.", path, e);
        }
        return new KeybindUiConfig();
    }

    public static void save(Path path, KeybindUiConfig cfg) {
        if (path == null || cfg == null) return;
        try {
            // getParent() is null for a bare file name, which then resolves against the working
            // directory.
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(cfg.normalized(), w);
            }
        } catch (Exception e) {
            LOGGER.warn("[keybindUI] Falha ao salvar {}.", path, e);
        }
    }
}
