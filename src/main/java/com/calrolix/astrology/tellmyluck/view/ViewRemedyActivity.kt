/*
 * Shows a single remedy for a rule. The launching intent carries a rule id, yog type, category
 * name and question id, and onCreate reads them back. The yog type picks one lookup. Each lookup
 * reads JSON that PreferenceStore holds for the latest shown user and parses it with Gson into
 * Remedy objects. The result fills the description, rule and upay views, or a fallback message
 * when nothing matches. Launch through createIntent, because onCreate fails when the intent has no
 * extras.
 */
package com.calrolix.astrology.tellmyluck.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calrolix.astrology.tellmyluck.AppConstants
import com.calrolix.astrology.tellmyluck.R
import com.calrolix.astrology.tellmyluck.model.Remedy
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore

class ViewRemedyActivity: AppCompatActivity() {
    /**
     * Resolved on first use, inside whichever lookup runs. Every lookup then reads data for this
     * same user key.
     */
    val userKey : String by lazy { PreferenceStore.getLatestUserShown() }

    companion object launcher {
        @JvmField
        var ruleIdExtra = "RULE_ID"
        @JvmField
        var yogTypeExtra = "YOG_TYPE"
        @JvmField
        var categoryNameExtra = "CATEGORY_NAME"
        @JvmField
        var questionIdExtra = "QUESTION_ID"

        /**
         * Puts the four values under the companion's extra keys. onCreate reads them back with
         * those same keys.
         */
        fun createIntent(
            context: Context,
            ruleId : String,
            yogType : String,
            categoryName : String,
            questionId : String
        ): Intent {
            return Intent(context, ViewRemedyActivity::class.java).apply {
                putExtras(BundleBuilder.create()
                    .putString(ruleIdExtra, ruleId)
                    .putString(yogTypeExtra, yogType)
                    .putString(categoryNameExtra, categoryName)
                    .putString(questionIdExtra, questionId)
                    .build())
            }
        }
    }

