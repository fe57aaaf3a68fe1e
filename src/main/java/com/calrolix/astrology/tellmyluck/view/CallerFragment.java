package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;

/**
 * Fragment showing a phone number that opens the dialer when tapped.
 * Activities that contain this fragment must implement the
 * {@link CallerFragment.OnFragmentInteractionListener} interface.
 */
public class CallerFragment extends Fragment {
  @BindView(R.id.scroll_view)
  ScrollView mScrollView;
  @BindView(R.id.phone_tv)
  TextView phoneTextView;
  Unbinder binding;
  private CallerFragment.OnFragmentInteractionListener listener;

  public CallerFragment() {
    // Required empty public constructor
  }

  // Inflates the layout for this fragment and binds its views.
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_caller, container, false);
    // The Unbinder is kept so onDestroyView() can release these bindings.
    binding = ButterKnife.bind(this, view);
    return view;
  }

  // Attaches to the host, which must implement OnFragmentInteractionListener.
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host without the listener fails here, at attach time, with its toString in the message,
    // instead of failing later.
    if (context instanceof CallerFragment.OnFragmentInteractionListener) {
      listener = (CallerFragment.OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @OnClick(R.id.scroll_view)
  public void onLayoutClick() {

  }

  // Opens the dialer with the shown number and logs the click.
  @OnClick(R.id.phone_tv)
  public void onPhoneTvClick() {
    // Any failure, such as no app handling the dial intent, is printed and swallowed. The
    // analytics event is then skipped because it comes after startActivity.
    try {
      // The number is taken exactly as shown in the text view. ACTION_DIAL only prefills the
      // dialer and places no call, so no call permission is needed.
      String url = "tel:" + phoneTextView.getText().toString();
      Intent intent = new Intent(Intent.ACTION_DIAL);
      intent.setData(Uri.parse(url));
      getContext().startActivity(intent);
      AnalyticsLogger.logEvent(R.string.phone_number_click, getActivity().getApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  // Drops the host listener.
  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  // Releases the view bindings.
  @Override
  public void onDestroyView() {
    try {
      super.onDestroyView();
      // Runs after super.onDestroyView(). A second unbind throws IllegalStateException, which the catch
      // absorbs along with any failure from super.
      binding.unbind();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  // Logs the caller screen.
  @Override
  public void onResume() {
    try {
      super.onResume();
      AnalyticsLogger.logWarning(R.string.caller_screen, getActivity().getApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Must be implemented by activities that contain this fragment.
   */
  public interface OnFragmentInteractionListener {

  }
}
