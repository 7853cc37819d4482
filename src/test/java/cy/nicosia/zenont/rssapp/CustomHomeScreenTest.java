/*
 * Drives HomeActivity against the sample site, switching between the custom home screen and the
 * feed screens and checking which fragment shows and what text appears. A second test opens an
 * item chosen from the custom screen and checks the detail screen it starts and the read flag
 * stored for it.
 */
package cy.nicosia.zenont.rssapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager.ArrayFilterMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomHomeScreenTest {
	private HttpServer site;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		// Reset comes first, and the site is up before the activity starts, so whatever the start
		// sets going, such as a FeedRetrieverService run, finishes during settle against the
		// sample site.
		AppHost.reset();
		site = AppHost.serveSite();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppHost.settle();
	}

	@After
	public void tearDown() {
		site.stop(0);
	}

	private Fragment shown() {
		// Fragment switches may only be committed, so they are run and the app settled before the
		// container is read.
		home.getSupportFragmentManager().executePendingTransactions();
		AppHost.settle();
		return home.getSupportFragmentManager().findFragmentById(R.id.startup_fragment_container);
	}

	@Test
	public void customScreenSwitchesToEachFeedAndHomeReturnsToIt() {
		home.switchFragment(SharedProperties.HomeScreen.CUSTOM);
		assertTrue(shown() instanceof CustomHomeScreenFragment);
		assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.app_name)));

		home.switchFragment(SharedProperties.HomeScreen.BLOG);
		assertTrue(shown() instanceof OverviewFragment);
		// The list is the first child of the stub view.
		AbsListView list = (AbsListView) ((ViewGroup) home.findViewById(R.id.rssitem_overview_viewholder_stub)).getChildAt(0);
		assertEquals("3", ((android.widget.TextView) home.findViewById(R.id.rsslist_overview_menu_scroll_total)).getText().toString());
		assertTrue(AppHost.texts(list).contains("Ten walks around the old town"));

		// The home button on the feed screen leads back to the custom screen.
		home.findViewById(R.id.rsslist_overview_menu_scroll_home_layout).performClick();
		assertTrue(shown() instanceof CustomHomeScreenFragment);
		home.switchFragment(SharedProperties.HomeScreen.SITE);
		// Called for its side effects only, so the switch has finished before the texts are read.
		shown();
		assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains("Castle tours this winter"));
	}

	@Test
	public void aCustomSelectionOpensOneItemWithoutStatisticsOrFavourite() {
		home.onCustomRssItemSelected(SharedProperties.FeedType.SITE, ArrayFilterMode.ALL, 2);
		// Robolectric records the started activity rather than launching it, so the detail
		// activity is built from that intent.
		Intent intent = shadowOf(home).getNextStartedActivity();
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		AppHost.settle();
		RssContentPager pager = (RssContentPager) detail.findViewById(R.id.rssitem_detail_content_pager);
		// One page in the pager; neither the statistics nor the favourite button is shown.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.rssitem_detail_menu_scroll_statistics).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.rssitem_detail_menu_scroll_favorite).getVisibility());
		// Opening the item also stored it as read.
		assertTrue(FeedSyncTest.find(FeedSyncTest.stored(SharedProperties.FeedType.SITE), "Castle tours this winter").isRead());
	}
}
