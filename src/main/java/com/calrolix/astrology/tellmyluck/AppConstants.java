/*
 * Holds process-wide static data for the app: fragment name strings, a shared selected category,
 * lookup tables keyed by category name, numbered upay names, payment parameters and two small
 * factory methods. The four category maps are filled in a static block when the class is first
 * loaded, and they all use the same 21 lowercase keys, so one category string selects its icon
 * resource, its bad and good yoga texts and its image file name. Every field is public, static and
 * not final, so any caller can read or replace it.
 */
package com.calrolix.astrology.tellmyluck;

import com.calrolix.astrology.tellmyluck.config.FeatureSwitch;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.Country;

import java.util.ArrayList;
import java.util.HashMap;

public class AppConstants {

    /**
     * Fragment name strings; each value is distinct, including the two birth-form names that
     * differ only by "detail", so no two of them compare equal.
     */
    public static String birthFormFragment = "Birth_Form_Fragment";
    public static String categoryGridFragment = "Category_Grid_Fragment";
    public static String categoryFragmentScreen = "Category_Fragment_Screen";
    public static String remedyFragment="Remedy_Fragment";
    /**
     * Single shared slot for the current category; it is null until some caller assigns it, and
     * every reader sees whatever was set last.
     */
    public static CategoryItem selectedCategory;
    public static String callerFragment="Caller_Fragment";
    public static String myCalrolixFragment="My_Calrolix_Fragment";
    public static String buyRemedyFragment="Buy_Remedy_Fragment";
    public static String predictionDetailFragment="Prediction_Detail_Fragment";
    public static String answerFragment="Answer_Fragment";
    public static String birthDetailFormFragment="Birth_detail_Form_Fragment";
    public static String purchaseRemedyFragment="Purchase_Remedy_Fragment";


    /**
     * Builds a new list on each call, so a caller may change it freely; it holds four fixed ranges
     * in order, each running from the 20th of one month to the 19th of the next, from February
     * through June.
     */
    public static ArrayList<String> getBirthDateRanges() {
        ArrayList<String> result = new ArrayList<>();
        result.add("20 Feb 2000 - 19 March 2000");
        result.add("20 March 2000 - 19 April 2000");
        result.add("20 April 2000 - 19 May 2000");
        result.add("20 May 2000 - 19 June 2000");
        return result;
    }

    /**
     * Lookup tables keyed by category name; get returns null for any key not put below, and keys
     * are case- and space-sensitive, so "love life" must keep its space.
     */
    public static HashMap<String, Integer> categoryIcons = new HashMap<>();
    public static HashMap<String, String> badYogaDescriptions = new HashMap<>();
    public static HashMap<String, String> goodYogaDescriptions = new HashMap<>();
    public static HashMap<String, String> categoryImages = new HashMap<>();
    /**
     * Maps the numbers 1 to 30 to names formed as "upay_" plus the number; 0, negatives or 31 and
     * above give null.
     */
    public static HashMap<Integer, String> upayNames = new HashMap<>();

