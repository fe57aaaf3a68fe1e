/*
 * Fixed tables held in static lists built with Arrays.asList, whose sizes cannot change at run
 * time: four categories of two questions each, every question carrying three answers, and twelve
 * places whose latitude, longitude and time zone offset are kept as strings, the offset being 5.5
 * for all of them. The nested types are holders with final package-level fields, and the private
 * constructor keeps the class from being instantiated.
 */
package standin.backend;

import java.util.Arrays;
import java.util.List;

/**
 * The data of the backend stand-in: a few prediction categories with their questions, the rules
 * that answer them (each tied to one planet, with a rating and a remedy), and a small place list.
 * BackendServer picks from it by the planets of a chart and by rule ids.
 */
final class BackendData {

    static final class Answer {
        final int ruleId;
        final String planet;
        final int rating;
        final String text;
        final String upay;

        Answer(int ruleId, String planet, int rating, String text, String upay) {
            this.ruleId = ruleId;
            this.planet = planet;
            this.rating = rating;
            this.text = text;
            this.upay = upay;
        }
    }

    static final class Question {
        final int id;
        final String text;
        final List<Answer> answers;

        Question(int id, String text, Answer... answers) {
            this.id = id;
            this.text = text;
            this.answers = Arrays.asList(answers);
        }
    }

    static final class Category {
        final String name;
        final String subtitle;
        final int complexId;
        final String complexUpay;
        final List<Question> questions;

        Category(String name, String subtitle, int complexId, String complexUpay, Question... questions) {
            this.name = name;
            this.subtitle = subtitle;
            this.complexId = complexId;
            this.complexUpay = complexUpay;
            this.questions = Arrays.asList(questions);
        }
    }

    static final class Place {
        final String place;
        final String lat;
        final String lon;
        final String timeZone;

        Place(String place, String lat, String lon, String timeZone) {
            this.place = place;
            this.lat = lat;
            this.lon = lon;
            this.timeZone = timeZone;
        }
    }

