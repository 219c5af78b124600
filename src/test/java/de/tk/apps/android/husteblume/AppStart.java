/*
 * The stub server is started once for the class and its URL is published before the run. The
 * single method then follows the app from its launch intent to each activity the current one
 * starts. Each step waits a bounded time for that next intent and captures the current decor view
 * into a numbered file.
 */
package de.tk.apps.android.husteblume;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import de.tk.apps.android.husteblume.stubserver.StubServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test (surefire runs it only when named): starts the stub
 * server, launches the manifest's launcher activity under Robolectric, lets each activity it opens
 * come up in turn and writes a PNG of each screen to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi")
public class AppStart {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0).start();
        // The property is set in BeforeClass, before the test method builds any activity.
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric creates no content provider of the manifest; the system would (Firebase's among them).
        for (ProviderInfo provider : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider is created with its own ProviderInfo from the package, in the order
            // the package lists them.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // This is null when the package has no launcher activity; then the loop below never runs
        // and no screen is written.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        // The walk is capped at eight screens, so activities that keep starting one another still
        // end. A null next intent ends it sooner.
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible before its
            // screen is waited on.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = null;
            // Up to 40 ticks of 250 ms give 10 s of looper time for the activity to start another.
            // The 50 ms real sleeps give other threads up to 2 s.
            for (int tick = 0; tick < 40 && next == null; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(50);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The screen is written whether or not a next intent was found, so the last activity
            // is captured too.
            write(activity, new File(screens, String.format("%02d-%s.png", screen, type.getSimpleName())));
            System.out.println("screen " + screen + ": " + type.getName());
            // A timeout leaves next null, which ends the loop after this screen.
            intent = next;
        }
    }

    private static void write(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap from getting a zero size when the decor view was never
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
