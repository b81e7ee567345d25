/*
 * Robolectric tests of push messaging. They cover registration, which sends the token and device
 * id to a local GameServer, and token refresh, which starts registration again. They also check
 * how incoming messages become notifications whose tap opens FragmentEnvironment or
 * MarketActivity, and how MarketActivity opens the store. The tests share the application, the
 * static Config.Server.baseUrl and FragmentEnvironment.isResumed.
 */
package com.bratetra.work.logic.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bratetra.work.logic.FragmentEnvironment;
import com.bratetra.work.logic.common.AppHelper;
import com.bratetra.work.logic.utils.Config;
import com.bratetra.work.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The application Robolectric creates for each test; its shadow records the services it
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registrationReportsTheTokenToTheServer() throws Exception {
        // Nothing in this test starts the service, so application startup must already have queued
        // RegistrationIntentService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

        // Port 0 takes a free loopback port, so the URL is read back from the server instead of
        // being fixed.
        GameServer server = new GameServer(0);
        try {
            Config.Server.baseUrl = server.baseUrl();
            Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
            // Polls for up to ten seconds in 50 ms steps, because the request may still be in
            // flight when startCommand returns.
            long deadline = System.currentTimeMillis() + 10000;
            while (server.registrations().isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            List<String[]> registrations = server.registrations();
            assertEquals(1, registrations.size());
            String token = registrations.get(0)[0];
            // Each recorded pair is regId then imei, and the imei sent is the app's device id,
            // which starts with "_logic_".
            assertEquals(AppHelper.getDeviceId(app), registrations.get(0)[1]);
            assertTrue(registrations.get(0)[1].startsWith("_logic_"));
            assertTrue(ShadowLog.getLogsForTag("GcmPubSub").stream()
                    .anyMatch(item -> item.msg.equals("subscribed " + token + " to /topics/global")));

            // the token is stored once sent, so registering again with it sends nothing more
            Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
            // The expected count stays at one, so there is nothing to poll for; the one-second
            // wait gives a second request time to arrive.
            Thread.sleep(1000);
            assertEquals(1, server.registrations().size());
        } finally {
            // In finally, so the port is freed even when an assertion fails; it waits up to one
            // second for exchanges still under way.
            server.stop(1);
        }
    }

    @Test
    public void tokenRefreshRegistersAgain() {
        // Cleared so that the next started service can only be the one the refresh asked for.
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * The extra's key picks the kind of message and its value is the JSON. The result is
     * notification id 1, or null when the message posted nothing.
     */
    private Notification deliver(String key, String json) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means a null result can only mean that this message posted nothing, not
        // that an earlier one was left over.
        manager.cancelAll();
        Intent message = new Intent(app, MyGcmListenerService.class).putExtra("from", "/topics/global").putExtra(key, json);
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        return shadowOf(manager).getNotification(1);
    }

    private static Intent opens(Notification notification) {
        // The intent saved in the content PendingIntent is what tapping the notification opens.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messagesPostNotifications() {
        Notification text = deliver("text", "{\"title\":\"Новые загадки\",\"mess\":\"Заходите!\"}");
        assertEquals("Новые загадки", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Заходите!", text.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(FragmentEnvironment.class.getName(), opens(text).getComponent().getClassName());

        // An update message with version 2.0 opens MarketActivity for the app's own package.
        Intent update = opens(deliver("update", "{\"title\":\"Обновление\",\"version\":\"2.0\"}"));
        assertEquals(MarketActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("com.bratetra.work.logic", update.getStringExtra("data"));

        Intent market = opens(deliver("market", "{\"title\":\"Словарь\",\"data\":\"com.example.english.dictionary\"}"));
        assertEquals(MarketActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("com.example.english.dictionary", market.getStringExtra("data"));
    }

    @Test
    public void messageRules() {
        // textIsNotStartApp is dropped while the main screen is resumed and posted otherwise;
        // isResumed is static, so it is set back to false for later tests.
        FragmentEnvironment.isResumed = true;
        assertNull(deliver("textIsNotStartApp", "{\"title\":\"T\"}"));
        FragmentEnvironment.isResumed = false;
        assertEquals("T", deliver("textIsNotStartApp", "{\"title\":\"T\"}").extras.getString(Notification.EXTRA_TITLE));

        // Version 1.0, the version the settings screen shows, gets no notification, while 2.0
        // above did.
        assertNull(deliver("update", "{\"title\":\"T\",\"version\":\"1.0\"}"));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registering the package with the shadow package manager makes it look installed, so a
        // market message for it posts nothing.
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertNull(deliver("market", "{\"title\":\"T\",\"data\":\"com.example.installed\"}"));

        // Truncated JSON posts nothing, and the service does not throw.
        assertNull(deliver("text", "{\"title\":"));
    }

    @Test
    public void marketActivityOpensTheStoreAndFinishes() {
        Intent tap = new Intent(app, MarketActivity.class).putExtra("data", "com.example.english.dictionary");
        // Cleared so the count below sees only this activity's analytics hit.
        ShadowLog.clear();
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class, tap).setup().get();
        assertEquals("market://details?id=com.example.english.dictionary",
                shadowOf(market).getNextStartedActivity().getData().toString());
        assertTrue(market.isFinishing());
        // Only the store intent is started.
        assertNull(shadowOf(market).getNextStartedActivity());
        assertEquals(1, ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .filter(item -> item.msg.contains("action=market, label=com.example.english.dictionary")).count());

        // Empty data starts nothing, yet the activity still finishes.
        MarketActivity empty = Robolectric.buildActivity(MarketActivity.class,
                new Intent(app, MarketActivity.class).putExtra("data", "")).setup().get();
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertTrue(empty.isFinishing());
    }
}
