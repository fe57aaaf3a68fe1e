/*
 * Runs QNAIntentService against the local HTTP backend the TestBackend class rule provides, then
 * checks what it leaves behind. That is the per-profile report in PreferenceStore, SUCCESS or
 * ERROR broadcasts counted from the application shadow, and notification 235. The first test
 * builds the prediction category screen before the service runs, so it can watch the screen leave
 * its waiting state. The two failure tests stop the backend and put failingFront on its port, so
 * every call fails except GET /getRandomURL. They start a fresh default backend in finally so
 * later tests in the class find it again.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.addProfile;
import static com.calrolix.astrology.tellmyluck.JobSteps.nextService;
import static com.calrolix.astrology.tellmyluck.JobSteps.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.QNAIntentService;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * J5: the Q&A report that the chart's generation starts is fetched in the background, stored,
 * announced and notified; a failed call is retried once at the address GET /getRandomURL gives.
 */
@RunWith(RobolectricTestRunner.class)
public class QnaReportJobTest {

    /**
     * Exact action strings the service broadcasts; broadcasts() counts only intents whose action
     * equals one of them.
     */
    private static final String SUCCESS = "com.calrolix.astrology.tellmyluck.view.QNA_API_SUCCESS";
    private static final String ERROR = "com.calrolix.astrology.tellmyluck.view.QNA_API_ERROR";

    /**
     * The rule is static, so one backend serves the whole class, and tests that replace
     * backend.server must put a running server back.
     */
    @ClassRule
    public static TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reportIsStoredNotifiedAndShownOnTheWaitingPredictionScreen() {
        String user = addProfile("Asha");
        Intent qna = nextService(QNAIntentService.class);
        // The screen is created before the report exists so its toolbar progress bar is showing,
        // and the later assertions can see it change.
        MainPredictionCategoryActivity screen = Robolectric.buildActivity(MainPredictionCategoryActivity.class,
                MainPredictionCategoryActivity.createCategoryIntent(app, 0, false, "BirthForm")).setup().get();
        assertTrue(screen.findViewById(R.id.toolbar_progress_bar).isShown());

        // handleIntent runs the service's work synchronously on the test thread; idling the main
        // looper afterwards delivers anything the service posted there, such as the update of the
        // waiting screen.
        Robolectric.buildIntentService(QNAIntentService.class, qna).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceStore.isQnaService(user));
        assertEquals("[{\"text\":\"Health\"},{\"text\":\"Wealth\"},{\"text\":\"Marriage\"},{\"text\":\"Education\"}]",
                PreferenceStore.getSimpleCategoryName(user));
        assertTrue(PreferenceStore.getSimpleCategory("Health", user).contains("question_id"));
        assertTrue(PreferenceStore.getSpecialCategoryName(user).startsWith("[{\"text\""));
        assertTrue(PreferenceStore.getAntarQnaResponse(user).contains("questions"));
        assertTrue(PreferenceStore.getNextAntarQnaResponse(user).contains("questions"));
        assertEquals(1, broadcasts(SUCCESS));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(235);
        assertEquals(app.getString(R.string.qna_response_success_body),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        assertFalse(screen.findViewById(R.id.toolbar_progress_bar).isShown());
        assertEquals(5, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void failedCallIsRetriedAtTheRandomUrl() throws Exception {
        String user = addProfile("Asha");
        // A second, working backend on its own port; its baseUrl is what the failing front returns
        // from /getRandomURL, so the retry lands on a server that answers.
        BackendServer other = BackendServer.start(0);
        HttpServer front = failingFront(other.baseUrl());
        try {
            runService(QNAIntentService.class);
        } finally {
            front.stop(0);
            other.stop();
            // failingFront stopped the default backend and the front has just released its port,
            // so a new one is started; without it the remaining tests in the class would reach a
            // closed port.
            backend.server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
        assertTrue(PreferenceStore.isQnaService(user));
        assertFalse(PreferenceStore.isQnaServiceError(user));
        assertTrue(PreferenceStore.getSimpleCategoryName(user).contains("Health"));
        assertEquals(1, broadcasts(SUCCESS));
    }

    @Test
    public void failedRetryIsAnError() throws Exception {
        String user = addProfile("Asha");
        // The random URL points back to the default port, which is the failing front itself, so
        // the retry also gets a 500 and the service must record an error.
        HttpServer front = failingFront("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/");
        try {
            runService(QNAIntentService.class);
        } finally {
            front.stop(0);
            backend.server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
        assertFalse(PreferenceStore.isQnaService(user));
        assertTrue(PreferenceStore.isQnaServiceError(user));
        assertEquals(1, broadcasts(ERROR));
        assertEquals(0, broadcasts(SUCCESS));
    }

    /**
     * In the backend's place: a server whose every call fails, except GET /getRandomURL, which
     * gives randomUrl.
     */
    private static HttpServer failingFront(String randomUrl) throws Exception {
        // The backend must stop first to free DEFAULT_PORT, so the front can bind the same address
        // the app already calls.
        backend.server.stop();
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", BackendServer.DEFAULT_PORT), 0);
        front.createContext("/", exchange -> {
            boolean random = exchange.getRequestURI().getPath().equals("/getRandomURL");
            byte[] body = (random ? "{\"api\":\"" + randomUrl + "\"}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length sent is the exact byte count of the UTF-8 body, which must be fixed
            // before writing; closing the stream in the try-with-resources ends the exchange.
            exchange.sendResponseHeaders(random ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        front.start();
        return front;
    }

    /**
     * Counts rather than tests for presence, so a duplicated SUCCESS or ERROR broadcast would fail
     * the exact-count assertions above.
     */
    private int broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent.size();
    }
}
