/*
 * Exposes the remedy ruleId test as a one-argument Kotlin function for collection calls over
 * Remedy lists, with invoke casting each element for matches.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Remedy;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.lang.reflect.Type;

/**
 * Predicate over BadYog remedies for one category, selecting those tied to the removed ruleId.
 */
final class BadYogRemedyIdMatcher extends Lambda
        implements kotlin.jvm.functions.Function1 {
    final Ref.ObjectRef qnaRef;
    final Type type;
    final String ruleId;
    final String cacheKey;
    final String categoryName;
    final Type remedyType;

    BadYogRemedyIdMatcher(Ref.ObjectRef qnaRef, Type type, String ruleId, String cacheKey, String categoryName, Type remedyType) {
        // Arity one, as Function1 requires.
        super(1);
        this.qnaRef = qnaRef;
        this.type = type;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
        this.categoryName = categoryName;
        this.remedyType = remedyType;
    }

    @Override
    public Object invoke(Object o) {
        // Any element that is not a Remedy throws ClassCastException here.
        return matches((Remedy) o);
    }

    /**
     * The remedy's rule id is converted with String.valueOf, so 12 becomes "12", and a null gives
     * "null".
     */
    public final boolean matches(Remedy it) {
        // A null remedy is rejected with an exception instead of being compared.
        Intrinsics.checkParameterIsNotNull(it, "it");
        // equals on the converted text means "12" matches, while " 12" or "012" do not.
        return Intrinsics.areEqual(String.valueOf(it.ruleId), ruleId);
    }
}
