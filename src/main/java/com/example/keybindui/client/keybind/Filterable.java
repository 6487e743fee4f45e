package com.example.keybindui.client.keybind;

/** O que a {@link SearchQuery} lê de um item ao filtrar. */
public interface Filterable {
    boolean isConflicting();

    String getModName();

    boolean isUnbound();

    /** The term must already be lowercased with Locale.ROOT. */
    boolean blobContains(String lowerTerm);

    String keyText();
}
