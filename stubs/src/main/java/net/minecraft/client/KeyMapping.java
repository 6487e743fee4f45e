// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyModifier;

/** A named action bound to a key and modifier, with its defaults. */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private final KeyModifier defaultModifier;
    private InputConstants.Key key;
    private KeyModifier modifier;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyModifier.NONE, InputConstants.Type.KEYSYM.m_84895_(keyCode), category);
    }

    /** As Forge's constructor with a modifier, for any key type. */
    public KeyMapping(String name, KeyModifier defaultModifier, InputConstants.Key defaultKey, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = this.key = defaultKey;
        this.defaultModifier = this.modifier = defaultModifier;
        ALL.add(this);
        MAP.put(key, this);
    }

    /** resetMapping: rebuilds the key lookup after bindings change. */
    public static void m_90854_() {
        MAP.clear();
        for (KeyMapping km : ALL) MAP.put(km.key, km);
    }

    public String m_90860_() { return name; }

    public String m_90858_() { return category; }

    public boolean m_90862_() { return key.equals(InputConstants.f_84822_); }

    public InputConstants.Key m_90861_() { return defaultKey; }

    /** getTranslatedKeyMessage: "G", or "Ctrl + G" with a modifier. */
    public Component m_90863_() {
        String k = key.m_84875_().getString();
        return Component.m_237113_(modifier == KeyModifier.NONE ? k : modifier.label + " + " + k);
    }

    /** same: the same key and modifier. */
    public boolean m_90850_(KeyMapping other) {
        return key.equals(other.key) && modifier == other.modifier;
    }

    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) {
        this.modifier = modifier;
        this.key = key;
    }

    public KeyModifier getDefaultKeyModifier() { return defaultModifier; }

    public KeyModifier getKeyModifier() { return modifier; }

    public InputConstants.Key getKey() { return key; }
}
