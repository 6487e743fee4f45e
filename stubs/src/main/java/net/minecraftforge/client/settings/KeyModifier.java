// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraftforge.client.settings;

import com.mojang.blaze3d.platform.InputConstants;

/** Modifier held with a key mapping's key. */
public enum KeyModifier {
    NONE(""), CONTROL("Ctrl"), SHIFT("Shift"), ALT("Alt");

    /** Shown before the key, as in "Ctrl + G". */
    public final String label;

    KeyModifier(String label) {
        this.label = label;
    }

    /** Shift, Control, Alt and Super, left and right. */
    public static boolean isKeyCodeModifier(InputConstants.Key key) {
        return key.getType() == InputConstants.Type.KEYSYM && key.getValue() >= 340 && key.getValue() <= 347;
    }
}
