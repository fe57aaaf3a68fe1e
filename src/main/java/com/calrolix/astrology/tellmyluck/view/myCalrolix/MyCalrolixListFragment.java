/*
 * Lists the stored calrolix profiles and lets the user make one current, delete one after
 * confirming, or open the birth details form to add another. Ids from
 * PreferenceStore.getCalrolixIdList are resolved one by one to JSON-stored Calrolix objects and
 * shown through UserNameAdapter, which calls back onUserSelected and onUserDelete. The fromClass
 * argument set by newInstance decides where a selection navigates next. calrolixList is shared by
 * loadKundlis, refreshAdapter and deleteUser, and deleteUser must replace it before reloading.
 */
package com.calrolix.astrology.tellmyluck.view.myCalrolix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.TextHolder;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.RemoveUserDataService;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.BirthDetailsFormFragment;
import com.calrolix.astrology.tellmyluck.view.MainActivity;
import com.calrolix.astrology.tellmyluck.view.adapter.UserNameAdapter;
import com.calrolix.astrology.tellmyluck.view.categoryGrid.CategoryGridActivity;
import com.calrolix.astrology.tellmyluck.view.categoryGrid.CategoryGridFragment;

import java.util.ArrayList;
import java.util.ListIterator;

public class MyCalrolixListFragment extends Fragment implements UserNameAdapter.UserNameListener {
    public static final String TAG = MyCalrolixListFragment.class.getSimpleName();

    /**
     * Shown only while fewer than five users have been added; see loadKundlis.
     */
    @BindView(R.id.add_calrolix_bottom_btn)
    Button addBottomBtn;

    @BindView(R.id.user_name_recycler_view)
    RecyclerView userNameRecyclerView;
    UserNameAdapter adapter;
    Unbinder unbinder;
    /**
     * Stays empty unless newInstance supplied arguments; onUserSelected compares it with each
     * host's tag.
     */
    String fromClass = "";
    ArrayList<TextHolder> userProfiles = new ArrayList<>();
    /**
     * Holds one Calrolix per stored id, in id-list order; the adapter reads this list.
     */
    ArrayList<Calrolix> calrolixList = new ArrayList<>();

    FragmentManager fragmentManager;

    public static MyCalrolixListFragment newInstance(String fromClass) {
        MyCalrolixListFragment fragment = new MyCalrolixListFragment();
        // The "fromClass" key must match the one read in onCreate.
        Bundle bundle = BundleBuilder.create().putString("fromClass", fromClass).build();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_list_calrolix, container, false);
        unbinder = ButterKnife.bind(this, itemView);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        userNameRecyclerView.setLayoutManager(llm);
        userNameRecyclerView.setHasFixedSize(true);
        // Needs userNameRecyclerView and addBottomBtn bound, so it runs after ButterKnife.bind.
        loadKundlis();

