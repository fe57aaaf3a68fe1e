/*
 * Wraps a questionId comparison as a one-argument Kotlin function, so collection calls can pick
 * out the stored questions whose id equals the captured question's; invoke casts and forwards to
 * matches.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Question;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.lang.reflect.Type;

/**
 * Predicate over the stored question list, used by removeSimpleAnswer once the matched question
 * has no answers left. It selects entries by questionId.
 */
final class QuestionIdMatcher extends Lambda
        implements kotlin.jvm.functions.Function1 {
    final Ref.ObjectRef qnaRef;
    final Type type;
    final Question question;
    final Ref.BooleanRef matched;
    final String ruleId;
    final String cacheKey;

    QuestionIdMatcher(Ref.ObjectRef qnaRef, Type type, Question question, Ref.BooleanRef matched, String ruleId, String cacheKey) {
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
        // Elements that are not Question objects throw ClassCastException.
        return matches((Question) o);
    }

    public final boolean matches(Question it) {
        // A null list entry throws here before its id is read.
        Intrinsics.checkParameterIsNotNull(it, "it");
        Integer questionId = it.questionId;
        Question question2 = question;
        // A null captured question gives a null id, which is compared with each entry's
        // questionId.
        Integer matchQuestionId = question2 != null ? question2.questionId : null;
        // areEqual compares with equals, so two separately boxed ids of 1000 still match, whereas
        // a reference comparison with == could treat them as different.
        return Intrinsics.areEqual(questionId, matchQuestionId);
    }
}
