package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.RuleAnswer;

import d.d.b.i;
import d.d.b.j;
import d.d.b.n;

import java.lang.reflect.Type;

/**
 * Predicate over the first Antar question's answers, selecting those whose ruleId is compared with
 * i.a against the captured ruleId.
 */
final class AnswerRuleIdMatcherB extends j
        implements d.d.a.b_2 {
    final Type type;
    final n.a_2 matched;
    final String ruleId;
    final String cacheKey;
    final Type remedyType;

    AnswerRuleIdMatcherB(Type type, n.a_2 matched, String ruleId, String cacheKey, Type remedyType) {
        super(1);
        this.type = type;
        this.matched = matched;
        this.ruleId = ruleId;
        this.cacheKey = cacheKey;
        this.remedyType = remedyType;
    }

    @Override
    public Object a(Object o) {
        return matches((RuleAnswer) o);
    }

    /**
     * RuleAnswer.ruleId is already text, so it is compared without conversion.
     */
    public final boolean matches(RuleAnswer it) {
        return i.a((Object) it.ruleId, (Object) ruleId);
    }
}