    static {
        // Ten categories share the general prediction icon: relatives, others, marriage,
        // education, inlaws, grandparents, nature, precaution, taste and travel; the remaining
        // eleven have their own drawable.
        categoryIcons.put("health", R.drawable.category_health);
        categoryIcons.put("wealth", R.drawable.category_wealth);
        categoryIcons.put("family", R.drawable.category_family);
        categoryIcons.put("parents", R.drawable.category_parents);
        categoryIcons.put("daughter", R.drawable.category_daughter);
        categoryIcons.put("relatives", R.drawable.category_general_prediction);
        categoryIcons.put("friend", R.drawable.category_friends);
        categoryIcons.put("sister", R.drawable.category_sister);
        categoryIcons.put("others", R.drawable.category_general_prediction);
        categoryIcons.put("love life", R.drawable.category_love_life);
        categoryIcons.put("marriage", R.drawable.category_general_prediction);
        categoryIcons.put("brother", R.drawable.category_brother);
        categoryIcons.put("education", R.drawable.category_general_prediction);
        categoryIcons.put("son", R.drawable.category_son);
        categoryIcons.put("inlaws", R.drawable.category_general_prediction);
        categoryIcons.put("grandparents", R.drawable.category_general_prediction);
        categoryIcons.put("nature", R.drawable.category_general_prediction);
        categoryIcons.put("precaution", R.drawable.category_general_prediction);
        categoryIcons.put("taste", R.drawable.category_general_prediction);
        categoryIcons.put("occupation", R.drawable.category_occupation);
        categoryIcons.put("travel", R.drawable.category_general_prediction);

        // Display text per category, one map for bad yoga and one for good; both use the same 21
        // keys as the icon map, so a category present in one is present in all.
        badYogaDescriptions.put("health", "आपके स्वस्थ्य से जुड़े बुरे योग");
        badYogaDescriptions.put("wealth", "आपके धन से जुड़े बुरे योग");
        badYogaDescriptions.put("family", "आपके परिवार से जुड़े बुरे योग");
        badYogaDescriptions.put("parents", "आपके माता पिता से जुड़े बुरे योग");
        badYogaDescriptions.put("daughter", "आपकी बेटी से जुड़े बुरे योग");
        badYogaDescriptions.put("relatives", "आपके रिश्तेदारों से जुड़े बुरे योग");
        badYogaDescriptions.put("friend", "आपके मित्रो से जुड़े बुरे योग");
        badYogaDescriptions.put("sister", "आपकी बेहेन से जुड़े बुरे योग");
        badYogaDescriptions.put("others", "आपके अन्य बुरे योग");
        badYogaDescriptions.put("love life", "आपके प्रेम जीवन से जुड़े बुरे योग");
        badYogaDescriptions.put("marriage", "आपकी शादी से जुड़े बुरे योग");
        badYogaDescriptions.put("brother", "आपके भाई से जुड़े बुरे योग");
        badYogaDescriptions.put("education", "आपकी पढ़ाई से जुड़े बुरे योग");
        badYogaDescriptions.put("son", "आपके बेटे से जुड़े बुरे योग");
        badYogaDescriptions.put("inlaws", "आपके ससुराल से जुड़े बुरे योग");
        badYogaDescriptions.put("grandparents", "आपके दादा दादी से जुड़े बुरे योग");
        badYogaDescriptions.put("nature", "आपके व्यवहार से जुड़े बुरे योग");
        badYogaDescriptions.put("precaution", "आपके बुरे योग");
        badYogaDescriptions.put("taste", "आपके खाने पीने से जुड़े बुरे योग");
        badYogaDescriptions.put("occupation", "आपके कामकाज से जुड़े बुरे योग");
        badYogaDescriptions.put("travel", "आपके यात्रा से जुड़े बुरे योग");

        goodYogaDescriptions.put("health", "आपके स्वस्थ्य से जुड़े अच्छे योग");
        goodYogaDescriptions.put("wealth", "आपके धन से जुड़े अच्छे योग");
        goodYogaDescriptions.put("family", "आपके परिवार से जुड़े अच्छे योग");
        goodYogaDescriptions.put("parents", "आपके माता पिता से जुड़े अच्छे योग");
        goodYogaDescriptions.put("daughter", "आपकी बेटी से जुड़े अच्छे योग");
        goodYogaDescriptions.put("relatives", "आपकी रिश्तेदारों से जुड़े अच्छे योग");
        goodYogaDescriptions.put("friend", "आपकी मित्रो से जुड़े अच्छे योग");
        goodYogaDescriptions.put("sister", "आपकी बेहेन से जुड़े अच्छे योग");
        goodYogaDescriptions.put("others", "आपके अन्य अच्छे योग");
        goodYogaDescriptions.put("love life", "आपके प्रेम जीवन से जुड़े अच्छे योग");
        goodYogaDescriptions.put("marriage", "आपकी शादी से जुड़े अच्छे योग");
        goodYogaDescriptions.put("brother", "आपके भाई से जुड़े अच्छे योग");
        goodYogaDescriptions.put("education", "आपकी पढ़ाई से जुड़े अच्छे योग");
        goodYogaDescriptions.put("son", "आपके बेटे से जुड़े अच्छे योग");
        goodYogaDescriptions.put("inlaws", "आपके ससुराल से जुड़े अच्छे योग");
        goodYogaDescriptions.put("grandparents", "आपके दादा दादी से जुड़े अच्छे योग");
        goodYogaDescriptions.put("nature", "आपके व्यवहार से जुड़े अच्छे योग");
        goodYogaDescriptions.put("precaution", "आपके अच्छे योग");
        goodYogaDescriptions.put("taste", "आपके खाने पीने से जुड़े अच्छे योग");
        goodYogaDescriptions.put("occupation", "आपके कामकाज से जुड़े अच्छे योग");
        goodYogaDescriptions.put("travel", "आपके यात्रा से जुड़े अच्छे योग");

        // Image file names per category, kept apart from the drawable icons and not matching their
        // fallbacks: only others, travel and precaution use general_prediction.png, while
        // marriage, education and the rest that share the general icon have their own files; the
        // key "friend" maps to friends.png.
        categoryImages.put("health", "health.png");
        categoryImages.put("taste", "taste.png");
        categoryImages.put("daughter", "daughter.png");
        categoryImages.put("relatives", "relatives.png");
        categoryImages.put("friend", "friends.png");
        categoryImages.put("parents", "parents.png");
        categoryImages.put("others", "general_prediction.png");
        categoryImages.put("love life", "love_life.png");
        categoryImages.put("marriage", "marriage.png");
        categoryImages.put("brother", "brother.png");
        categoryImages.put("education", "education.png");
        categoryImages.put("son", "son.png");
        categoryImages.put("inlaws", "inlaws.png");
        categoryImages.put("wealth", "wealth.png");
        categoryImages.put("grandparents", "grandparents.png");
        categoryImages.put("nature", "nature.png");
        categoryImages.put("occupation", "occupation.png");
        categoryImages.put("family", "family.png");
        categoryImages.put("travel", "general_prediction.png");
        categoryImages.put("precaution", "general_prediction.png");
        categoryImages.put("sister", "sister.png");


        //        upayNames
        upayNames.put(1, "upay_1");
        upayNames.put(2, "upay_2");
        upayNames.put(3, "upay_3");
        upayNames.put(4, "upay_4");
        upayNames.put(5, "upay_5");
        upayNames.put(6, "upay_6");
        upayNames.put(7, "upay_7");
        upayNames.put(8, "upay_8");
        upayNames.put(9, "upay_9");
        upayNames.put(10, "upay_10");
        upayNames.put(11, "upay_11");
        upayNames.put(12, "upay_12");
        upayNames.put(13, "upay_13");
        upayNames.put(14, "upay_14");
        upayNames.put(15, "upay_15");
        upayNames.put(16, "upay_16");
        upayNames.put(17, "upay_17");
        upayNames.put(18, "upay_18");
        upayNames.put(19, "upay_19");
        upayNames.put(20, "upay_20");
        upayNames.put(21, "upay_21");
        upayNames.put(22, "upay_22");
        upayNames.put(23, "upay_23");
        upayNames.put(24, "upay_24");
        upayNames.put(25, "upay_25");
        upayNames.put(26, "upay_26");
        upayNames.put(27, "upay_27");
        upayNames.put(28, "upay_28");
        upayNames.put(29, "upay_29");
        upayNames.put(30, "upay_30");



    }

    /**
     * Read once from FeatureSwitch when the class is first loaded, after the static block; later
     * changes to the switch are not seen here unless a caller assigns this field again.
     */
    public static boolean sdkReady = FeatureSwitch.isEnabled();


    /**
     * Parameters for a payment gateway, kept as plain static strings that any caller may read or
     * replace.
     */
    public static String merchantId = "YOUR_MERCHANT_ID";
    public static String industryType = "Retail109";
    public static String channelId = "WAP";
    public static String website = "YOUR_WEBSITE_NAME";
    public static String callbackUrl = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp";

    /**
     * Builds a new Country on each call with India, code "Ind." and selected false, so a caller
     * can mark its copy selected without changing later defaults.
     */
    public static Country createDefaultCountry() {
        Country target = new Country();
        target.country = "India";
        target.countryCode = "Ind.";
        target.selected = false;
        return target;
    }
}
