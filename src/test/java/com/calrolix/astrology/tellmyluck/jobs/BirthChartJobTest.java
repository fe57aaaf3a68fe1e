/*
 * Drives MainActivity's first-run birth form as a user would, then runs the
 * CalrolixGenerateIntentService the submit starts. It checks the stored profile, the stored chart,
 * and that exactly one prediction screen is launched. The first test then feeds that launch intent
 * into MainPredictionCategoryActivity, taps Edit, changes the reopened form, and checks that the
 * edited profile replaces the first one in the id list. The second test shows that a blank name,
 * or no active network, starts no service. fillForm and setTime serve both tests; they rely on
 * Robolectric's latest dialog and hand the place search's result back by hand.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.click;
import static com.calrolix.astrology.tellmyluck.JobSteps.nextActivity;
import static com.calrolix.astrology.tellmyluck.JobSteps.nextService;
import static com.calrolix.astrology.tellmyluck.JobSteps.runService;
import static com.calrolix.astrology.tellmyluck.JobSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.PlanetLists;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.CalrolixGenerateIntentService;
import com.calrolix.astrology.tellmyluck.service.QNAIntentService;
import com.calrolix.astrology.tellmyluck.view.MainActivity;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;
import com.calrolix.astrology.tellmyluck.view.PlacesActivity;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J3: the birth details form on the first-run home screen, submitted, generates the chart and opens
 * the prediction screen once; Edit there submits the form again in the profile's place; an
 * incomplete form or no network starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthChartJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    /**
     * The application is used to read Robolectric's record of started activities and to reach the
     * connectivity service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void filledFormGeneratesTheChartAndOpensThePredictionScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        fillForm(controller);

        click(main.findViewById(R.id.submit_btn));

        // The service is run directly, then the main looper is idled so work posted back to the
        // activity, such as starting the prediction screen, has run before the checks.
        runService(CalrolixGenerateIntentService.class);
        shadowOf(Looper.getMainLooper()).idle();

        String user = PreferenceStore.getLatestUserShown();
        // The first entry of the id list is the latest user shown. Its text is the key under which
        // the profile and the chart are stored.
        assertEquals(user, PreferenceStore.getCalrolixIdList().get(0).text);
        Calrolix profile = new Gson().fromJson(PreferenceStore.getValue(user), Calrolix.class);
        assertEquals("Asha", profile.userName);
        // Spinner position 1, chosen in fillForm, is stored as gender 2.
        assertEquals(2, (int) profile.gender);
        // updateDate(1990, 2, 7) uses a zero-based month, so index 2 is stored as month "3" and
        // day 7 as "7". Hour "14" comes from setTime(main, 14).
        assertEquals("7", profile.day);
        assertEquals("3", profile.month);
        assertEquals("14", profile.hour);
        PlanetLists chart = new Gson().fromJson(PreferenceStore.getCalrolixResponse(user), PlanetLists.class);
        assertEquals(9, chart.shubhPlanets.size());
        assertEquals(2, chart.rulingPlanets.size());
        // Generating the chart alone leaves isQnaService false for the new user. QNAIntentService
        // is started separately and is checked below.
        assertFalse(PreferenceStore.isQnaService(user));

        // one prediction screen for one submit
        Intent prediction = nextActivity(MainPredictionCategoryActivity.class);
        // No second activity may follow, so a submit that launched the prediction screen twice
        // would fail here.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("BirthForm", prediction.getStringExtra("fromClass"));
        // The default passed is true, so this only passes if the intent carries isLoaded set
        // explicitly to false.
        assertFalse(prediction.getBooleanExtra("isLoaded", true));
        assertNotNull(nextService(QNAIntentService.class));

        // Edit on the prediction screen: the form comes filled in, and the edited profile takes
        // the place of the old one
        MainPredictionCategoryActivity screen = Robolectric.buildActivity(MainPredictionCategoryActivity.class,
                prediction).setup().get();
        click(screen.findViewById(R.id.edit_tv));
        MainActivity edit = Robolectric.buildActivity(MainActivity.class, nextActivity(MainActivity.class)).setup().get();
        assertEquals("Asha", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.name_et)).setText("Asha Rani");
        setTime(edit, 9);
        click(edit.findViewById(R.id.submit_btn));
        runService(CalrolixGenerateIntentService.class);
        shadowOf(Looper.getMainLooper()).idle();

        String edited = PreferenceStore.getLatestUserShown();
        // The list still holds one entry after the edit, so the edited profile replaced the old
        // one instead of being added beside it.
        assertEquals(1, PreferenceStore.getCalrolixIdList().size());
        assertEquals(edited, PreferenceStore.getCalrolixIdList().get(0).text);
        profile = new Gson().fromJson(PreferenceStore.getValue(edited), Calrolix.class);
        assertEquals("Asha Rani", profile.userName);
        assertEquals("9", profile.hour);
        nextActivity(MainPredictionCategoryActivity.class);
    }

    @Test
    public void incompleteFormOrNoNetworkStartsNothing() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        fillForm(controller);
        ((EditText) main.findViewById(R.id.name_et)).setText("  ");
        click(main.findViewById(R.id.submit_btn));
        assertEquals(main.getString(R.string.please_enter_all_details), ShadowToast.getTextOfLatestToast());
        // nextService throws AssertionError when no service of that class was started, so
        // assertThrows proves the submit started none.
        assertThrows(AssertionError.class, () -> nextService(CalrolixGenerateIntentService.class));

        ((EditText) main.findViewById(R.id.name_et)).setText("Asha");
        // A null active network makes the app see no connection, so the second submit must also
        // start nothing and leave the form on screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main.findViewById(R.id.submit_btn));
        assertThrows(AssertionError.class, () -> nextService(CalrolixGenerateIntentService.class));
        assertTrue(main.findViewById(R.id.birth_scroll_view).isShown());
    }

    /** Fills the form as a user does: name, gender, the date and time dialogs and the place search. */
    private static void fillForm(ActivityController<MainActivity> controller) throws Exception {
        MainActivity main = controller.get();
        ((EditText) main.findViewById(R.id.name_et)).setText("Asha");
        ((Spinner) main.findViewById(R.id.gender_spinner)).setSelection(1);

        click(main.findViewById(R.id.day_et));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 2, 7);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));

        setTime(main, 14);

        // the trip to the place search, where the place is typed letter by letter and picked
        click(main.findViewById(R.id.city_et));
        Intent search = nextActivity(PlacesActivity.class);
        // MainActivity is paused and stopped as leaving it for the search would do, and is
        // restarted and resumed after the result. It therefore goes through the same lifecycle as
        // a real trip.
        controller.pause().stop();
        PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class, search).setup().get();
        ListView list = places.findViewById(R.id.places_list_view);
        type(places.findViewById(R.id.place_search_et), "varanasi");
        // Search results come from the backend asynchronously, so the test waits until the list
        // holds exactly one row before picking it.
        TestBackend.waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // The result is delivered with the original search intent, so MainActivity receives it as
        // the answer to the request it made.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The picked place is shown as the city name followed by its state in square brackets.
        assertEquals("Varanasi [Uttar Pradesh]", ((TextView) main.findViewById(R.id.city_et)).getText().toString());
    }

    private static void setTime(MainActivity main, int hour) {
        click(main.findViewById(R.id.hour_et));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minute is always 5; only the hour varies between calls.
        time.updateTime(hour, 5);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
