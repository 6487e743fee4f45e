/*
 * Parses queries with SearchQuery and matches them against F, a record whose fields answer
 * Filterable directly. The cases expect the query to ignore case, mod: and key: to test the mod
 * name and key text, every other word to be a term the blob must contain, the last repeated prefix
 * to win, @conflict and @unbound to be required together, and bare prefixes or unknown @words to
 * count as terms.
 */
package com.example.keybindui.client.keybind;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SearchQueryTest {
    record F(boolean isConflicting, String getModName, boolean isUnbound, String blob, String keyText) implements Filterable {
        public boolean blobContains(String t) { return blob.contains(t); }
    }

    static F f(String blob) { return new F(false, "Create Mod", false, blob, "Alt + ="); }

    static boolean m(String q, F e) { return SearchQuery.parse(q).matches(e); }

    @Test
    void prefixesAndTermsAllMustHold() {
        F e = f("jump create mod alt + =");
        // key:alt+= must match the key text "Alt + =", so spaces and case are ignored there.
        assertTrue(m("MOD:create KEY:alt+= JUMP", e));
        assertFalse(m("mod:other", e));
        assertFalse(m("key:g", e));
        assertFalse(m("jump sneak", e));
    }

    @Test
    void barePrefixIsATerm() {
        assertFalse(m("mod:", f("x")));
        assertFalse(m("key:", f("mod:")));
        assertTrue(m("mod: key:", f("mod: key:")));
    }

    @Test
    void repeatedPrefixKeepsLast() {
        assertTrue(m("mod:other mod:create", f("")));
        assertFalse(m("mod:create mod:other", f("")));
    }

    @Test
    void unknownAtWordIsATerm() {
        assertFalse(m("@foo", f("x")));
        assertTrue(m("@foo", f("@foo")));
    }

    @Test
    void bothFlagsMustHold() {
        String q = "@conflict @unbound";
        assertTrue(m(q, new F(true, "", true, "", "")));
        assertFalse(m(q, new F(true, "", false, "", "")));
        assertFalse(m(q, new F(false, "", true, "", "")));
    }
}
