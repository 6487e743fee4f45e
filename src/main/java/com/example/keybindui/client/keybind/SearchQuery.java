package com.example.keybindui.client.keybind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Consulta estruturada: a caixa de busca aceita termos de texto soltos mais
 * prefixos —
 *
 *   mod:nome                             só keybinds daquele mod
 *   key:tecla                            só quem tem aquela tecla
 *   @conflito, @conflitos, @conflict     só as duplicatas
 *   @semtecla, @livre, @unbound          só as não atribuídas
 *
 * Todos os critérios são combinados (E lógico).
 */
public final class SearchQuery {

    private final List<String> terms = new ArrayList<>();
    private String modFilter = null;
    private String keyFilter = null;
    private boolean onlyConflict = false;
    private boolean onlyUnbound = false;

    public static SearchQuery parse(String raw) {
        SearchQuery q = new SearchQuery();
        if (raw == null) {
            return q;
        }
        // Input is lowercased once, so every filter and term compares in lowercase. Null or blank
        // input gives an empty query.
        for (String token : raw.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (token.isEmpty()) {
                continue;
            }
            // A bare "mod:" or "key:" becomes a plain term. A repeated prefix keeps the last
            // value.
            if (token.startsWith("mod:") && token.length() > 4) {
                q.modFilter = token.substring(4);
            } else if (token.startsWith("key:") && token.length() > 4) {
                q.keyFilter = token.substring(4);
            } else if (token.equals("@conflito") || token.equals("@conflitos") || token.equals("@conflict")) {
                q.onlyConflict = true;
            } else if (token.equals("@semtecla") || token.equals("@livre") || token.equals("@unbound")) {
                q.onlyUnbound = true;
            } else {
                // Unknown @ words are treated as plain terms too.
                q.terms.add(token);
            }
        }
        return q;
    }

    public boolean matches(Filterable e) {
        for (String term : terms) {
            // Every term must appear in the blob.
            if (!e.blobContains(term)) {
                return false;
            }
        }
        // Matches a substring of the mod display name, not the mod id.
        if (modFilter != null && !e.getModName().toLowerCase(Locale.ROOT).contains(modFilter)) {
            return false;
        }
        if (keyFilter != null) {
            // Compara sem espaços ("alt + =" == "alt+=").
            String keyText = e.keyText().toLowerCase(Locale.ROOT).replace(" ", "");
            // Example: key:alt+= matches a key shown as "Alt + =".
            if (!keyText.contains(keyFilter.replace(" ", ""))) {
                return false;
            }
        }
        // With both flags set, an entry must be both conflicting and unbound.
        if (onlyConflict && !e.isConflicting()) {
            return false;
        }
        if (onlyUnbound && !e.isUnbound()) {
            return false;
        }
        return true;
    }

    /** Primeiro termo de texto solto. */
    public String primaryTerm() {
        return terms.isEmpty() ? "" : terms.get(0);
    }

    public boolean isEmpty() {
        return terms.isEmpty() && modFilter == null && keyFilter == null && !onlyConflict && !onlyUnbound;
    }
}
