package com.example.keybindui.config;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Config persistida em json: favoritos e modo daltônico.
 */
public final class KeybindUiConfig {
    /**
     * LinkedHashSet keeps insertion order, so favorites are written in the order added.
     */
    public Set<String> favorites = new LinkedHashSet<>();
    public boolean colorblind = false;

    /**
     * Mutates in place and returns this, so load and save can chain it.
     */
    public KeybindUiConfig normalized() {
        if (favorites == null) favorites = new LinkedHashSet<>();
        return this;
    }
}
