package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Remedy;

import d.d.b.i;
import d.d.b.j;
import d.d.b.n;

import java.lang.reflect.Type;

/**
 * Predicate over BadYog remedies for one category, selecting those tied to the removed ruleId.
 */
final class RemedyIdMatcherB extends j
        implements d.d.a.b_2 {
    final n.b_2 qnaRef;
    final Type type;
    final String ruleId;
    final String cacheKey;
    final String categoryName;
    final Type remedyType;

    RemedyIdMatcherB(n.b_2 qnaRef, Type type, String ruleId, String cacheKey, String categoryName, Type remedyType) {
        super(1);
        this.qnaRef = qnaRef;
        this.type = type;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
        this.categoryName = categoryName;
        this.remedyType = remedyType;
    }

    @Override
    public Object a(Object o) {
        return matches((Remedy) o);
    }

    /**
     * The remedy's rule id is converted with String.valueOf, so 12 becomes "12", and a null gives
     * "null".
     */
    public final boolean matches(Remedy it) {
        i.b(it, "it");
        return i.a((Object) String.valueOf(it.ruleId), (Object) ruleId);
    }
}
