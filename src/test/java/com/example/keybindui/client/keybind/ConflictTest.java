/*
 * Tests ConflictGraph, a generic index of conflicting pairs, and ConflictService, which fills one
 * from a KeyMapping array. The graph is expected to compare items by identity, call the predicate
 * once per unordered pair in list order, and forget edges from earlier builds. The service should
 * skip null and unbound mappings and count a pair when either side's same() holds.
 */
package com.example.keybindui.client.keybind;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import org.junit.jupiter.api.Test;

class ConflictTest {
    static KeyMapping km(int code) { return new KeyMapping("key.t", code, "c"); }

    @Test
    void graphComparesByIdentity() {
        // a and b are equal but distinct strings, so only an identity comparison keeps b out of
        // a's edges.
        String a = new String("k"), b = new String("k"), c = "c";
        ConflictGraph<String> g = new ConflictGraph<>();
        g.build(List.of(a, b, c), (x, y) -> x == a && y == c);
        assertTrue(g.has(a));
        assertFalse(g.has(b));
        assertTrue(g.of(b).isEmpty());
        assertSame(a, g.of(c).get(0));
    }

    @Test
    void graphTestsEachPairOnceAndDropsOldEdges() {
        List<String> seen = new ArrayList<>();
        ConflictGraph<String> g = new ConflictGraph<>();
        // List.add returns true, so every pair is recorded as a conflict as well as logged.
        g.build(List.of("a", "b", "c"), (x, y) -> seen.add(x + y));
        assertEquals(List.of("ab", "ac", "bc"), seen);
        assertEquals(List.of("a", "b"), g.of("c"));
        g.build(List.of("a", "b"), (x, y) -> false);
        assertFalse(g.has("a"));
        assertTrue(g.of("c").isEmpty());
    }

    @Test
    void serviceListsEachConflictOnceAndSkipsUnbound() {
        KeyMapping a = km(71), b = km(71), c = km(71), h = km(72), u = km(-1), v = km(-1);
        ConflictService s = new ConflictService();
        s.rebuild(new KeyMapping[] {a, null, b, c, h, u, v});
        assertEquals(List.of(b, c), s.conflictsFor(a));
        assertFalse(s.hasConflict(h));
        assertFalse(s.hasConflict(u));
    }

    @Test
    void serviceChecksSameBothWays() {
        // same() need not be symmetric; only b.same(a) holds here
        KeyMapping a = new KeyMapping("key.t", 71, "c") {
            @Override
            public boolean m_90850_(KeyMapping o) { return false; }
        }, b = km(71);
        ConflictService s = new ConflictService();
        s.rebuild(new KeyMapping[] {a, b});
        assertTrue(s.hasConflict(a));
    }
}
