/*
 * Tests KeyPlanner: planResolve should take items in priority order and unbind each that conflicts
 * with one already kept; firstFree should give the first untaken candidate in list order.
 */
package com.example.keybindui.client.keybind;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import org.junit.jupiter.api.Test;

class KeyPlannerTest {
    @Test
    void resolveFollowsPriorityAlongAChain() {
        // a-b-c: once b is dropped, c keeps its key
        Map<String, List<String>> g = Map.of("a", List.of("b"), "b", List.of("a", "c"), "c", List.of("b"));
        assertEquals(List.of("b"), KeyPlanner.planResolve(List.of("a", "b", "c"), g::get));
        // With b first, b is kept and both of its neighbours are unbound.
        assertEquals(List.of("a", "c"), KeyPlanner.planResolve(List.of("b", "a", "c"), g::get));
    }

    @Test
    void firstFreeTakesCandidateOrder() {
        assertEquals(Optional.of(3), KeyPlanner.firstFree(List.of(1, 3, 2), Set.of(1)));
        assertEquals(Optional.empty(), KeyPlanner.firstFree(List.of(1), Set.of(1)));
    }
}
