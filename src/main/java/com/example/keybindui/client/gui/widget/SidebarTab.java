package com.example.keybindui.client.gui.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Uma aba da barra lateral: tipo, mod dono (abas de categoria), chave (mod ou categoria bruta),
 * rótulo, contador e filhos.
 */
public final class SidebarTab {
    public enum Type { ALL, FAVORITES, MOD, CATEGORY, CONFLICTS, UNBOUND }

    public final Type type;
    /** The parent mod's name for a CATEGORY tab, else "". */
    public final String mod;
    public final String key;
    public final String label;
    public int count;
    public boolean expanded;
    public final List<SidebarTab> children = new ArrayList<>();

    public SidebarTab(Type type, String key, String label) {
        this(type, "", key, label);
    }

    public SidebarTab(Type type, String mod, String key, String label) {
        this.type = type;
        this.mod = mod;
        this.key = key;
        this.label = label;
    }

    /**
     * Type, mod and key only: a tab rebuilt with another label or count is still the same tab.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SidebarTab t && t.type == type && Objects.equals(t.mod, mod) && Objects.equals(t.key, key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, mod, key);
    }
}
