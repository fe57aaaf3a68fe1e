/*
 * Checks that the application Robolectric creates finishes its onCreate: the singleton points at
 * it, its component is built, the image loader is initialised and the analytics object exists.
 */
package com.calrolix.astrology.tellmyluck;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void applicationStartsWithItsComponentBuilt() {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        // getInstance must return the very object Robolectric created, not a second application.
        assertSame(application, BaseApplication.getInstance());
        assertNotNull(application.getAppComponent());
        assertTrue(ImageLoader.getInstance().isInited());
        // the last step of onCreate ran, so no step before it threw
        assertNotNull(BaseApplication.getFirebaseAnalytics());
    }
}
