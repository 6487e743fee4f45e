// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

/** A literal text, or a translation key with arguments, translated when read. */
public final class Component {
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /** translatable */
    public static Component m_237115_(String key) {
        return new Component(key, new Object[0]);
    }

    /** translatable with arguments */
    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args);
    }

    /** literal */
    public static Component m_237113_(String text) {
        return new Component(text, null);
    }

    /** empty */
    public static Component m_237119_() {
        return m_237113_("");
    }

    public String getString() {
        return args == null ? text : I18n.m_118938_(text, args);
    }
}
