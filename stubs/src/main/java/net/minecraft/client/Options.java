// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.settings.KeyModifier;
import org.apache.logging.log4j.LogManager;

/** The key mappings and options.txt, which holds one line "key_NAME:KEY[:MODIFIER]" a mapping. */
public class Options {
    /** The vanilla mappings: name, default key, category (after "key.categories."). */
    private static final String[] VANILLA = {
        "forward w movement", "left a movement", "back s movement", "right d movement", "jump space movement",
        "sneak left.shift movement", "sprint left.control movement", "attack mouse.left gameplay",
        "use mouse.right gameplay", "pickItem mouse.middle gameplay", "inventory e inventory",
        "drop q inventory", "swapOffhand f inventory", "hotbar.1 1 inventory", "hotbar.2 2 inventory",
        "hotbar.3 3 inventory", "hotbar.4 4 inventory", "hotbar.5 5 inventory", "hotbar.6 6 inventory",
        "hotbar.7 7 inventory", "hotbar.8 8 inventory", "hotbar.9 9 inventory", "chat t multiplayer",
        "playerlist tab multiplayer", "command slash multiplayer", "screenshot f2 misc", "togglePerspective f5 misc",
        "fullscreen f11 misc", "smoothCamera unknown misc", "advancements l misc", "saveToolbarActivator c creative",
        "loadToolbarActivator x creative"
    };

    public KeyMapping[] f_92059_;
    private final Path file;

    /** The vanilla mappings with the installed mods' after them, then the saved bindings. */
    public Options(Path gameDir, List<KeyMapping> modMappings) {
        this.file = gameDir.resolve("options.txt");
        List<KeyMapping> all = new ArrayList<>();
        for (String v : VANILLA) {
            String[] p = v.split(" ");
            String key = (p[1].startsWith("mouse.") ? "key." : "key.keyboard.") + p[1];
            all.add(new KeyMapping("key." + p[0], KeyModifier.NONE, InputConstants.byName(key), "key.categories." + p[2]));
        }
        all.addAll(modMappings);
        f_92059_ = all.toArray(new KeyMapping[0]);
        load();
    }

    private void load() {
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file)) {
                // Only key lines are read in this stub; the game also reads every other setting
                // from this file.
                String[] p = line.split(":");
                for (KeyMapping km : f_92059_) {
                    if (p.length > 1 && p[0].equals("key_" + km.m_90860_()))
                        km.setKeyModifierAndCode(p.length > 2 ? KeyModifier.valueOf(p[2]) : KeyModifier.NONE,
                                InputConstants.byName(p[1]));
                }
            }
            KeyMapping.m_90854_();
        } catch (IOException | IllegalArgumentException e) {
            LogManager.getLogger().error("Failed to load options", e);
        }
    }

    /** save: writes options.txt. */
    public void m_92169_() {
        // Writes only key lines in this stub and replaces the whole file; the game's options.txt
        // also holds every other setting.
        List<String> lines = new ArrayList<>();
        for (KeyMapping km : f_92059_) {
            KeyModifier mod = km.getKeyModifier();
            lines.add("key_" + km.m_90860_() + ":" + km.getKey().getName() + (mod == KeyModifier.NONE ? "" : ":" + mod));
        }
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines);
        } catch (IOException e) {
            LogManager.getLogger().error("Failed to save options", e);
        }
    }
}
