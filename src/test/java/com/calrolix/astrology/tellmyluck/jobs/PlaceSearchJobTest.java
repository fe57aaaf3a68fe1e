/*
 * Checks the place search. A tap on the birth form's city field starts PlacesActivity for a result
 * with the country code. Typed text queries the class-wide TestBackend, and a tapped place returns
 * as a LocationInfo that the form shows. The second test covers the no-result and failed-search
 * messages by stopping and restarting the shared server.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.click;
import static com.calrolix.astrology.tellmyluck.JobSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.model.LocationInfo;
import com.calrolix.astrology.tellmyluck.view.MainActivity;
import com.calrolix.astrology.tellmyluck.view.PlacesActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendServer;

/**
 * J4: the birth form's city field opens the place search, which finds places through
 * GET /getAllPlaces and hands the chosen one back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    @Test
    public void chosenPlaceIsShownOnTheForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.city_et));
        // The request code is masked to its low 16 bits. A support fragment's request carries the
        // fragment's index in the higher bits, and the low bits hold the code the form asked with.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(444, started.requestCode & 0xffff);
        Intent search = started.intent;
        assertEquals("Ind.", search.getStringExtra("countryCode"));

        PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class, search).setup().get();
        ListView list = places.findViewById(R.id.places_list_view);
        // each letter cancels the search before it
        for (String word : new String[] {"varanasi", "lucknow", "mumbai"}) {
            type(places.findViewById(R.id.place_search_et), word);
            TestBackend.waitUntil(() -> list.getAdapter().getCount() == 1
                    && list.getAdapter().getItem(0).toString().toLowerCase().startsWith(word));
        }
        // A row's text joins the place and its state in square brackets.
        assertEquals("Mumbai [Maharashtra]", list.getAdapter().getItem(0));
        // Tapping row 0 must finish the search with RESULT_OK and a LocationInfo under "place".
        list.performItemClick(null, 0, 0);

        assertTrue(places.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
        Intent result = shadowOf(places).getResultIntent();
        assertEquals("19.08", ((LocationInfo) result.getSerializableExtra("place")).lat);
        // Robolectric does not deliver the result by itself. It is handed to the main activity,
        // and the looper is idled so the form can fill in the city field.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mumbai [Maharashtra]", ((TextView) main.findViewById(R.id.city_et)).getText().toString());
    }

    @Test
    public void noPlaceFoundAndAFailedSearchAreSaid() throws Exception {
        PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class,
                PlacesActivity.createIntent(RuntimeEnvironment.getApplication(), "Ind.")).setup().get();
        TextView message = places.findViewById(R.id.places_message_tv);
        ((EditText) places.findViewById(R.id.place_search_et)).setText("Atlantis");
        TestBackend.waitUntil(message::isShown);
        assertEquals(places.getString(R.string.places_empty), message.getText().toString());

        // Stopping the server makes the next search fail, so the error text must show. The finally
        // block restarts the server on the default port, because the class rule's server is shared
        // with the other test.
        backend.server.stop();
        try {
            ((EditText) places.findViewById(R.id.place_search_et)).setText("Delhi");
            TestBackend.waitUntil(message::isShown);
            assertEquals(places.getString(R.string.places_error), message.getText().toString());
        } finally {
            backend.server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }
}
