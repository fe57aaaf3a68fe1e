/*
 * Feeds FCMService a messaging-event intent whose "type" extra picks the notification, then reads
 * the notification manager's shadow to see what was posted. Each test builds the intent with
 * message() and hands it to receive(), which creates the service and runs one start command on the
 * test thread. A "main" message is looked up as notification 241 and an "update" message as 240.
 * Unknown or missing types must post nothing. An image given as a drawable URI must end up as the
 * notification's big picture, which can arrive later than the notification itself.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.service.fcm.FCMService;
import com.calrolix.astrology.tellmyluck.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25: a push message is shown as a notification chosen by its type. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {

    /**
     * Both fields come from Robolectric's per-test application, and the shadow of this
     * NotificationManager records every notification the service posts.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Test
    public void aMainMessageIsANotificationThatOpensTheMainScreen() {
        receive(message("main").putExtra("title", "Aaj ka din").putExtra("message", "Shubh"));

        Notification notification = shadowOf(notifications).getNotification(241);
        assertEquals("Aaj ka din", shadowOf(notification).getContentTitle());
        assertEquals("Shubh", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The flags are compared for equality, so the service must set exactly these two; any
        // additional flag on the tap intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, tap.getFlags());
    }

    @Test
    public void anUpdateMessageIsANotificationThatOpensTheStore() {
        receive(message("update").putExtra("title", "Naya version").putExtra("message", "Update karein"));

        Notification notification = shadowOf(notifications).getNotification(240);
        assertEquals("Naya version", shadowOf(notification).getContentTitle());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("market://details?id=com.calrolix.astrology.tellmyluck", tap.getDataString());
    }

    @Test
    public void messagesOfAnotherOrNoTypeAreIgnored() {
        receive(message("offer").putExtra("title", "x"));
        // This intent carries no "type" extra at all, so the null-type case is covered next to the
        // unknown "offer" type.
        receive(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "x"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theImageOfAMessageIsShownLarge() throws Exception {
        receive(message("main").putExtra("title", "t").putExtra("message", "m")
                .putExtra("image_url", "drawable://" + R.drawable.tut1));

        // The picture is loaded off the test thread, so the test polls until notification 241
        // exists; reading the extra straight after receive() could find nothing.
        TestBackend.waitUntil(() -> shadowOf(notifications).getNotification(241) != null);
        assertNotNull(shadowOf(notifications).getNotification(241).extras.get(Notification.EXTRA_PICTURE));
    }

    private static Intent message(String type) {
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", type);
    }

    private static void receive(Intent message) {
        // create() runs onCreate, then startCommand(0, 1) hands the message intent to
        // onStartCommand once, with no flags and start id 1.
        Robolectric.buildService(FCMService.class, message).create().startCommand(0, 1);
    }
}
