package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Remedy;

import d.d.b.i;
import d.d.b.j;
import d.d.b.n;

import java.lang.reflect.Type;

/**
 * Predicate over Antar remedies, selecting those tied to the ruleId being removed.
 */
final class RemedyIdMatcher extends j
        implements d.d.a.b_2 {
    final n.b_2 qnaRef;
    final Type type;
    final n.a_2 matched;
    final String ruleId;
    final String cacheKey;
    final Type remedyType;

    RemedyIdMatcher(n.b_2 qnaRef, Type type, n.a_2 matched, String ruleId, String cacheKey, Type remedyType) {
        super(1);
        this.qnaRef = qnaRef;
        this.type = type;
        this.matched = matched;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
        this.remedyType = remedyType;
    }

    @Override
    public Object a(Object o) {
        return matches((Remedy) o);
    }

    /**
     * The numeric remedy ruleId becomes text first, so 12 is compared as "12" against ruleId.
     */
    public final boolean matches(Remedy it) {
        i.b(it, "it");
        return i.a((Object) String.valueOf(it.ruleId), (Object) ruleId);
    }
}
