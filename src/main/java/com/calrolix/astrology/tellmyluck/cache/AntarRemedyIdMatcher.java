/*
 * Wraps a remedy ruleId test as a one-argument Kotlin function for collection calls over Remedy
 * lists; invoke casts each element and delegates to matches.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Remedy;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.lang.reflect.Type;

/**
 * Predicate over Antar remedies, selecting those tied to the ruleId being removed.
 */
final class AntarRemedyIdMatcher extends Lambda
        implements kotlin.jvm.functions.Function1 {
    final Ref.ObjectRef qnaRef;
    final Type type;
    final Ref.BooleanRef matched;
    final String ruleId;
    final String cacheKey;
    final Type remedyType;

    AntarRemedyIdMatcher(Ref.ObjectRef qnaRef, Type type, Ref.BooleanRef matched, String ruleId, String cacheKey, Type remedyType) {
        super(1);
        this.qnaRef = qnaRef;
        this.type = type;
        this.matched = matched;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
        this.remedyType = remedyType;
    }

    @Override
    public Object invoke(Object o) {
        // A non-Remedy element fails this cast with a ClassCastException.
        return matches((Remedy) o);
    }

    /**
     * The numeric remedy ruleId becomes text first, so 12 is compared as "12" against ruleId.
     */
    public final boolean matches(Remedy it) {
        // A null element is rejected with an exception before any comparison.
        Intrinsics.checkParameterIsNotNull(it, "it");
        // String.valueOf never yields null, so a null captured ruleId matches no remedy.
        return Intrinsics.areEqual(String.valueOf(it.ruleId), ruleId);
    }
}
