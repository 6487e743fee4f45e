// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;

/** Keyboard and mouse keys, by GLFW code. */
public final class InputConstants {
    private InputConstants() {}

    /** Named keyboard keys: code, name after "key.keyboard.", display name. */
    private static final String[] NAMED = {
        "32 space Space", "39 apostrophe '", "44 comma ,", "45 minus -", "46 period .", "47 slash /",
        "59 semicolon ;", "61 equal =", "91 left.bracket [", "92 backslash \\", "93 right.bracket ]",
        "96 grave.accent `", "256 escape Escape", "257 enter Enter", "258 tab Tab", "259 backspace Backspace",
        "260 insert Insert", "261 delete Delete", "262 right Right Arrow", "263 left Left Arrow",
        "264 down Down Arrow", "265 up Up Arrow", "266 page.up Page Up", "267 page.down Page Down",
        "268 home Home", "269 end End", "280 caps.lock Caps Lock", "335 keypad.enter Keypad Enter",
        "340 left.shift Left Shift", "341 left.control Left Control", "342 left.alt Left Alt",
        "343 left.win Left Win", "344 right.shift Right Shift", "345 right.control Right Control",
        "346 right.alt Right Alt", "347 right.win Right Win"
    };
    private static final Map<Integer, String[]> NAMES = new HashMap<>();

    static {
        for (String n : NAMED) {
            String[] p = n.split(" ", 3);
            NAMES.put(Integer.parseInt(p[0]), new String[] {p[1], p[2]});
        }
    }

    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);

    /** getKey: the KEYSYM key for keyCode, or the SCANCODE key when keyCode is -1. */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    /** The key saved under this name ("key.keyboard.g", "key.mouse.right"), or UNKNOWN. */
    public static Key byName(String name) {
        for (Type type : Type.values()) {
            for (int v = 0; v < 349; v++) {
                if (type.name(v)[0].equals(name)) return type.m_84895_(v);
            }
        }
        // An unmatched name gives UNKNOWN in this stub, whereas the game's lookup by name throws
        // IllegalArgumentException.
        return f_84822_;
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** getOrCreate: one object per value. */
        public Key m_84895_(int value) {
            Key key = keys.get(value);
            if (key == null) {
                // name() may load InputConstants, whose UNKNOWN key is made here first.
                String[] n = name(value);
                keys.put(value, key = new Key(this, value, n[0], n[1]));
            }
            return key;
        }

        /** Saved name and display name of a value. */
        private String[] name(int v) {
            if (this == MOUSE) {
                String[] names = {"left", "right", "middle"};
                return v < 3 ? new String[] {"key.mouse." + names[v], Character.toUpperCase(names[v].charAt(0))
                        + names[v].substring(1) + " Button"} : new String[] {"key.mouse." + (v + 1), "Button " + (v + 1)};
            }
            if (this == SCANCODE) return new String[] {"scancode." + v, "Scancode " + v};
            String id;
            String display;
            if (v == -1) { id = "unknown"; display = "Not bound"; }
            else if (NAMES.containsKey(v)) { id = NAMES.get(v)[0]; display = NAMES.get(v)[1]; }
            else if ((v >= 48 && v <= 57) || (v >= 65 && v <= 90)) {
                display = String.valueOf((char) v);
                id = display.toLowerCase(Locale.ROOT);
            } else if (v >= 290 && v <= 314) { display = "F" + (v - 289); id = "f" + (v - 289); }
            else if (v >= 320 && v <= 329) { id = "keypad." + (v - 320); display = "Keypad " + (v - 320); }
            // "code.N", not "N", which is a digit's name.
            else { id = "code." + v; display = "Key " + v; }
            return new String[] {"key.keyboard." + id, display};
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;
        private final String display;

        private Key(Type type, int value, String name, String display) {
            this.type = type;
            this.value = value;
            this.name = name;
            this.display = display;
        }

        /** getDisplayName */
        public Component m_84875_() {
            // Returns a fixed English literal in this stub; the game builds most keyboard names
            // from the keyboard layout through GLFW, else from translations.
            return Component.m_237113_(display);
        }

        public Type getType() { return type; }

        public int getValue() { return value; }

        /** The name options.txt stores. */
        public String getName() { return name; }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + value;
        }

        @Override
        public String toString() { return name; }
    }
}
