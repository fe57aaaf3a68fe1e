/*
 * Checks the saved-profiles screen: switching the shown profile, the finish-broadcast receiver,
 * confirmed and cancelled deletion, and the add button up to the profile limit. Profiles come from
 * JobSteps.addProfile and are read back from PreferenceStore through ids. open drains the
 * started-service queue before it builds the screen, so later checks of started services see only
 * what the screen itself started.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.click;
import static com.calrolix.astrology.tellmyluck.JobSteps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.model.TextHolder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceHelper;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.RemoveUserDataService;
import com.calrolix.astrology.tellmyluck.view.MainActivity;
import com.calrolix.astrology.tellmyluck.view.categoryGrid.CategoryGridFragment;
import com.calrolix.astrology.tellmyluck.view.myCalrolix.MyCalrolixActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J18: the saved dates list: switch, delete and add a profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    static MyCalrolixActivity open() {
        // the Q&A report services that the profiles' generation started are not part of these jobs
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        return Robolectric.buildActivity(MyCalrolixActivity.class,
                MyCalrolixActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /**
     * Profile ids in their stored order, so a comparison with a list also checks the order.
     */
    static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (TextHolder holder : PreferenceStore.getCalrolixIdList()) {
            ids.add(holder.text);
        }
        return ids;
    }

    @Test
    public void tappingANameSwitchesToThatProfile() {
        String asha = JobSteps.addProfile("Asha");
        JobSteps.addProfile("Ravi");
        MyCalrolixActivity activity = open();

        // Tapping a name makes it the shown profile and reopens MainActivity on the category grid,
        // with CLEAR_TOP set.
        click(item(activity.findViewById(R.id.user_name_recycler_view), "Asha"));

        assertEquals(asha, PreferenceStore.getLatestUserShown());
        Intent opened = JobSteps.nextActivity(MainActivity.class);
        assertEquals(CategoryGridFragment.TAG, opened.getStringExtra("fragmentTag"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // the list listens for the home screen's finish once, however often it comes back
    @Test
    public void listListensOnceForTheFinishBroadcast() {
        JobSteps.addProfile("Asha");
        ActivityController<MyCalrolixActivity> list = Robolectric.buildActivity(MyCalrolixActivity.class,
                MyCalrolixActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        // Two pause and resume cycles, yet only one receiver may be registered for the finish
        // action.
        list.pause().resume().pause().resume();
        assertEquals(1, JobSteps.receivers(MyCalrolixActivity.destroyAction));

        // The broadcast must finish the screen, and destroying it must leave no receiver
        // registered.
        list.get().sendBroadcast(new Intent(MyCalrolixActivity.destroyAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.get().isFinishing());
        list.pause().stop().destroy();
        assertEquals(0, JobSteps.receivers(MyCalrolixActivity.destroyAction));
    }

    @Test
    public void deletingAProfileRemovesItAndItsStoredData() {
        String asha = JobSteps.addProfile("Asha");
        String ravi = JobSteps.addProfile("Ravi");
        String mira = JobSteps.addProfile("Mira");
        MyCalrolixActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.user_name_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        View raviRow = item(list, "Ravi");
        // The row's image view is the delete control. It opens a confirm dialog whose positive
        // button deletes.
        click(raviRow.findViewById(R.id.image_view));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(2, list.getAdapter().getItemCount());
        // Ravi is gone, and Asha and Mira keep their order.
        assertEquals(java.util.Arrays.asList(asha, mira), ids());
        // With two profiles left, the stored count must read 1, and the shown profile falls to
        // Asha.
        assertEquals(1, PreferenceStore.getLatestUserAddedCount());
        assertEquals(asha, PreferenceStore.getLatestUserShown());
        boolean told = false;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Every broadcast sent is checked, and the flag stays true once the list-update action
            // is seen.
            told |= "com.demo.astrology.tellmyluck.view.AccountFragment.ACTION_UPDATE_USER_LIST".equals(broadcast.getAction());
        }
        assertTrue(told);

        // Deleting starts RemoveUserDataService. Running it here must remove every preference key
        // that contains Ravi's id, while Asha's and Mira's values remain.
        Intent remove = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RemoveUserDataService.class.getName(), remove.getComponent().getClassName());
        Robolectric.buildIntentService(RemoveUserDataService.class, remove).create().handleIntent();
        for (String key : PreferenceHelper.getAll().keySet()) {
            assertFalse(key, key.contains(ravi));
        }
        assertNotNull(PreferenceStore.getValue(asha));
        assertNotNull(PreferenceStore.getValue(mira));
    }

    @Test
    public void cancellingTheDeleteKeepsTheProfile() {
        JobSteps.addProfile("Asha");
        String ravi = JobSteps.addProfile("Ravi");
        MyCalrolixActivity activity = open();

        View raviRow = item(activity.findViewById(R.id.user_name_recycler_view), "Ravi");
        click(raviRow.findViewById(R.id.image_view));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        assertTrue(ids().contains(ravi));
        // Cancelling starts no service. This check depends on open having drained the queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void addOpensTheBirthFormUntilTheProfileLimit() {
        // With five profiles, Add still opens the birth form. After a sixth the button is hidden.
        for (String name : new String[]{"A", "B", "C", "D", "E"}) {
            JobSteps.addProfile(name);
        }
        MyCalrolixActivity five = open();
        click(five.findViewById(R.id.add_calrolix_bottom_btn));
        assertNotNull(five.getSupportFragmentManager().findFragmentByTag(AppConstants.birthDetailFormFragment));

        JobSteps.addProfile("F");
        MyCalrolixActivity six = open();
        assertEquals(View.GONE, six.findViewById(R.id.add_calrolix_bottom_btn).getVisibility());
    }
}
