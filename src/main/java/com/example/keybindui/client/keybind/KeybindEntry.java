/*
 * Wraps a KeyMapping with a translated name, owner mod name and category label fixed at
 * construction, plus conflict and search state recalculated by refresh. refresh must run after the
 * ConflictService has been rebuilt and before any search. Until then searchBlob is empty and
 * conflict is false. The Filterable methods let SearchQuery test the entry through text and flags
 * alone.
 */
package com.example.keybindui.client.keybind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

/**
 * View-model leve sobre um KeyMapping real, mantendo a referência ao mapping.
 */
public final class KeybindEntry implements Filterable {

    public final KeyMapping mapping;
    public final String displayName;
    public final String modName;
    public final String rawCategory;
    public final String categoryLabel;

    /**
     * Lowercased name, mod and key text, separated by spaces. While still empty, only an empty
     * query matches.
     */
    private String searchBlob = "";
    private boolean conflict = false;
    private boolean favorite = false;
    private final List<String> conflictWith = new ArrayList<>();

    public KeybindEntry(KeyMapping mapping) {
        this.mapping = mapping;
        // A null mapping yields an empty display name.
        this.displayName = translate(mapping == null ? null : mapping.m_90860_());
        this.modName = ModResolver.getModName(mapping);
        this.rawCategory = mapping == null ? "" : orEmpty(mapping.m_90858_());
        this.categoryLabel = translate(rawCategory);
    }

    /** Recalcula conflito e os textos de busca. */
    public void refresh(ConflictService conflicts) {
        this.conflict = conflicts != null && conflicts.hasConflict(mapping);
        // Cleared on each refresh so repeated calls do not pile up duplicates.
        conflictWith.clear();
        if (conflicts != null) {
            for (KeyMapping other : conflicts.conflictsFor(mapping)) {
                // Each conflict is shown as the translated name followed by the mod name in
                // parentheses.
                conflictWith.add(translate(other.m_90860_()) + " (" + ModResolver.getModName(other) + ")");
            }
        }
        // Including keyText lets a plain search term find entries by their key, including the
        // translated unbound text.
        this.searchBlob = (displayName + " " + modName + " " + keyText()).toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean isConflicting() {
        return conflict;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /** Nome interno do mapping. */
    public String keyName() {
        return mapping == null ? "" : mapping.m_90860_();
    }

    public List<String> conflictWith() {
        return conflictWith;
    }

    @Override
    public String getModName() {
        return modName;
    }

    @Override
    public boolean isUnbound() {
        return mapping == null || mapping.m_90862_();
    }

    /** Busca simples por substring. */
    public boolean matches(String lowerQuery) {
        // An empty query matches every entry. The caller must pass the query already lowercased.
        return lowerQuery.isEmpty() || searchBlob.contains(lowerQuery);
    }

    @Override
    public boolean blobContains(String lowerTerm) {
        return searchBlob.contains(lowerTerm);
    }

    @Override
    public String keyText() {
        if (mapping == null) {
            return "";
        }
        if (mapping.m_90862_()) {
            return I18n.m_118938_("keybindui.key.unbound");
        }
        // If producing the key text throws, "?" is shown instead.
        try {
            return mapping.m_90863_().getString();
        } catch (Throwable t) {
            return "?";
        }
    }

    private static String translate(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        // If translation throws, the raw key is shown.
        try {
            return Component.m_237115_(key).getString();
        } catch (Throwable t) {
            return key;
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
