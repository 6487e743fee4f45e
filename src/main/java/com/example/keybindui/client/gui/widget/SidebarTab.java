package com.example.keybindui.client.gui.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Uma aba da barra lateral: tipo, chave (mod ou categoria bruta), rótulo, contador e filhos.
 */
public final class SidebarTab {
    public enum Type { ALL, FAVORITES, MOD, CATEGORY, CONFLICTS, UNBOUND }

    public final Type type;
    public final String key;
    public final String label;
    public int count;
    public boolean expanded;
    public final List<SidebarTab> children = new ArrayList<>();

    public SidebarTab(Type type, String key, String label) {
        this.type = type;
        this.key = key;
        this.label = label;
    }

    /**
     * Type and key only: a tab rebuilt with another label or count is still the same tab.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SidebarTab t && t.type == type && Objects.equals(t.key, key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, key);
    }
}
