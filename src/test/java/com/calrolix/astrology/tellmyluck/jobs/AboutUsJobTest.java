/*
 * Opens AboutUsActivity, taps its phone text view, and checks that the next activity started is a
 * dial intent whose tel: URI carries exactly the number shown.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.view.aboutUs.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J21: the about page; a tap on the contact number opens the dialer with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsJobTest {

    @Test
    public void tapOnThePhoneNumberDialsIt() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class,
                AboutUsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        TextView phone = activity.findViewById(R.id.phone_tv);

        JobSteps.click(phone);

        // Robolectric records started intents instead of launching them. This takes the dial
        // intent off the application's queue.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone.getText(), dial.getData().toString());
    }
}
