/*
 * Packages a ruleId test as a one-argument Kotlin function, so Kotlin collection functions can
 * apply it to RuleAnswer lists; invoke is the untyped entry point and hands each element to
 * matches.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.RuleAnswer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.lang.reflect.Type;

/**
 * Predicate over the first Antar question's answers, selecting those whose ruleId is compared with
 * the captured ruleId.
 */
final class AntarAnswerRuleIdMatcher extends Lambda
        implements kotlin.jvm.functions.Function1 {
    final Type type;
    final Ref.BooleanRef matched;
    final String ruleId;
    final String cacheKey;
    final Type remedyType;

    AntarAnswerRuleIdMatcher(Type type, Ref.BooleanRef matched, String ruleId, String cacheKey, Type remedyType) {
        super(1);
        this.type = type;
        this.matched = matched;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
        this.remedyType = remedyType;
    }

    @Override
    public Object invoke(Object o) {
        // An element that is not a RuleAnswer fails here with a ClassCastException.
        return matches((RuleAnswer) o);
    }

    /**
     * RuleAnswer.ruleId is already text, so it is compared without conversion.
     */
    public final boolean matches(RuleAnswer it) {
        // areEqual treats two nulls as equal, so an answer without a ruleId matches a null
        // captured ruleId.
        return Intrinsics.areEqual(it.ruleId, ruleId);
    }
}