    static final List<Category> CATEGORIES = Arrays.asList(
            new Category("Health", "शरीर और मन", 9001, "रोज़ सुबह टहलें और सूर्य नमस्कार करें।",
                    new Question(101, "आपका स्वास्थ्य कैसा रहेगा?",
                            new Answer(1001, "Sun", 7, "स्वास्थ्य अच्छा रहेगा, ऊर्जा बनी रहेगी।", "रोज़ सुबह सूर्य को जल अर्पित करें।"),
                            new Answer(1002, "Saturn", 3, "जोड़ों और पैरों में दर्द हो सकता है।", "शनिवार को सरसों का तेल दान करें।"),
                            new Answer(1003, "Moon", 6, "मन शांत रहेगा, नींद अच्छी आएगी।", "सोमवार को चावल का दान करें।")),
                    new Question(102, "क्या कोई पुरानी बीमारी परेशान करेगी?",
                            new Answer(1004, "Mars", 4, "चोट या रक्त से जुड़ी परेशानी हो सकती है।", "मंगलवार को हनुमान जी को गुड़ चढ़ाएँ।"),
                            new Answer(1005, "Rahu", 2, "अचानक तबीयत बिगड़ सकती है, सावधान रहें।", "नारियल बहते पानी में प्रवाहित करें।"),
                            new Answer(1006, "Jupiter", 8, "पुरानी बीमारी से राहत मिलेगी।", "गुरुवार को चने की दाल का दान करें।"))),
            new Category("Wealth", "धन और व्यापार", 9002, "घर की उत्तर दिशा साफ़ रखें और दीपक जलाएँ।",
                    new Question(201, "क्या धन लाभ होगा?",
                            new Answer(2001, "Jupiter", 9, "धन लाभ के अच्छे योग हैं।", "माथे पर केसर का तिलक लगाएँ।"),
                            new Answer(2002, "Venus", 7, "आय बढ़ेगी और सुख-सुविधा पर खर्च होगा।", "शुक्रवार को सफ़ेद मिठाई बाँटें।"),
                            new Answer(2003, "Ketu", 3, "धन अटक सकता है, उधार देने से बचें।", "कुत्ते को रोटी खिलाएँ।")),
                    new Question(202, "क्या व्यापार में फ़ायदा होगा?",
                            new Answer(2004, "Mercury", 8, "समझदारी से व्यापार में लाभ होगा।", "बुधवार को हरी मूँग का दान करें।"),
                            new Answer(2005, "Saturn", 4, "व्यापार धीरे चलेगा, धैर्य रखें।", "पीपल के नीचे दीपक जलाएँ।"),
                            new Answer(2006, "Sun", 6, "सरकारी काम से लाभ मिल सकता है।", "तांबे का सिक्का जेब में रखें।"))),
            new Category("Marriage", "विवाह और दांपत्य", 9003, "पति-पत्नी साथ मिलकर शिव-पार्वती की पूजा करें।",
                    new Question(301, "विवाह कब होगा?",
                            new Answer(3001, "Venus", 8, "विवाह के योग जल्दी बनेंगे।", "शुक्रवार को सफ़ेद वस्त्र पहनें।"),
                            new Answer(3002, "Mars", 3, "विवाह में देरी हो सकती है।", "मंगलवार को मसूर की दाल दान करें।"),
                            new Answer(3003, "Moon", 7, "परिवार की सहमति से विवाह होगा।", "माता का आशीर्वाद लेकर काम शुरू करें।")),
                    new Question(302, "वैवाहिक जीवन कैसा रहेगा?",
                            new Answer(3004, "Jupiter", 8, "वैवाहिक जीवन सुखी रहेगा।", "गुरुवार को केले के पेड़ की पूजा करें।"),
                            new Answer(3005, "Rahu", 3, "आपसी गलतफ़हमी से बचें।", "घर में चाँदी का ठोस टुकड़ा रखें।"),
                            new Answer(3006, "Ketu", 4, "मन में दूरी आ सकती है, बात करते रहें।", "काले-सफ़ेद कंबल का दान करें।"))),
            new Category("Education", "पढ़ाई और परीक्षा", 9004, "पढ़ाई की जगह पर सरस्वती जी का चित्र रखें।",
                    new Question(401, "क्या पढ़ाई में सफलता मिलेगी?",
                            new Answer(4001, "Mercury", 9, "पढ़ाई में अच्छी सफलता मिलेगी।", "बुधवार को गाय को हरा चारा खिलाएँ।"),
                            new Answer(4002, "Sun", 7, "प्रतियोगी परीक्षा में सफलता मिल सकती है।", "पिता का आदर करें और उनका आशीर्वाद लें।"),
                            new Answer(4003, "Saturn", 3, "मन कम लगेगा, मेहनत ज़्यादा करनी होगी।", "शनिवार को काले तिल का दान करें।")),
                    new Question(402, "क्या उच्च शिक्षा के योग हैं?",
                            new Answer(4004, "Jupiter", 8, "उच्च शिक्षा के अच्छे योग हैं।", "गुरुजनों का आशीर्वाद लें।"),
                            new Answer(4005, "Venus", 6, "कला या संगीत में रुचि बढ़ेगी।", "मंदिर में सफ़ेद फूल चढ़ाएँ।"),
                            new Answer(4006, "Rahu", 2, "पढ़ाई में रुकावट आ सकती है।", "रात को सिरहाने पानी रखें और सुबह पेड़ में डालें।"))));

    static final List<Place> PLACES = Arrays.asList(
            new Place("New Delhi [Delhi]", "28.61", "77.21", "5.5"),
            new Place("Mumbai [Maharashtra]", "19.08", "72.88", "5.5"),
            new Place("Kolkata [West Bengal]", "22.57", "88.36", "5.5"),
            new Place("Chennai [Tamil Nadu]", "13.08", "80.27", "5.5"),
            new Place("Bengaluru [Karnataka]", "12.97", "77.59", "5.5"),
            new Place("Hyderabad [Telangana]", "17.39", "78.49", "5.5"),
            new Place("Ahmedabad [Gujarat]", "23.02", "72.57", "5.5"),
            new Place("Pune [Maharashtra]", "18.52", "73.86", "5.5"),
            new Place("Jaipur [Rajasthan]", "26.91", "75.79", "5.5"),
            new Place("Lucknow [Uttar Pradesh]", "26.85", "80.95", "5.5"),
            new Place("Varanasi [Uttar Pradesh]", "25.32", "82.97", "5.5"),
            new Place("Patna [Bihar]", "25.59", "85.14", "5.5"));

    private BackendData() {
    }
}
