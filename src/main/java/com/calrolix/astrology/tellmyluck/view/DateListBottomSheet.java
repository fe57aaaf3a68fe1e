/*
 * Shows the birth date ranges from AppConstants.getBirthDateRanges() in a bottom sheet dialog,
 * which opens fully as soon as it is shown. The host activity must implement
 * DateSelectionListener. onAttach() hands the host this sheet through onSheetAttached(), and a
 * tapped row reaches the host as onDateChosen(pos) through the adapter callback. onDetach() drops
 * the reference, and the close icon dismisses the sheet.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.view.adapter.DateListAdapter;

public class DateListBottomSheet extends android.support.design.widget.BottomSheetDialogFragment
        implements DateListAdapter.DateSelectListener {
    public static final String TAG = DateListBottomSheet.class.getSimpleName();
    Unbinder unbinder;
    Context context;
    DateSelectionListener listener;

    @BindView(R.id.dismiss_iv)
    ImageView dismissIv;

    @BindView(R.id.date_recycler_view)
    RecyclerView dateRecyclerView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class returns a BottomSheetDialog, which the cast in the show listener depends
        // on.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_list_bottom_sheet, container);
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        // Set during onCreateView(), before the dialog appears, so it fires on the first show.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    // open the sheet fully once the dialog is shown
                    android.support.design.widget.BottomSheetDialog bottomSheetDialog = (android.support.design.widget.BottomSheetDialog) dialog;
                    // design_bottom_sheet is the support library's container around this layout.
                    // Without setting it to expanded, the sheet opens at its collapsed peek
                    // height.
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetDialog.findViewById(R.id.design_bottom_sheet));
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dateRecyclerView.setHasFixedSize(true);
        dateRecyclerView.setLayoutManager(layoutManager);
        // The adapter calls onDateSelected() with the tapped position.
        dateRecyclerView.setAdapter(new DateListAdapter(getContext(), AppConstants.getBirthDateRanges(), this));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast happens before onSheetAttached(). A host that does not implement
            // DateSelectionListener therefore gets a ClassCastException naming the host, and
            // receives no callback.
            listener = (DateSelectionListener) context;
            listener.onSheetAttached(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDateSelected(int pos) {
        // Forwards the position unchanged. The sheet stays open unless the host dismisses it.
        listener.onDateChosen(pos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.dismiss_iv)
    public void onDismissIvClick() {
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the sheet holds no reference to the activity after detaching. A selection
        // arriving afterwards would fail with NullPointerException.
        listener = null;
    }

    public interface DateSelectionListener {
        void onDateChosen(int pos);

        void onSheetAttached(Fragment fragment);
    }
}
