package com.meltavex.android.chimesite.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.netease.nimlib.NimClientCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import io.reactivex.Observable;

/** What the plugins start with the app: images, the Rx error handler, the IM client. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginsTest extends AppTestBase {

    @Test
    public void imagesLoadAndUnhandledRxErrorsReachTheHandler() {
        String url = AppDriver.startServer().url() + "img/house-1001.png";
        DataSource<CloseableReference<CloseableImage>> image =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), null);
        // Pumping lets the pipeline's background threads and the main looper both make progress
        // until the data source finishes.
        AppDriver.waitFor("the image", 10_000, image::isFinished);
        CloseableReference<CloseableImage> result = image.getResult();
        assertEquals(160, result.get().getWidth());
        assertEquals(120, result.get().getHeight());
        // Releases the decoded image's reference.
        CloseableReference.closeSafely(result);

        // Clears earlier logs so only this error's entries are checked.
        ShadowLog.clear();
        // Subscribing with no onError makes the error go to the global RxJava handler, which is
        // expected to log it under the Crashlytics tag with the RxJavaPlugins capture: prefix.
        Observable.error(new IllegalStateException("no subscriber handles this")).subscribe();
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.type == Log.ERROR
                && log.throwable.getMessage().startsWith("RxJavaPlugins capture:")));
    }

    @Test
    public void aStartWithAStoredSessionSignsTheImClientIn() {
        AppDriver.startServer();
        AppDriver.launch();
        Activity login = AppDriver.next(10_000);
        AppDriver.type(login, R.id.et_email, "emma@example.com");
        AppDriver.type(login, R.id.et_password, "buyer123");
        AppDriver.tap(login, R.id.btn_login);
        // Waits for the screen started after sign-in without starting it; by then the session is
        // stored.
        AppDriver.nextIntent(10_000);
        // Logging out first means the account checked below can only have come from the restart.
        NimClientCore.get().logout();

        // The app starts again (as after a restart) with the session stored by the sign-in.
        Application app = RuntimeEnvironment.getApplication();
        // Runs onCreate again on the same application object, with the session stored in its
        // preferences.
        app.onCreate();
        // The IM account of the signed-in seed user.
        assertEquals("lead_emma_101", NimClientCore.get().getAccount());
    }
}
