package com.calrolix.astrology.tellmyluck.cache;

import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contract between a rule answer view and its presenter.
 */
public interface RuleContract {

    interface RuleView extends MvpView{
        /**
         * The view receives the remedies twice, as a list and as a map keyed by string.
         */
        void showRules(ArrayList<Remedy> remedyArrayList,HashMap<String, Remedy> remedies);

        void onAnswerRemoved();

        void showError();

        void onAnswerAdded();
    }

    /**
     * Adds or removes one answer in a cart store for the given user key. Simple, Antar and
     * NextAntar are kept per user key, BadYog and GoodYog per category name as well. An add carries
     * the rule answer, its remedy and question; a remove carries the rule id and question.
     */
    interface RulePresenter extends MvpPresenter<RuleView> {
        void addSimpleAnswer(String userKey, RuleAnswer ruleAnswer, Remedy remedy, Question question);

        void removeSimpleAnswer(String userKey, String ruleId, Question question);

        void loadRules(String categoryName, ArrayList<RuleAnswer> ruleAnswers);

        void addAntarAnswer(String userKey,
                            RuleAnswer ruleAnswer, Remedy remedy, Question question);

        void removeAntarAnswer(String userKey, String ruleId, Question question);

        void addNextAntarAnswer(String userKey,
                                RuleAnswer ruleAnswer, Remedy remedy, Question question);

        void removeNextAntarAnswer(String userKey, String ruleId, Question question);

        void removeBadYogAnswer(String userKey, String ruleId, Question question, String categoryName);

        void addBadYogAnswer(String userKey, RuleAnswer ruleAnswer, Remedy remedy, Question question, String categoryName);

        void removeGoodYogAnswer(String userKey, String ruleId, Question question, String categoryName);

        void addGoodYogAnswer(String userKey, RuleAnswer ruleAnswer, Remedy remedy, Question question, String categoryName);
    }
}
