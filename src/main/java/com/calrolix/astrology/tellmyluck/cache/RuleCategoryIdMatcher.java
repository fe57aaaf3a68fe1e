package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Question;

import d.d.b.i;
import d.d.b.j;
import d.d.b.n;

import java.lang.reflect.Type;

/**
 * Predicate over the stored question list, used by saveCategoryAnswer once the matched question
 * has no answers left. It selects entries by questionId.
 */
final class RuleCategoryIdMatcher extends j
        implements d.d.a.b_2 {
    final n.b_2 qnaRef;
    final Type type;
    final Question question;
    final n.a_2 matched;
    final String ruleId;
    final String cacheKey;

    RuleCategoryIdMatcher(n.b_2 qnaRef, Type type, Question question, n.a_2 matched, String ruleId, String cacheKey) {
        super(1);
        this.qnaRef = qnaRef;
        this.type = type;
        this.question = question;
        this.matched = matched;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
    }

    @Override
    public Object a(Object o) {
        return matches((Question) o);
    }

    public final boolean matches(Question it) {
        i.b(it, "it");
        Integer questionId = it.questionId;
        Question question2 = question;
        // A null captured question gives a null id, which is compared with each entry's
        // questionId.
        Integer matchQuestionId = question2 != null ? question2.questionId : null;
        return i.a(questionId, matchQuestionId);
    }
}
