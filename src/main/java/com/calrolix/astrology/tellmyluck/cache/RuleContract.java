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

        void showEmpty();

        void showError();

        void showLoading();
    }

    /**
     * Answers are saved, deleted or cleared for the given user key. Each operation works either
     * per rule, carrying the rule answer, its remedy and question, or per category. The Tagged
     * variants take an extra tag.
     */
    interface RulePresenter extends MvpPresenter<RuleView> {
        void saveRuleAnswer(String userKey, RuleAnswer ruleAnswer, Remedy remedy, Question question);

        void saveCategoryAnswer(String userKey, String category, Question question);

        void loadRules(String userKey, ArrayList<RuleAnswer> ruleAnswers);

        void deleteRuleAnswer(String userKey,
                              RuleAnswer ruleAnswer, Remedy remedy, Question question);

        void deleteCategoryAnswer(String userKey, String category, Question question);

        void clearRuleAnswer(String userKey,
                             RuleAnswer ruleAnswer, Remedy remedy, Question question);

        void clearCategoryAnswer(String userKey, String category, Question question);

        void saveCategoryAnswerTagged(String userKey, String category, Question question, String tag);

        void saveRuleAnswerTagged(String userKey, RuleAnswer ruleAnswer, Remedy remedy, Question question, String tag);

        void deleteCategoryAnswerTagged(String userKey, String category, Question question, String tag);

        void deleteRuleAnswerTagged(String userKey, RuleAnswer ruleAnswer, Remedy remedy, Question question, String tag);
    }
}
