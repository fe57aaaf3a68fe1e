package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Remedy;

import d.d.b.i;
import d.d.b.j;
import d.d.b.n;

import java.lang.reflect.Type;

/**
 * Predicate over NextAntar remedies, selecting those tied to the ruleId being removed.
 */
final class RemedyIdMatcherD extends j
        implements d.d.a.b_2 {
    final n.b_2 qnaRef;
    final Type type;
    final String ruleId;
    final String cacheKey;
    final Type remedyType;

    RemedyIdMatcherD(n.b_2 qnaRef, Type type, String ruleId, String cacheKey, Type remedyType) {
        super(1);
        this.qnaRef = qnaRef;
        this.type = type;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
        this.remedyType = remedyType;
    }

    @Override
    public Object a(Object o) {
        return matches((Remedy) o);
    }

    /**
     * String.valueOf turns remedy rule id 12 into "12" before the comparison.
     */
    public final boolean matches(Remedy it) {
        i.b(it, "it");
        return i.a((Object) String.valueOf(it.ruleId), (Object) ruleId);
    }
}
