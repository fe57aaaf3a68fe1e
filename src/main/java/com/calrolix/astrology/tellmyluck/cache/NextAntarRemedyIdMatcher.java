/*
 * Exposes the remedy ruleId check as a one-argument Kotlin function so collection calls can test
 * each Remedy through invoke and matches.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Remedy;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.lang.reflect.Type;

/**
 * Predicate over NextAntar remedies, selecting those tied to the ruleId being removed.
 */
final class NextAntarRemedyIdMatcher extends Lambda
        implements kotlin.jvm.functions.Function1 {
    final Ref.ObjectRef qnaRef;
    final Type type;
    final String ruleId;
    final String cacheKey;
    final Type remedyType;

    NextAntarRemedyIdMatcher(Ref.ObjectRef qnaRef, Type type, String ruleId, String cacheKey, Type remedyType) {
        // Arity one for the Lambda base.
        super(1);
        this.qnaRef = qnaRef;
        this.type = type;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
        this.remedyType = remedyType;
    }

    @Override
    public Object invoke(Object o) {
        // Elements other than Remedy throw ClassCastException at this cast.
        return matches((Remedy) o);
    }

    /**
     * String.valueOf turns remedy rule id 12 into "12" before the comparison.
     */
    public final boolean matches(Remedy it) {
        // A null remedy throws here before conversion.
        Intrinsics.checkParameterIsNotNull(it, "it");
        // String.valueOf never returns null, so a null captured ruleId matches no remedy.
        return Intrinsics.areEqual(String.valueOf(it.ruleId), ruleId);
    }
}
