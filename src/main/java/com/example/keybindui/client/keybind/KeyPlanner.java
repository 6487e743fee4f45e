package com.example.keybindui.client.keybind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

/**
 * Planejamento de teclas: quem desatribuir para resolver conflitos e qual tecla sugerir.
 */
public final class KeyPlanner {
    private KeyPlanner() {}

    /**
     * Walks the items in priority order. Each item not already marked keeps its key and marks every
     * item it conflicts with. Returns the marked items in the order they were marked; items are
     * compared by identity, as in ConflictGraph.
     */
    public static <T> List<T> planResolve(List<T> byPriority, Function<T, List<T>> conflictsFor) {
        Set<T> marked = Collections.newSetFromMap(new IdentityHashMap<>());
        List<T> out = new ArrayList<>();
        for (T item : byPriority) {
            if (marked.contains(item))
                continue;
            for (T other : conflictsFor.apply(item)) {
                if (marked.add(other))
                    out.add(other);
            }
        }
        return out;
    }

    /** Primeira candidata que não está em uso, ou vazio se todas estão. */
    public static <T> Optional<T> firstFree(Collection<T> candidates, Set<T> used) {
        for (T candidate : candidates) {
            if (!used.contains(candidate))
                return Optional.of(candidate);
        }
        return Optional.empty();
    }
}
