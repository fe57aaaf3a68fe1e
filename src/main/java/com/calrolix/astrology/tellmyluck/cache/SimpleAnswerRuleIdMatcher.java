/*
 * Expresses the answer ruleId test as a one-argument Kotlin function so collection calls can run
 * it on RuleAnswer lists; invoke casts each element and defers to matches.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.lang.reflect.Type;

/**
 * Predicate over one question's answers, built by removeSimpleAnswer, that picks the answers
 * carrying the ruleId being removed.
 */
final class SimpleAnswerRuleIdMatcher extends Lambda
        implements kotlin.jvm.functions.Function1 {
    final Ref.ObjectRef qnaRef;
    final Type type;
    final Question question;
    final Ref.BooleanRef matched;
    final String ruleId;
    final String cacheKey;

    SimpleAnswerRuleIdMatcher(Ref.ObjectRef qnaRef, Type type, Question question, Ref.BooleanRef matched, String ruleId, String cacheKey) {
        super(1);
        this.qnaRef = qnaRef;
        this.type = type;
        this.question = question;
        this.matched = matched;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
    }

    @Override
    public Object invoke(Object o) {
        // A non-RuleAnswer element throws ClassCastException.
        return matches((RuleAnswer) o);
    }

    public final boolean matches(RuleAnswer it) {
        // areEqual checks for null and then calls equals: a null captured ruleId matches only
        // answers whose ruleId is also null, and "5" never matches "05".
        return Intrinsics.areEqual(it.ruleId, ruleId);
    }
}
