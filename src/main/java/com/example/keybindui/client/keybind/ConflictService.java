package com.example.keybindui.client.keybind;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

/**
 * Detecção de teclas duplicadas entre os KeyMappings atribuídos.
 */
public final class ConflictService {

    private final ConflictGraph<KeyMapping> graph = new ConflictGraph<>();

    /** Reconstrói o grafo sobre as teclas atribuídas. */
    public void rebuild(KeyMapping[] all) {
        // Only non-null, bound mappings enter the graph, so unbound keys never conflict. A null
        // array gives an empty graph.
        List<KeyMapping> bound = new ArrayList<>();
        if (all != null) {
            for (KeyMapping km : all) {
                if (km != null && !km.m_90862_()) {
                    bound.add(km);
                }
            }
        }
        graph.build(bound, ConflictService::conflicts);
    }

    /**
     * Conflito quando um mapping considera o outro igual (em qualquer sentido);
     * se essa verificação falhar, compara apenas as teclas.
     */
    private static boolean conflicts(KeyMapping a, KeyMapping b) {
        try {
            // Both directions are checked because the graph tests each pair in one order only.
            return a.m_90850_(b) || b.m_90850_(a);
        } catch (Throwable t) {
            return a.getKey().equals(b.getKey());
        }
    }

    public boolean hasConflict(KeyMapping mapping) {
        return mapping != null && graph.has(mapping);
    }

    public List<KeyMapping> conflictsFor(KeyMapping mapping) {
        // Null or unknown mappings yield an empty list.
        return graph.of(mapping);
    }
}
