/*
 * Reads the calrolix data from a JSON response kept in PreferenceStore, parsing it with Gson in
 * onCreate(), and shows it once onCreateView() has bound the views. onCreateView() also attaches a
 * profile presenter and starts loadProfile(). The presenter reaches back through showLoading(),
 * hideLoading() and showChartImage(); the last of these decodes a Base64 string and has Glide load
 * the bytes as a bitmap into the image view. onDestroyView() detaches the presenter and clears the
 * bound views, so the callbacks can only reach views between those two points.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.KeyValue;
import com.calrolix.astrology.tellmyluck.model.PlanetLists;
import com.calrolix.astrology.tellmyluck.mvp.profile.ProfileContract;
import com.calrolix.astrology.tellmyluck.mvp.profile.ProfilePresenterImpl;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.adapter.PlanetAdapter;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows the calrolix of the latest shown user: shubh planets in a list, the two ruling planet
 * values, and an image supplied by the profile presenter.
 */
public class CalrolixFragment extends Fragment implements ProfileContract.ProfileView {

    /**
     * Parsed in onCreate() and read in onCreateView(), which runs later. It is null when no
     * response is stored, and onCreateView() then stops at the planet list.
     */
    PlanetLists calrolixData;

    @BindView(R.id.planet_recycler_view)
    RecyclerView planetRecyclerView;

    @BindView(R.id.janam_din_grah_value_tv)
    TextView janamDinGrahValueTv;

    @BindView(R.id.janam_samay_grah_value_tv)
    TextView janamSamayGrahValueTv;

    @BindView(R.id.progress_view)
    AVLoadingIndicatorView mAVLoadingIndicatorView;

    @BindView(R.id.lahiri_iv)
    ImageView lahiriImage;

    /**
     * Created and attached in onCreateView(). It stays null if binding fails first, which is why
     * onDestroyView() checks it.
     */
    ProfileContract.ProfilePresenter presenter;
    /**
     * Returned by ButterKnife.bind() and used in onDestroyView() to null the bound fields again.
     */
    Unbinder unbinder;

    public static CalrolixFragment newInstance(String calrolixData) {
        CalrolixFragment fragment = new CalrolixFragment();
        Bundle args = BundleBuilder.create()
                .putString("calrolix", calrolixData)
                .build();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calrolix, container, false);
        // Any setup failure, such as no stored calrolix or a null list, is logged and reported. The
        // view is still returned, filled only as far as setup got.
        try {
            // Binding has to come first, because every view field used below is null until this
            // call fills it.
            unbinder = ButterKnife.bind(this,view);
            presenter = new ProfilePresenterImpl();
            // The presenter gets this view before loadProfile() starts, and detachView() in
            // onDestroyView() undoes it.
            presenter.attachView(this);
            presenter.loadProfile();
            planetRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            planetRecyclerView.setNestedScrollingEnabled(true);
            // The list itself does not take focus.
            planetRecyclerView.setFocusable(false);
            planetRecyclerView.setLayoutManager(layoutManager);
            planetRecyclerView.setAdapter(new PlanetAdapter(getContext(), calrolixData.shubhPlanets));
            // Each ruling planet whose description equals the janam_din_grah string fills the
            // first value view, and any other entry fills the second. With entries [janam din
            // grah: A, other: B] the views read A and B. If two entries land in the same branch,
            // the later value wins. A null description throws and ends setup in the catch below.
            for (KeyValue kv: calrolixData.rulingPlanets) {
                if(kv.description.equals(getString(R.string.janam_din_grah))){
                    janamDinGrahValueTv.setText(kv.value);
                }else{
                    janamSamayGrahValueTv.setText(kv.value);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Unlike the loading callbacks, setup failures also go to Crashlytics.
            com.crashlytics.android.Crashlytics.logException(e);
        }
        return view;
    }

    @Override
    public void showLoading() {
        // Exceptions here, such as a call before the views are bound, are only printed.
        try{
            mAVLoadingIndicatorView.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showChartImage(String base64) {
        try{
            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // below reports.
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            // asBitmap() makes Glide decode the raw bytes as an image and set it on lahiriImage.
            Glide.with(getContext())
                    .load(decodedString)
                    .asBitmap()
                    .into(lahiriImage);
        }catch (Exception e){
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    @Override
    public void hideLoading() {
        try{
            mAVLoadingIndicatorView.hide();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data comes from the stored response for the latest shown user, not from the "calrolix"
        // argument. Gson returns null for a null string, and setup then fails inside the caught
        // block.
        calrolixData = new Gson().fromJson(PreferenceStore.getCalrolixResponse(PreferenceStore.getLatestUserShown()), PlanetLists.class);
    }
    @Override
    public void onDestroyView() {
        try{
            // The try means that a null unbinder, left when onCreateView() failed at binding, only
            // prints a stack trace.
            super.onDestroyView();
            if (presenter!=null)
                presenter.detachView();
            unbinder.unbind();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