        return itemView;
    }


    /**
     * Appends to calrolixList, so callers reset it first or entries repeat. With no stored ids it
     * starts MainActivity in a new task, clearing the existing one.
     */
    public void loadKundlis() {
        try {
            userProfiles = PreferenceStore.getCalrolixIdList();

            if (!userProfiles.isEmpty()) {
                for (TextHolder value : userProfiles) {
                    // Each id's text is the preference key under which that profile's JSON is
                    // stored.
                    Calrolix calrolix = new Gson().fromJson(PreferenceStore.getValue(value.text), Calrolix.class);
                    calrolixList.add(calrolix);
                }
                adapter = new UserNameAdapter(getContext(), calrolixList, PreferenceStore.getLatestUserShown(), this);
                userNameRecyclerView.setAdapter(adapter);
                // With 4 users added the button shows; with 5 it is gone.
                addBottomBtn.setVisibility(PreferenceStore.getLatestUserAddedCount() < 5 ? View.VISIBLE : View.GONE);
            } else {
                Intent intent = new Intent(getContext(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes the existing activities, so back does not
                // return to this list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(intent);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUserDelete(final String calrolixId) {
        try {
            // The name is read before the dialog so the message can include it; a failure here
            // skips the dialog and is logged.
            String userName = new Gson().fromJson(PreferenceStore.getValue(calrolixId), Calrolix.class).userName;
            // Not cancelable, so only OK or No closes it, and only OK deletes.
            new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom).setCancelable(false).setTitle(getContext().getString(R.string.are_u_sure)).setMessage(String.format(getContext().getString(R.string.delete_user_message), userName)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                        AnalyticsLogger.logEvent(R.string.user_delete_ok_click, getActivity().getApplicationContext());
                        deleteUser(calrolixId);

                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                    }
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                        AnalyticsLogger.logEvent(R.string.user_delete_cancel_click, getActivity().getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                    }

                }
            }).show();

            // Logged as soon as the dialog is shown, whichever button is then pressed.
            AnalyticsLogger.logEvent(R.string.user_remove_click, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Reuses calrolixList as loaded, without reading the id list again, and passes the current
     * latest-shown key to the new adapter.
     */
    public void refreshAdapter() {
        adapter = new UserNameAdapter(getContext(), calrolixList, PreferenceStore.getLatestUserShown(), this);
        userNameRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromClass = getArguments().getString("fromClass");
        }
    }

    /**
     * Order matters. First the count, id list, stored calrolix and latest user are updated. Then
     * cleanup starts, the list reloads and listeners are notified.
     */
    public void deleteUser(String key) {

        // The count drops by one before the id list is touched; for example 3 becomes 2, which is
        // what the add button check compares against 5.
        int count = PreferenceStore.getLatestUserAddedCount() - 1;
        PreferenceStore.setLatestUserAddedCount(count);

        ArrayList<TextHolder> textHolders = PreferenceStore.getCalrolixIdList();

        // Removing through the iterator avoids ConcurrentModificationException; every entry equal
        // to key is removed, not just the first.
        for (ListIterator<TextHolder> iter = textHolders.listIterator(); iter.hasNext(); ) {
            TextHolder liveTitle = iter.next();
            if (liveTitle.text.equals(key)) {
                iter.remove();
            }
        }
        // The stored calrolix for key is overwritten with an empty string.
        PreferenceStore.setCalrolixId(key, "");
        PreferenceStore.setCalrolixIdList(!textHolders.isEmpty() ? textHolders : new ArrayList<TextHolder>());
        // The first remaining id becomes the shown user: with ids [a, b, c], deleting a shows b;
        // deleting the only id stores an empty string.
        PreferenceStore.setLatestUserShown(!textHolders.isEmpty() ? textHolders.get(0).text : "");

        // Started after the preferences are updated, with the deleted key.
        RemoveUserDataService.start(getContext(),key);

        userProfiles = new ArrayList<>();
        calrolixList = new ArrayList<>();
        // When the last profile was removed, this reload finds no ids and restarts MainActivity in
        // a fresh task.
        loadKundlis();


        // Sent after the reload, so any receiver registered for this action reads the updated
        // preferences.
        Intent intent = new Intent("com.demo.astrology.tellmyluck.view.AccountFragment.ACTION_UPDATE_USER_LIST");
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onUserSelected(String userName, String key) {
        try {
            // Stored first so refreshAdapter hands the new key to the adapter.
            PreferenceStore.setLatestUserShown(key);
            refreshAdapter();

            // Coming from MyCalrolixActivity, this returns to MainActivity showing the category grid
            // and clears the activities above it. Coming from MainActivity, it opens
            // CategoryGridActivity on top.
            if (fromClass.equals(MyCalrolixActivity.TAG)) {
                Intent intent = MainActivity.createFragmentIntent(getContext(), CategoryGridFragment.TAG);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            } else if (fromClass.equals(MainActivity.LOG_TAG)) {
                getContext().startActivity(CategoryGridActivity.createIntent(getContext()));
            }

            // Logged for both hosts and when neither matches.
            AnalyticsLogger.logEvent(R.string.user_change_click, getActivity().getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set only in onCreateView, so the check covers a view that was never bound.
        if (this.unbinder != null) this.unbinder.unbind();
    }

    @OnClick(R.id.add_calrolix_bottom_btn)
    public void onAddBtnClick() {
        try {
            // Uses the activity's manager because content_frame belongs to the activity; the form
            // is added over the list, which stays in place, and no back stack entry is recorded.
            fragmentManager = fragmentManager == null ? getActivity().getSupportFragmentManager() : fragmentManager;
            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, BirthDetailsFormFragment.newInstanceForClass(TAG), AppConstants.birthDetailFormFragment)
                    .commit();

            AnalyticsLogger.logEvent(R.string.add_date_button_click, getActivity().getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Logged each time the fragment resumes, not only on first display.
            AnalyticsLogger.logEvent(R.string.my_calrolix_list_screen, getActivity().getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
