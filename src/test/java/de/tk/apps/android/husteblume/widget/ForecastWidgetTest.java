/*
 * Checks the home-screen forecast widget end to end under Robolectric. Creating a widget schedules
 * ForecastJobIntentService. The service, run here by hand, loads the forecast for the active
 * location from a StubServer and draws it into the widget's views. The refresh button sends an
 * update broadcast for its own widget alone. Each test starts with emptied credential, location
 * and allergen tables, Hamburg saved and activated, and birch selected while grasses are not. The
 * service finishes its work asynchronously, so waitFor polls the drawn text while advancing the
 * main looper.
 */
package de.tk.apps.android.husteblume.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.core.app.JobIntentService;
import java.time.Duration;
import java.util.Arrays;
import de.tk.apps.android.husteblume.R;
import de.tk.apps.android.husteblume.database.LocationRealmHelper;
import de.tk.apps.android.husteblume.database.RealmHelper;
import de.tk.apps.android.husteblume.database.model.AllergenDB;
import de.tk.apps.android.husteblume.database.model.AppIdentifierDB;
import de.tk.apps.android.husteblume.database.model.LocationDB;
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic;
import de.tk.apps.android.husteblume.model.Allergen;
import de.tk.apps.android.husteblume.model.Credentials;
import de.tk.apps.android.husteblume.model.Location;
import de.tk.apps.android.husteblume.model.LocationTypes;
import de.tk.apps.android.husteblume.model.SendStatus;
import de.tk.apps.android.husteblume.model.User;
import de.tk.apps.android.husteblume.network.repositories.AuthRepository;
import de.tk.apps.android.husteblume.stubserver.StubServer;
import io.realm.Realm;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** The home-screen widget: an update fetches the forecast of the chosen allergens and draws it. */
@RunWith(RobolectricTestRunner.class)
public class ForecastWidgetTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    private StubServer server;

    @Before
    public void start() throws Exception {
        // JobIntentService keeps its enqueuer (and the job scheduler of the first test's app) in a static map.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        // Each test gets a new server whose URL goes into StubServer.SERVER_URL_PROPERTY; stop()
        // ends it after the test.
        server = new StubServer(0).start();
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Class<?> type : Arrays.asList(AppIdentifierDB.class, LocationDB.class, AllergenDB.class)) {
            // realm.delete takes a class of a Realm model type, which a Class<?> does not satisfy.
            // The raw cast lets one loop pass all three tables.
            realm.delete((Class) type);
        }
        realm.commitTransaction();
        realm.close();
        // Every test's widget shows the name of this active location.
        Location hamburg = new Location("DEHAMB", "Hamburg", false, false, LocationTypes.STATIONS, SendStatus.READY_OR_FAILED);
        LocationRealmHelper.INSTANCE.saveManualLocation(hamburg, null);
        LocationRealmHelper.INSTANCE.activateLocation(hamburg);
        // Birch is selected and grasses are not; the first test checks that only birch shows up in
        // the forecast text.
        RealmHelper.INSTANCE.insertOrUpdateAllergens(Arrays.asList(
                new AllergenBasic(Allergen.BETULA.getServerValue(), "Birke", true),
                new AllergenBasic(Allergen.POACEAE.getServerValue(), "Gräser", false)));
    }

    @After
    public void stop() {
        server.stop();
    }

    private String text(int widgetId, int viewId) {
        // Reads from the views the shadow manager last drew for the widget, so only full updates
        // are visible here.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /** What the system does with the enqueued work: hands it to the service. */
    private void runUpdateService(int widgetId) {
        Intent work = new Intent("ACTION_WORK").putExtra(ForecastJobIntentService.Companion.getKEY_WIDGET_IDS(), new int[] {widgetId});
        // The work intent carries the widget id under the service's own key. Calling onHandleWork
        // directly runs the update without waiting for the job scheduler.
        Robolectric.buildService(ForecastJobIntentService.class).create().get().onHandleWork(work);
    }

    private void waitFor(int widgetId, String text) throws InterruptedException {
        // Polls at most 500 times, each time advancing the main looper by 10 ms and sleeping 10 ms
        // of real time for background threads, so it gives up after roughly five seconds of sleep.
        // The assertions that follow then report a missing text.
        for (int tick = 0; tick < 500 && !text(widgetId, R.id.widget_forecast).contains(text); tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void updateFetchesAndDrawsTheForecastOfTheChosenAllergens() throws Exception {
        // Registers through the app's suspend API, blocking on the IO dispatcher, to get
        // credentials from the server. The Java lambda receives the continuation that a Kotlin
        // suspend function takes as its last parameter.
        Credentials credentials = BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, continuation) -> AuthRepository.INSTANCE.registerUser(new User(null, null, null), continuation));
        RealmHelper.INSTANCE.saveCredentials(context, credentials);

        // The widget's loading state goes out as a partial update, which Robolectric doesn't draw.
        int widgetId = widgets.createWidget(ForecastWidget.class, R.layout.widget_forecast);
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        // Creating the widget has already queued a job for ForecastJobIntentService. The test
        // checks that job but runs the service itself below.
        assertEquals(ForecastJobIntentService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());

        runUpdateService(widgetId);
        String birch = context.getString(R.string.pollen_birch);
        waitFor(widgetId, birch);

        View view = widgets.getViewFor(widgetId);
        assertEquals("Hamburg", text(widgetId, R.id.widget_location));
        assertTrue(text(widgetId, R.id.widget_forecast).startsWith(birch));
        assertTrue(!text(widgetId, R.id.widget_forecast).contains(context.getString(R.string.pollen_grasses)));
        // After a finished update, the refresh button is visible again and the progress bar is
        // hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_refresh_button).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.widget_refresh_progressbar).getVisibility());
    }

    @Test
    public void failedFetchShowsTheNoDataText() throws Exception {
        // The server doesn't know these credentials, so the fetch fails. The widget then shows the
        // no-data text but still shows the location name.
        RealmHelper.INSTANCE.saveCredentials(context, new Credentials("unknown", "wrong"));
        int widgetId = widgets.createWidget(ForecastWidget.class, R.layout.widget_forecast);

        runUpdateService(widgetId);
        String noData = context.getString(R.string.widget_no_data);
        waitFor(widgetId, noData);

        assertEquals(noData, text(widgetId, R.id.widget_forecast));
        assertEquals("Hamburg", text(widgetId, R.id.widget_location));
    }

    @Test
    public void refreshButtonAsksForAnUpdateOfItsWidgetOnly() {
        int widgetId = widgets.createWidget(ForecastWidget.class, R.layout.widget_forecast);
        // Draws the widget once so that its views, including the refresh button and its click
        // intent, exist before the click.
        WidgetUpdateUtil.INSTANCE.updateAppWidget(context, AppWidgetManager.getInstance(context), widgetId, null, false, null);

        widgets.getViewFor(widgetId).findViewById(R.id.widget_refresh_button).performClick();

        // The click fires the button's broadcast, which the application's shadow records.
        Intent refresh = shadowOf(context).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
        assertEquals(ForecastWidget.class.getName(), refresh.getComponent().getClassName());
        // The update names only this widget's id, so other widgets are not refreshed by this
        // button.
        assertArrayEquals(new int[] {widgetId}, refresh.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }
}
