/*
 * Makes the answer ruleId test callable as a one-argument Kotlin function, letting collection
 * calls apply it to RuleAnswer lists through invoke.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.RuleAnswer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.reflect.Type;

/**
 * Predicate over the first GoodYog question's answers, selecting those carrying the ruleId being
 * removed.
 */
final class GoodYogAnswerRuleIdMatcher extends Lambda
        implements kotlin.jvm.functions.Function1 {
    final Type type;
    final String ruleId;
    final String cacheKey;
    final String categoryName;
    final Type remedyType;

    GoodYogAnswerRuleIdMatcher(Type type, String ruleId, String cacheKey, String categoryName, Type remedyType) {
        // Arity one is declared to the Lambda base.
        super(1);
        this.type = type;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
        this.categoryName = categoryName;
        this.remedyType = remedyType;
    }

    @Override
    public Object invoke(Object o) {
        // The unchecked cast throws ClassCastException for non-RuleAnswer elements.
        return matches((RuleAnswer) o);
    }

    /**
     * The answer's ruleId is already a String and is compared unconverted.
     */
    public final boolean matches(RuleAnswer it) {
        // areEqual is null-safe: a null answer ruleId matches only a null captured ruleId, and
        // "12" never matches "012".
        return Intrinsics.areEqual(it.ruleId, ruleId);
    }
}
