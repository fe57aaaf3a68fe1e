/*
 * Packages the answer ruleId check as a one-argument Kotlin function for collection calls over
 * RuleAnswer lists; invoke casts and forwards to matches.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.RuleAnswer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.reflect.Type;

/**
 * Predicate over the first NextAntar question's answers, selecting those with the removed ruleId.
 */
final class NextAntarAnswerRuleIdMatcher extends Lambda
        implements kotlin.jvm.functions.Function1 {
    final Type type;
    final String ruleId;
    final String cacheKey;
    final Type remedyType;

    NextAntarAnswerRuleIdMatcher(Type type, String ruleId, String cacheKey, Type remedyType) {
        // Arity one for the Lambda base.
        super(1);
        this.type = type;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
        this.remedyType = remedyType;
    }

    @Override
    public Object invoke(Object o) {
        // Non-RuleAnswer elements throw ClassCastException here.
        return matches((RuleAnswer) o);
    }

    /**
     * Text ruleIds are compared directly, without numeric parsing.
     */
    public final boolean matches(RuleAnswer it) {
        // Equality is exact and null-safe: two null ids count as equal, but "7" and "07" do not.
        return Intrinsics.areEqual(it.ruleId, ruleId);
    }
}
