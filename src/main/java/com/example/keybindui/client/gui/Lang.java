package com.example.keybindui.client.gui;

import net.minecraft.client.resources.language.I18n;

/** Atalho para as traduções do mod. */
public final class Lang {
    private Lang() {}

    /** A missing key gives the key itself, as I18n does. */
    public static String t(String key, Object... args) {
        return I18n.m_118938_(key, args);
    }
}
