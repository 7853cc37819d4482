/*
 * Checks the app's preferences: the defaults and summaries in RssPreferencesActivity, alarm
 * rescheduling when the sync frequency changes, age-based cleanup of read and unread items, sync
 * on startup and the Wi-Fi-only rule. set writes a value straight into the default
 * SharedPreferences. choose goes through a ListPreference's change listener, so the listener's
 * side effects run as they would from the dialog. setUp resets AppHost and serves the site, and
 * tearDown stops it.
 */
package cy.nicosia.zenont.rssapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;
import cy.nicosia.zenont.rssapp.managers.RulesManager;

import java.util.HashMap;

import nl.matshofman.saxrssreader.RssItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private HttpServer site;

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
		site = AppHost.serveSite();
	}

	@After
	public void tearDown() {
		site.stop(0);
	}

	private static void set(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putString(key, value).commit();
	}

	/** Chooses a value the way the preference's dialog does. */
	private static void choose(ListPreference preference, String value) {
		// The value is stored only when the listener accepts it, as the dialog does. Calling
		// setValue alone would skip whatever the listener does.
		if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
			preference.setValue(value);
		}
	}

	private static String summaryShown(RssPreferencesActivity settings, String key) {
		// Builds the preference's row view and reads its summary as rendered, rather than calling
		// getSummary.
		return ((TextView) settings.findPreference(key).getView(null, settings.getListView()).findViewById(android.R.id.summary)).getText().toString();
	}

	@Test
	public void settingsScreenReschedulesTheAlarmCleansUpAndShowsTheLastSync() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		AppHost.settle();
		home.get().findViewById(R.id.rsslist_overview_menu_scroll_settings).performClick();
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		// Home is paused here and resumed after the settings activity stops, as when a user leaves
		// for settings and comes back.
		home.pause();
		ActivityController<RssPreferencesActivity> controller = Robolectric.buildActivity(RssPreferencesActivity.class, intent).setup();
		RssPreferencesActivity settings = controller.get();

		ListPreference frequency = (ListPreference) settings.findPreference("prefSyncFrequency");
		assertEquals("Check for new content: Every 3 hours", frequency.getSummary().toString());
		assertFalse(((CheckBoxPreference) settings.findPreference("prefSyncOnStartup")).isChecked());
		assertFalse(((CheckBoxPreference) settings.findPreference("prefSyncOnWiFiOnly")).isChecked());
		assertTrue(((CheckBoxPreference) settings.findPreference("prefNotify")).isChecked());
		assertEquals(SharedProperties.getPreferenceValue("prefSynced", AppHost.app()), summaryShown(settings, "prefSynced"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
		choose(frequency, "12");
		// Choosing 12 schedules an alarm repeating every 12 hours in milliseconds. Choosing 0
		// leaves no alarm scheduled.
		assertEquals(12 * 3600000L, alarms.peekNextScheduledAlarm().getIntervalMs());
		choose(frequency, "0");
		assertNull(alarms.peekNextScheduledAlarm());

		// With the castle item read and read cleanup set to 1, closing settings and resuming home
		// leaves 4 of the 5 items.
		ListScreenTest.markRead("Castle tours this winter");
		choose((ListPreference) settings.findPreference("prefReadCleanup"), "1");
		controller.pause().stop();
		AppHost.settle();
		home.resume();
		AppHost.settle();
		assertEquals("4", ((TextView) home.get().findViewById(R.id.rsslist_overview_menu_scroll_total)).getText().toString());
	}

	@Test
	public void lastSyncShowsItsSummaryBeforeAnySync() {
		RssPreferencesActivity settings = Robolectric.buildActivity(RssPreferencesActivity.class).setup().get();
		assertEquals("Not synced yet", summaryShown(settings, "prefSynced"));
	}

	@Test
	public void startUpSyncRunsOncePerProcess() {
		// The broadcast fetches the site feed once. With the alarm off and sync on startup
		// enabled, the first HomeActivity start syncs again, giving 2.
		AppHost.app().sendBroadcast(new Intent(SharedProperties.FEED_INTENT));
		AppHost.settle();
		assertEquals(1, (int) AppHost.requests.get("/site.xml"));
		set("prefSyncFrequency", "0");
		PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putBoolean("prefSyncOnStartup", true).commit();

		Robolectric.buildActivity(HomeActivity.class).setup();
		AppHost.settle();
		assertEquals(2, (int) AppHost.requests.get("/site.xml"));

		// Even with ArrayFilterManager's static instances map emptied, a second HomeActivity start
		// does not sync again, and the count stays at 2.
		ReflectionHelpers.setStaticField(ArrayFilterManager.class, "instances", new HashMap<Object, Object>());
		Robolectric.buildActivity(HomeActivity.class).setup();
		AppHost.settle();
		assertEquals(2, (int) AppHost.requests.get("/site.xml"));
	}

	@Test
	public void wiFiOnlySkipsTheNetworkFeedOffWiFi() {
		PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putBoolean("prefSyncOnWiFiOnly", true).commit();
		ConnectivityManager connectivity = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// On a mobile network with Wi-Fi only switched on, the site is not requested and no latest
		// sync is recorded, yet the 3 blog items still load. Switching to Wi-Fi then fetches the
		// site once and records a sync.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		AppHost.app().sendBroadcast(new Intent(SharedProperties.FEED_INTENT));
		AppHost.settle();
		assertNull(AppHost.requests.get("/site.xml"));
		assertEquals(3, FeedSyncTest.stored(SharedProperties.FeedType.BLOG).size());
		assertNull(SharedProperties.getLatestSync(AppHost.app()));

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AppHost.app().sendBroadcast(new Intent(SharedProperties.FEED_INTENT));
		AppHost.settle();
		assertEquals(1, (int) AppHost.requests.get("/site.xml"));
		assertNotNull(SharedProperties.getLatestSync(AppHost.app()));
	}

	private static RssItem item(boolean read, int daysOld) {
		RssItem item = new RssItem();
		item.setRead(read);
		// The publication time is daysOld days back plus one extra minute, so an item aged exactly
		// the limit is already past it. The time is formatted with SharedProperties.dateFormat.
		item.setPubDate(SharedProperties.dateFormat.format(new java.util.Date(System.currentTimeMillis() - daysOld * 86400000L - 60000L)));
		return item;
	}

	@Test
	public void readAndUnreadItemsExpireByTheirOwnSetting() {
		// With default settings, even a read item 3000 days old is kept.
		RulesManager rules = RulesManager.getInstance(AppHost.app());
		assertFalse(rules.isExpiredItem(AppHost.app(), item(true, 3000)));
		set("prefReadCleanup", "1");
		set("prefUnreadCleanup", "7");
		// With read cleanup at 1 and unread cleanup at 7, items expire at 1 and 7 days but not at
		// 0 and 6. Setting unread cleanup to 0 keeps unread items of any age.
		assertTrue(rules.isExpiredItem(AppHost.app(), item(true, 1)));
		assertFalse(rules.isExpiredItem(AppHost.app(), item(true, 0)));
		assertTrue(rules.isExpiredItem(AppHost.app(), item(false, 7)));
		assertFalse(rules.isExpiredItem(AppHost.app(), item(false, 6)));
		set("prefUnreadCleanup", "0");
		assertFalse(rules.isExpiredItem(AppHost.app(), item(false, 3000)));
	}
}
