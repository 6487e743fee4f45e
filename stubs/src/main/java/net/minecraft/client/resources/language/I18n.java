// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;

/**
 * en_us translations from assets/NAMESPACE/lang/en_us.json on the class path: minecraft's, and a
 * namespace's own the first time one of its keys ("keybindui.x") is missing.
 */
public final class I18n {
    private static final Map<String, String> TABLE = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    private I18n() {}

    /** get: the format of the key with the arguments (%s, %1$s), or the key itself when missing. */
    public static String m_118938_(String key, Object... args) {
        load("minecraft");
        if (!TABLE.containsKey(key) && key.indexOf('.') > 0) load(key.substring(0, key.indexOf('.')));
        String format = TABLE.getOrDefault(key, key);
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            strings[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return String.format(format, strings);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    /** Adds a translation, as a mod's lang file would. */
    public static void put(String key, String text) {
        TABLE.put(key, text);
    }

    private static void load(String namespace) {
        if (!LOADED.add(namespace)) return;
        try (InputStream in = I18n.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null)
                TABLE.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() {}.getType()));
        } catch (Exception e) {
            throw new IllegalStateException("Bad lang file of " + namespace, e);
        }
    }
}
