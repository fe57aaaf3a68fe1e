/*
 * Lets the user pick a place of one country by typing its name, and returns the choice to the
 * caller. Each text change runs searchPlaces, which drops the previous request and clears the
 * list. For non-empty text it then asks the API on an IO thread and shows the answer on the main
 * thread. showPlaces keeps places and the list rows in the same order, and the item click relies
 * on that to return the tapped LocationInfo. onDestroy drops any request still running.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.LocationInfo;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches places of one country as the user types. A tap on a place returns RESULT_OK with the
 * LocationInfo under "place".
 */
public class PlacesActivity extends BaseActivity {
    public static final String TAG = PlacesActivity.class.getSimpleName();

    EditText searchEditText;
    ProgressBar progressBar;
    TextView messageTextView;
    ListView placesListView;
    /**
     * Read from the "countryCode" extra set by createIntent and passed unchanged to getAllPlaces.
     * It is null if the activity was started without that extra.
     */
    String countryCode;
    /**
     * Row i of placesListView is always places.get(i), since showPlaces builds both from the same
     * list in the same order.
     */
    ArrayList<LocationInfo> places = new ArrayList<>();
    /**
     * Holds at most one search at a time, because searchPlaces clears it before adding the next
     * one.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public static Intent createIntent(Context context, String countryCode) {
        Intent intent = new Intent(context, PlacesActivity.class);
        intent.putExtra("countryCode", countryCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        searchEditText = (EditText) findViewById(R.id.place_search_et);
        progressBar = (ProgressBar) findViewById(R.id.places_progress_bar);
        messageTextView = (TextView) findViewById(R.id.places_message_tv);
        placesListView = (ListView) findViewById(R.id.places_list_view);
        countryCode = getIntent().getStringExtra("countryCode");

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. Trimming makes text of only spaces count as empty, which
                // just clears the list.
                searchPlaces(s.toString().trim());
            }
        });

        placesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Position indexes places, which showPlaces filled in the same order as the
                // adapter rows.
                data.putExtra("place", places.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * A new search replaces the one still running. The path segment is sent as given, so the text
     * is encoded here.
     */
    void searchPlaces(String searchText) {
        // clear() unsubscribes the older search, so its late result cannot overwrite the rows for
        // the newer text. It also leaves the composite usable for the add below.
        subscriptions.clear();
        // An empty list removes the old rows and hides any message before the new search starts.
        showPlaces(new ArrayList<LocationInfo>());
        progressBar.setVisibility(searchText.isEmpty() ? View.GONE : View.VISIBLE);
        if (searchText.isEmpty()) {
            return;
        }
        // Uri.encode turns "new york" into "new%20york". The request runs on the IO scheduler, and
        // the Subscriber's methods run on the main thread, where they can touch the views.
        subscriptions.add(ApiClient.calrolixService().getAllPlaces(Uri.encode(searchText), countryCode, PreferenceStore.getUserId())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocationInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The rows were already cleared when this search started, so an error
                        // leaves only the message on screen.
                        progressBar.setVisibility(View.GONE);
                        messageTextView.setText(R.string.places_error);
                        messageTextView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(List<LocationInfo> result) {
                        progressBar.setVisibility(View.GONE);
                        showPlaces(result);
                        // showPlaces hides the message, so the empty notice must be set after it.
                        if (result.isEmpty()) {
                            messageTextView.setText(R.string.places_empty);
                            messageTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    void showPlaces(List<LocationInfo> result) {
        // Copies the result, so places does not share a list with the caller.
        places = new ArrayList<>(result);
        ArrayList<String> names = new ArrayList<>();
        for (LocationInfo place : places) {
            names.add(place.place);
        }
        messageTextView.setVisibility(View.GONE);
        placesListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes a search still running, so its callbacks do not reach this activity's views
        // after it is gone.
        subscriptions.clear();
    }
}
