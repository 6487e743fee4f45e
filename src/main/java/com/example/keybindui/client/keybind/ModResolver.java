/*
 * Takes a mod id from a KeyMapping name of the form key.namespace.rest and turns it into a display
 * name. getModName asks Forge's ModList for the mod's display name. When the mod is not found or
 * the lookup throws, it falls back to a capitalised form of the id. Null mappings, names of other
 * shapes and the vanilla namespaces excluded in getModId all resolve to Minecraft.
 */
package com.example.keybindui.client.keybind;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;

/** Resolve o mod dono de um KeyMapping pelo namespace da chave de tradução. */
public final class ModResolver {

    public static final String MINECRAFT = "Minecraft";

    private ModResolver() { }

    /** Nome amigável do mod dono do KeyMapping. */
    public static String getModName(KeyMapping mapping) {
        String id = getModId(mapping);
        // Returns early so vanilla keys never query ModList.
        if (id.equals("minecraft")) {
            return MINECRAFT;
        }
        try {
            Optional<? extends ModContainer> container = ModList.get().getModContainerById(id);
            return container.map(c -> c.getModInfo().getDisplayName()).orElseGet(() -> prettify(id));
        } catch (Throwable t) {
            return prettify(id);
        }
    }

    /** Id curto do mod ("mantle" de "key.mantle.jump") ou "minecraft". */
    public static String getModId(KeyMapping mapping) {
        if (mapping == null) {
            return "minecraft";
        }
        String name = mapping.m_90860_();
        // Example: "key.mantle.jump" gives suffix "mantle.jump", dot 6 and namespace "mantle".
        // "key.jump" has no dot in its suffix and falls through to "minecraft". dot > 0 rejects an
        // empty namespace.
        if (name != null && name.startsWith("key.")) {
            String suffix = name.substring(4);
            int dot = suffix.indexOf('.');
            if (dot > 0) {
                String namespace = suffix.substring(0, dot);
                // Namespaces canônicos de teclas vanilla não são mods.
                if (!namespace.equals("keyboard") && !namespace.equals("mouse") && !namespace.equals("categories")
                        && !namespace.equals("hotbar")) {
                    return namespace;
                }
            }
        }
        return "minecraft";
    }

    private static String prettify(String id) {
        if (id == null || id.isEmpty()) {
            return MINECRAFT;
        }
        // Example: "my_mod" becomes "my mod" and then "My mod". Only the first character is
        // uppercased.
        String cleaned = id.replace('_', ' ').trim();
        if (cleaned.isEmpty()) {
            return MINECRAFT;
        }
        return cleaned.substring(0, 1).toUpperCase(Locale.ROOT) + cleaned.substring(1);
    }
}
