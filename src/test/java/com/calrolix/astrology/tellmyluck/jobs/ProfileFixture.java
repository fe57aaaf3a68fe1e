package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.jobs.JobSteps.nextService;

import android.content.Intent;

import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.CalrolixGenerateIntentService;
import com.calrolix.astrology.tellmyluck.service.QNAIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A profile made as the submitted birth form makes it (J3), against the backend stand-in: the
 * chart-generating service run with the form's values. Returns the profile id. Born on a Saturday
 * at 07:05, the ruling planets are Saturn (day) and Jupiter (hour).
 */
final class ProfileFixture {

    private ProfileFixture() {
    }

    /** The chart generated; the Q&A report service it starts is left in the started list. */
    static String generateChart() {
        BirthRequest birth = new BirthRequest("New Delhi [Delhi]", "10", "3", "1990", "7", "5", "28.61", "77.21", "5.5");
        ReportRequest report = new ReportRequest("New Delhi [Delhi]", "10", "3", "1990", "7", "5", "28.61", "77.21", "5.5");
        Calrolix calrolix = new Calrolix("-1", "", "Asha", "10", "3", "1990", "7", "5", "New Delhi [Delhi]", "India",
                "28.61", "77.21", "", "", "", 2);
        CalrolixGenerateIntentService.start(RuntimeEnvironment.getApplication(), birth, calrolix, report, false);
        Intent generate = nextService(CalrolixGenerateIntentService.class);
        Robolectric.buildIntentService(CalrolixGenerateIntentService.class, generate).create().handleIntent();
        return PreferenceStore.getLatestUserShown();
    }

    /** The chart generated and the Q&A report it starts fetched. */
    static String generateChartAndReport() {
        String user = generateChart();
        Robolectric.buildIntentService(QNAIntentService.class, nextService(QNAIntentService.class)).create().handleIntent();
        return user;
    }
}
