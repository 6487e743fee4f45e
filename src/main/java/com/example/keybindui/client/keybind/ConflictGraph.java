/*
 * Records which items conflict under a predicate supplied by the caller, keyed by identity so that
 * distinct objects which are equal stay apart. build clears both structures, then tests each
 * unordered pair once and records a hit in both directions. has and of report nothing until build
 * has run.
 */
package com.example.keybindui.client.keybind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

/**
 * Grafo de conflitos entre itens, comparados por identidade.
 */
public final class ConflictGraph<T> {

    private final Set<T> conflicting = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<T, List<T>> conflictsBy = new IdentityHashMap<>();

    /** Reconstrói o grafo testando todos os pares (O(n²)). */
    public void build(List<T> items, BiPredicate<T, T> conflicts) {
        conflicting.clear();
        conflictsBy.clear();
        for (int i = 0; i < items.size(); i++) {
            T a = items.get(i);
            // Starting at i + 1 tests each pair once, with the predicate always called as
            // (earlier, later) in list order.
            for (int j = i + 1; j < items.size(); j++) {
                T b = items.get(j);
                if (conflicts.test(a, b)) {
                    conflicting.add(a);
                    conflicting.add(b);
                    conflictsBy.computeIfAbsent(a, k -> new ArrayList<>()).add(b);
                    conflictsBy.computeIfAbsent(b, k -> new ArrayList<>()).add(a);
                }
            }
        }
    }

    public boolean has(T item) {
        return item != null && conflicting.contains(item);
    }

    public List<T> of(T item) {
        // An item with no conflicts gets an immutable empty list. Otherwise the stored list itself
        // is returned, and the next build changes it.
        return conflictsBy.getOrDefault(item, List.of());
    }
}
