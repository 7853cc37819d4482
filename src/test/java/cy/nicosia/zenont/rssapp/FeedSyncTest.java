/*
 * Drives the feed sync end to end under Robolectric and then reads back what RssItemDAO stored for
 * each FeedType. A sync starts in one of three ways: launching HomeActivity, broadcasting
 * FEED_INTENT, or calling FeedRetrieverService.onStartCommand on a service attached to a wrapped
 * context. The static helpers stored and find are reused by the other test classes to inspect the
 * database. Every test begins with AppHost.reset, and tests that serve the HTTP site keep it in
 * site so tearDown can stop it. The last two tests check RssReader parsing and the DAO round trip
 * without any network.
 */
package cy.nicosia.zenont.rssapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import cy.nicosia.zenont.rssapp.db.RssItemDAO;
import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.extras.SharedProperties.FeedType;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import nl.matshofman.saxrssreader.RssItem;
import nl.matshofman.saxrssreader.RssReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class FeedSyncTest {
	/**
	 * Stays null in the tests that never start the server, such as the unreachable-site and parser
	 * tests, which is why tearDown checks it before stopping.
	 */
	private HttpServer site;

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
	}

	@After
	public void tearDown() {
		if (site != null) site.stop(0);
	}

	/**
	 * Opens a new DAO, reads every stored item of one feed type and closes the DAO in finally, so
	 * a failing read still releases it. The DAO is opened with false here, whereas the tests that
	 * update or delete open it with true.
	 */
	static ArrayList<RssItem> stored(FeedType type) {
		RssItemDAO dao = new RssItemDAO(AppHost.app());
		dao.open(false);
		try {
			return dao.getAllRssItems(type);
		} finally {
			dao.close();
		}
	}

	/**
	 * Linear search on exact title that returns null when nothing matches, so a caller that
	 * dereferences the result fails with a NullPointerException if the title was never stored.
	 */
	static RssItem find(ArrayList<RssItem> items, String title) {
		for (RssItem item : items) if (item.getTitle().equals(title)) return item;
		return null;
	}

	/**
	 * Records a latest sync first, then broadcasts FEED_INTENT and settles, so the assertions that
	 * follow see the finished run.
	 */
	private void sync() {
		SharedProperties.setLatestSync(AppHost.app(), true);
		AppHost.app().sendBroadcast(new Intent(SharedProperties.FEED_INTENT));
		AppHost.settle();
	}

	@Test
	public void firstStartSyncsBothFeedsAndASecondSyncKeepsReadAndFavourite() throws Exception {
		site = AppHost.serveSite();
		// Only the activity is launched and no broadcast is sent, so the first sync must come from
		// starting HomeActivity itself.
		Robolectric.buildActivity(HomeActivity.class).setup();
		AppHost.settle();

		ArrayList<RssItem> siteItems = stored(FeedType.SITE);
		// The served site feed yields 5 items and the blog yields 3, and the same counts recur
		// across the other test classes.
		assertEquals(5, siteItems.size());
		assertEquals(3, stored(FeedType.BLOG).size());
		RssItem harbour = find(siteItems, "Harbour festival opens");
		RssItemDAO dao = new RssItemDAO(AppHost.app());
		dao.open(true);
		// The item's content image hash is the key used to look up the image URL. An item without
		// an image keeps a null hash instead.
		assertEquals("http://localhost:8080/images/harbour.png", dao.getImageSource(harbour.getContentImageHash()));
		assertNull(find(siteItems, "Library opening hours").getContentImageHash());
		assertNotNull(SharedProperties.getLatestSync(AppHost.app()));
		// Once the first sync settles, the service must have cleared its running flag.
		assertFalse(FeedRetrieverService.isRunning());
		harbour.setRead(true);
		harbour.setFavorite(true);
		dao.update(FeedType.SITE, harbour);
		dao.close();

		// After a second sync the same 5 items remain and harbour still has the read and favourite
		// flags set above, so a resync does not reset per-item state. By now the site feed has
		// been requested twice in total.
		sync();
		siteItems = stored(FeedType.SITE);
		assertEquals(5, siteItems.size());
		harbour = find(siteItems, "Harbour festival opens");
		assertTrue(harbour.isRead());
		assertTrue(harbour.isFavorite());
		assertEquals(2, (int) AppHost.requests.get("/site.xml"));
	}

	@Test
	public void newContentIsNotifiedOnlyWhenTheAppIsNotInFrontAndNotificationsAreOn() throws Exception {
		site = AppHost.serveSite();
		NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// With notifications turned off and the launcher as the top task, only the preference can
		// keep a notification from appearing during this sync.
		PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putBoolean("prefNotify", false).commit();
		AppHost.setTopTask("com.android.launcher");
		sync();
		assertEquals(5, stored(FeedType.SITE).size());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putBoolean("prefNotify", true).commit();
		RssItemDAO dao = new RssItemDAO(AppHost.app());
		dao.open(true);
		// Deleting one stored blog item makes the next sync find it again as new content. The
		// expected notification is under id 2, with nothing under id 1.
		dao.delete(FeedType.BLOG, find(stored(FeedType.BLOG), "Behind the scenes").getHash());
		dao.close();
		sync();
		assertEquals(AppHost.app().getString(R.string.newcontent),
				shadowOf(shadowOf(notifications).getNotification(2)).getContentText());
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void anUnreachableSiteEndsTheSyncAndTheBlogStillLoads() {
		// No server is started here, so the site fetch fails. The blog items still load, and the
		// running flag is cleared.
		sync();
		assertEquals(0, stored(FeedType.SITE).size());
		assertEquals(3, stored(FeedType.BLOG).size());
		assertFalse(FeedRetrieverService.isRunning());
	}

	/** Runs one sync in a build whose site feed list is siteFeeds. */
	private void syncSiteFeeds(final String... siteFeeds) {
		final Context app = AppHost.app();
		// Answers R.array.pageURLs with the given list and passes every other id to the real
		// resources, so only the site feed list differs from the app's.
		final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
			@Override
			public String[] getStringArray(int id) {
				return id == R.array.pageURLs ? siteFeeds : super.getStringArray(id);
			}
		};
		// Returns itself from getApplicationContext so that code asking the service for its
		// application context still sees the overridden resources.
		Context build = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}

			@Override
			public Context getApplicationContext() {
				return this;
			}
		};
		FeedRetrieverService service = new FeedRetrieverService();
		// attachBaseContext is protected on ContextWrapper, so reflection attaches the wrapped
		// context without the framework starting the service. onStartCommand is then called
		// directly with start id 1.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, service, "attachBaseContext", ClassParameter.from(Context.class, build));
		service.onStartCommand(new Intent(build, FeedRetrieverService.class), 0, 1);
		AppHost.settle();
	}

	@Test
	public void aFeedThatFailsOrHasAnotherSchemeIsSkippedAndTheRestStillLoad() throws Exception {
		site = AppHost.serveSite();
		// The list mixes a missing page, an https address, a relative path and the served site
		// feed. The test requires only that the failing entries are skipped and the counts match a
		// normal sync: 5 site items and 3 blog items.
		syncSiteFeeds("http://localhost:8080/missing.xml", "https://localhost:8080/site.xml", "feeds/blog.xml", "http://localhost:8080/site.xml");
		assertEquals(5, stored(FeedType.SITE).size());
		assertEquals(3, stored(FeedType.BLOG).size());
		assertFalse(FeedRetrieverService.isRunning());
	}

	@Test
	public void aMalformedFeedAddressEndsTheRunSoALaterSyncCanStart() throws Exception {
		site = AppHost.serveSite();
		// The space makes the address malformed. The run must still end, clear the running flag
		// and post no notification, so that the normal sync that follows is not blocked and loads
		// all 5 items.
		syncSiteFeeds("http://local host/site.xml");
		assertFalse(FeedRetrieverService.isRunning());
		NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(notifications).getNotification(1));
		sync();
		assertEquals(5, stored(FeedType.SITE).size());
	}

	@Test
	public void parserReadsCategoriesContentAndDates() throws Exception {
		// The first item exercises dc:creator, two categories including an escaped ampersand, a
		// parseable pubDate and CDATA content. The second item has only a title, a link and an
		// unparseable date.
		String feed = "<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>T</title>"
				+ "<item><title>One</title><link>http://x/1</link><guid>g1</guid><dc:creator>Ann</dc:creator>"
				+ "<category>a</category><category>b &amp; c</category><pubDate>Tue, 01 Dec 2026 07:45:00 +0000</pubDate>"
				+ "<description>d</description><content:encoded><![CDATA[<p>full</p>]]></content:encoded></item>"
				+ "<item><title>Two</title><link>http://x/2</link><pubDate>not a date</pubDate></item></channel></rss>";
		ArrayList<RssItem> items = RssReader.read(new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8))).getRssItems();
		assertEquals(2, items.size());
		RssItem one = items.get(0);
		assertEquals(Arrays.asList("a", "b & c"), Arrays.asList(one.getCategory()));
		assertEquals("<p>full</p>", one.getContent(AppHost.app(), FeedType.SITE));
		assertEquals("Ann", one.getCreator());
		// The expected value is the first item's pubDate in epoch milliseconds taking its +0000
		// offset into account, so the check does not depend on the JVM time zone.
		assertEquals(1796111100000L, one.getPubDate().getTime());
		// An unparseable date leaves getPubDate null rather than throwing, and an item without
		// category elements gets an empty array rather than null.
		assertNull(items.get(1).getPubDate());
		assertEquals(0, items.get(1).getCategory().length);
		assertFalse(one.getHash().equals(items.get(1).getHash()));
	}

	@Test
	public void anItemKeepsItsHashCategoriesAndContentThroughTheDatabase() throws Exception {
		// A category containing a comma and one in brackets check that storage returns each
		// category exactly as it was saved, without splitting or altering it.
		String feed = "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
				+ "<item><title>One</title><link>http://x/1</link><guid>g1</guid><category>a,b</category><category>[c]</category>"
				+ "<pubDate>Tue, 01 Dec 2026 07:45:00 +0000</pubDate><content:encoded>full</content:encoded></item></channel></rss>";
		RssItem parsed = RssReader.read(new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8))).getRssItems().get(0);
		parsed.setCreator("");
		RssItemDAO dao = new RssItemDAO(AppHost.app());
		dao.open(true);
		dao.save(FeedType.BLOG, parsed);
		dao.close();

		RssItem loaded = stored(FeedType.BLOG).get(0);
		// The hash, equality, categories, date and content must all survive a save into the BLOG
		// table and a load back out of it.
		assertEquals(parsed.getHash(), loaded.getHash());
		assertEquals(parsed, loaded);
		assertEquals(Arrays.asList("a,b", "[c]"), Arrays.asList(loaded.getCategory()));
		assertEquals(parsed.getPubDate(), loaded.getPubDate());
		assertEquals("full", loaded.getContent(AppHost.app(), FeedType.BLOG));
	}
}