    lateinit var ruleIdTv: TextView
    lateinit var ruleTv: TextView
    lateinit var upayIdTv: TextView
    lateinit var remedyDescriptionTv: TextView
    private lateinit var ruleId : String
    private var yogType : String? = null
    private var categoryName : String? = null
    private lateinit var questionId : String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_remedy)

        ruleIdTv = findViewById<View>(R.id.rule_id_tv) as TextView
        ruleTv = findViewById<View>(R.id.rule_tv) as TextView
        upayIdTv = findViewById<View>(R.id.upay_id_tv) as TextView
        remedyDescriptionTv = findViewById<View>(R.id.remedy_description) as TextView

        // The !! throws when the activity starts with no extras at all. A missing rule or question
        // id becomes an empty string, while a missing yog type or category stays null.
        intent.extras!!.apply {
            ruleId = getString(ruleIdExtra,"")
            yogType = getString(yogTypeExtra,null)
            categoryName = getString(categoryNameExtra,null)
            questionId = getString(questionIdExtra,"")
        }


        // Matching is exact and case-sensitive, so "Good" is capitalised while the other keys are
        // lower case. A null or unrecognised yog type gives a null remedy and the fallback branch.
        var remedy : Remedy? = when(yogType){
            "next_antar" -> {
                getNextAntarRemedy()
            }
            "simple" -> {
                getSimpleRemedy()
            }
            "bad" -> {
                getBadRemedy()
            }
            "Good" -> {
                getGoodRemedy()
            }
            "antar" -> {
                getAntarRemedy()
            }
            else -> null
        }
        if(remedy!=null){
            remedyDescriptionTv.text = remedy.upayHindi
            // Rule and remedy ids are only shown when the flag is off
            if(AppConstants.sdkReady){
                ruleIdTv.visibility = View.GONE
                upayIdTv.visibility = View.GONE
                ruleTv.visibility = View.GONE
            }else {
                ruleIdTv.text = "Rule Id : ${remedy.ruleId}"
                // A remedy id of 0 counts as no id, so the upay line is hidden instead of showing
                // "Upay Id : 0".
                if(remedy.remedyId!=0)
                    upayIdTv.text = "Upay Id : ${remedy.remedyId}"
                else
                    upayIdTv.visibility = View.GONE
                ruleTv.text = "Rule : ${remedy.ruleText}"
            }

        }else{
            // With no remedy, only the description view keeps content and all three rule and id
            // views are hidden.
            remedyDescriptionTv.text = "No remedy available"
            ruleIdTv.visibility = View.GONE
            upayIdTv.visibility = View.GONE
            ruleTv.visibility = View.GONE

        }
    }

    /**
     * Reads one JSON object stored per rule, question and user, not a list, so no rule id matching
     * happens here. An empty string means nothing is stored.
     */
    private fun getSimpleRemedy(): Remedy? {
        val jsonTectData = PreferenceStore.getSpecialCategoryFallback(ruleId,questionId,userKey)
        if(jsonTectData.isNotEmpty()){
            val text = Gson().fromJson(jsonTectData,Remedy::class.java)
            return text
        }else
            return null

    }

    private fun getAntarRemedy(): Remedy? {
        // The TypeToken keeps the ArrayList<Remedy> element type that Gson needs, since a plain
        // class literal would lose it.
        val type = object : TypeToken<ArrayList<Remedy>>() {}.type
        val antarRemedyListTxt = PreferenceStore.getAntarRemedy(userKey) ?: return null
        if(antarRemedyListTxt.isNotEmpty()) {
            val list: ArrayList<Remedy> = Gson().fromJson(antarRemedyListTxt, type)
            // The return inside forEach leaves getAntarRemedy itself, so the first entry whose
            // rule id, turned into a string, equals the extra wins. For example, ruleId 12 matches
            // "12".
            list.forEach {
                if(it.ruleId.toString().equals(ruleId))
                    return it
                }
        }
        return null
    }
    /**
     * Same search as getAntarRemedy, run over the next-antar list stored for the user.
     */
    private fun getNextAntarRemedy(): Remedy? {
        val type = object : TypeToken<ArrayList<Remedy>>() {}.type
        val nextAntarRemedyListTxt = PreferenceStore.getNextAntarRemedy(userKey) ?: return null
        if(nextAntarRemedyListTxt.isNotEmpty()) {
            val list: ArrayList<Remedy> = Gson().fromJson(nextAntarRemedyListTxt, type)
            list.forEach {
                if(it.ruleId.toString().equals(ruleId))
                    return it
                }
        }
        return null
    }

    private fun getGoodRemedy(): Remedy? {
        val type = object : TypeToken<ArrayList<Remedy>>() {}.type
        // Spaces in the category become underscores before the lookup, so "Love Life" is looked up
        // as "Love_Life". A null category is passed on as null.
        val remedyTxt = PreferenceStore.getGoodPredictionRemedy(categoryName?.replace(" ", "_"), userKey) ?: return null
        if(remedyTxt.isNotEmpty()) {
            val list: ArrayList<Remedy> = Gson().fromJson(remedyTxt, type)
            list.forEach {
                if(it.ruleId.toString().equals(ruleId))
                    return it
                }
        }
        return null
    }
    /**
     * Mirrors getGoodRemedy, reading the bad-prediction list for the same underscored category.
     */
    private fun getBadRemedy(): Remedy? {
        val type = object : TypeToken<ArrayList<Remedy>>() {}.type
        val remedyTxt = PreferenceStore.getBadPredictionRemedy(categoryName?.replace(" ", "_"), userKey) ?: return null
        if(remedyTxt.isNotEmpty()) {
            val list: ArrayList<Remedy> = Gson().fromJson(remedyTxt, type)
            list.forEach {
                if(it.ruleId.toString().equals(ruleId))
                    return it
                }
        }
        return null
    }
}
