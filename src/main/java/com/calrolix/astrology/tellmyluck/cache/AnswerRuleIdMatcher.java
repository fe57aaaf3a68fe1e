package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;

import d.d.b.i;
import d.d.b.j;
import d.d.b.n;

import java.lang.reflect.Type;

/**
 * Predicate over one question's answers, built by saveCategoryAnswer, that picks the answers
 * carrying the ruleId being removed.
 */
final class AnswerRuleIdMatcher extends j
        implements d.d.a.b_2 {
    final n.b_2 qnaRef;
    final Type type;
    final Question question;
    final n.a_2 matched;
    final String ruleId;
    final String cacheKey;

    AnswerRuleIdMatcher(n.b_2 qnaRef, Type type, Question question, n.a_2 matched, String ruleId, String cacheKey) {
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
        return matches((RuleAnswer) o);
    }

    public final boolean matches(RuleAnswer it) {
        return i.a((Object) it.ruleId, (Object) ruleId);
    }
}
