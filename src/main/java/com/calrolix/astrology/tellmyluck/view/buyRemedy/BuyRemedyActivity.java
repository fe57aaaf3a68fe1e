/*
 * Hosts the remedy purchase screen. newIntent puts the question and category name into the extras,
 * and onCreate passes those extras to a BuyRemedyFragment that it adds to the content frame. The
 * fragment hands itself back through registerFragment, and activity results are then forwarded to
 * it. The close icon goes through the same back handling as the back key.
 */
package com.calrolix.astrology.tellmyluck.view.buyRemedy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;

public class BuyRemedyActivity extends BaseActivity implements BuyRemedyFragment.AttachmentListener {

    public static final String TAG = BuyRemedyActivity.class.getSimpleName();
    @BindView(R.id.content_frame)
    FrameLayout mFrameLayout;
    BuyRemedyFragment fragment;

    @BindView(R.id.close_iv) ImageView closeImageView;

    /**
     * onCreate passes this extras bundle unchanged to BuyRemedyFragment.newInstance, so the two
     * keys must match what that fragment reads.
     */
    public static Intent newIntent(Context context, Question questionAnswer, String categoryName) {
        Intent intent = new Intent(context, BuyRemedyActivity.class);
        intent.putExtras(BundleBuilder.create()
                .putSerializable("QuestionAnswer", questionAnswer)
                .putString("category_name", categoryName).build());
        return intent;
    }

    @Override public void registerFragment(Fragment buyRemedyFragment) {
      try{
        // If the fragment is of any other type, the cast fails and the exception is printed, and
        // the reference already held stays in place.
        fragment = (BuyRemedyFragment) buyRemedyFragment;
      }catch (Exception exception){
        exception.printStackTrace();
      }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      try {
        // Until a fragment has registered, fragment is null, so this call throws into the catch
        // and the result is dropped.
        fragment.handleActivityResult(requestCode, resultCode, data);
      } catch (Exception exception){
        exception.printStackTrace();
      }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
      try{
        // When there are back-stack entries, the top one is popped. Otherwise the screen reports
        // RESULT_CANCELED with an empty intent, finishes, and plays the stay/slide-down pair.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
          getSupportFragmentManager().popBackStack();
        } else {
          super.onBackPressed();
          setResult(Activity.RESULT_CANCELED, new Intent());
          finish();
          overridePendingTransition(R.anim.stay, R.anim.slide_down);
        }
      } catch (Exception exception){
        exception.printStackTrace();
      }
    }

    @OnClick(R.id.close_iv) public void onCloseIvClick() {
      try{
        onBackPressed();
      }catch(Exception exception){
        exception.printStackTrace();
      }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_buy_remedy);
            ButterKnife.bind(this);
            Bundle bundle = getIntent().getExtras();
            // The fragment is added only on a fresh start. After recreation the fragment manager
            // restores it, so adding it again would put a second copy in the frame.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_frame, BuyRemedyFragment.newInstance(bundle), AppConstants.answerFragment)
                        .commit();
            }
        } catch(Exception exception){
            exception.printStackTrace();
        }
    }
}
