/*
 * Base activity that gives each screen an activity-scoped dependency component, built from an
 * ActivityModule that wraps this activity plus the application-wide component taken from
 * BaseApplication.
 */
package com.calrolix.astrology.tellmyluck.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calrolix.astrology.tellmyluck.BaseApplication;
import com.calrolix.astrology.tellmyluck.di.ActivityComponent;
import com.calrolix.astrology.tellmyluck.di.ContextActivityProvider;
import com.calrolix.astrology.tellmyluck.di.module.ActivityModule;

public class BaseActivity extends AppCompatActivity {

  private ContextActivityProvider activityComponent;

  public ContextActivityProvider getActivityComponent() {
    // The component is built only on the first call and then kept, so every later call from the
    // same activity gets that one instance.
    if (activityComponent == null) {
      activityComponent = ActivityComponent.builder()
          .setActivityModule(new ActivityModule(this))
          .setSingletonComponent(BaseApplication.fromContext(this).getAppComponent())
          .build();
    }
    return activityComponent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
