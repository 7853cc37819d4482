/*
 * Opens DetailActivity from the home list and checks what it does: paging, the read and favourite
 * flags, menu buttons, the JavaScript bridge and how links in the page are handled. Robolectric
 * only records the intent a tap starts, so each test builds the detail activity from it, and
 * settle runs after every action. The page's load callback is called by hand, since no script runs
 * in the shadow WebView, and link handling is checked by asking the WebViewClient directly.
 */
package cy.nicosia.zenont.rssapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.extras.SharedProperties.FeedType;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager.ArrayFilterMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	private HttpServer site;
	private ActivityController<HomeActivity> home;
	private ActivityController<DetailActivity> detailController;
	private DetailActivity detail;

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
		site = AppHost.serveSite();
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		AppHost.settle();
	}

	@After
	public void tearDown() {
		site.stop(0);
	}

	/** Taps the list row at position (the featured strip is row 0) and opens what it starts. */
	private void open(int position) {
		// The list is the first child of the stub view; the row's id is passed as 0.
		ListView list = (ListView) ((ViewGroup) home.get().findViewById(R.id.rssitem_overview_viewholder_stub)).getChildAt(0);
		list.performItemClick(list.getChildAt(position), position, 0);
		openStarted();
	}

	private void openStarted() {
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		// Home is paused and stopped first, as when one activity covers another, so a later
		// restart brings it back in a valid order.
		home.pause().stop();
		detailController = Robolectric.buildActivity(DetailActivity.class, intent).setup();
		detail = detailController.get();
		AppHost.settle();
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private RssContentPager pager() {
		return (RssContentPager) detail.findViewById(R.id.rssitem_detail_content_pager);
	}

	private WebView page() {
		// Each page view is tagged with its pager position, and its WebView is the first child of
		// the browser container.
		View page = pager().findViewWithTag(pager().getCurrentItem());
		return (WebView) ((ViewGroup) page.findViewById(R.id.rssitem_browser_container)).getChildAt(0);
	}

	/** What the page shows once it has loaded and called back. */
	private String shown() {
		((DetailFragment.JavaScriptInterface) ((NonLeakingWebView) page()).getJSI()).pageLoaded();
		// pageLoaded is what the page's script would call; after settle, the last loaded URL is
		// the javascript: call that passed the item to the page.
		AppHost.settle();
		return shadowOf(page()).getLastLoadedUrl();
	}

	private void click(int id) {
		detail.findViewById(id).performClick();
		AppHost.settle();
	}

	private boolean link(String url) {
		// True means the app takes over the URL; false leaves the WebView to load it itself.
		boolean handled = shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), url);
		AppHost.settle();
		return handled;
	}

	@Test
	public void tappingARowOpensItsPageMarksItReadAndFollowsThePager() throws Exception {
		// Row 1 is the first item under the featured strip, shown as number 1 of 3.
		open(1);
		assertEquals("1", text(R.id.rssitem_detail_menu_scroll_number));
		assertEquals("3", text(R.id.rssitem_detail_menu_scroll_total));
		ShadowWebView webView = shadowOf(page());
		// The page starts from the bundled content.html with the bridge registered as
		// NativeFunction.
		assertEquals("file:///android_asset/www/content.html", webView.getLastLoadedUrl());
		assertTrue(webView.getJavascriptInterface("NativeFunction") instanceof DetailFragment.JavaScriptInterface);
		View browser = pager().findViewWithTag(0).findViewById(R.id.rssitem_relative_browser);
		// The browser stays invisible until the page reports that it has loaded.
		assertEquals(View.INVISIBLE, browser.getVisibility());
		String shown = shown();
		assertTrue(shown, shown.startsWith("javascript:setRssItem({") && shown.contains("\"title\":\"Castle tours this winter\""));
		assertTrue(shown.contains("Guided tours start at the gate"));
		assertEquals(View.VISIBLE, browser.getVisibility());
		assertTrue(FeedSyncTest.find(FeedSyncTest.stored(FeedType.SITE), "Castle tours this winter").isRead());

		pager().setCurrentItem(1);
		AppHost.settle();
		assertEquals("2", text(R.id.rssitem_detail_menu_scroll_number));
		// At position 1 of three items the pager also holds its neighbours 0 and 2, so three pages
		// exist.
		assertEquals(3, pager().getChildCount());
		WebView[] pages = new WebView[3];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = (WebView) ((ViewGroup) pager().getChildAt(i).findViewById(R.id.rssitem_browser_container)).getChildAt(0);
		}
		// Destroying the detail activity destroys every page's WebView.
		detailController.pause().stop().destroy();
		for (WebView closed : pages) {
			assertTrue(shadowOf(closed).wasDestroyCalled());
		}

		// Back on home, the opened row's title uses the read colour.
		home.restart().start().resume();
		AppHost.settle();
		View row = ((ListView) ((ViewGroup) home.get().findViewById(R.id.rssitem_overview_viewholder_stub)).getChildAt(0)).getChildAt(1);
		assertEquals(home.get().getResources().getColor(R.color.listview_title_read_color),
				((TextView) row.findViewById(R.id.rssitem_title)).getCurrentTextColor());
	}

	@Test
	public void favouriteIsStoredAndSurvivesReopeningAndASync() {
		open(2);
		// The icon's colour shows the favourite state: pressed colour once marked.
		int pressed = detail.getResources().getColor(R.color.menu_button_pressed_color);
		TextView icon = (TextView) detail.findViewById(R.id.rssitem_detail_menu_scroll_favorite_icon);
		assertFalse(pressed == icon.getCurrentTextColor());
		click(R.id.rssitem_detail_menu_scroll_favorite);
		assertEquals(pressed, icon.getCurrentTextColor());
		assertTrue(FeedSyncTest.find(FeedSyncTest.stored(FeedType.SITE), "Library opening hours").isFavorite());

		SharedProperties.setLatestSync(AppHost.app(), true);
		// A sync started this way must keep the stored favourite flag.
		AppHost.app().sendBroadcast(new Intent(SharedProperties.FEED_INTENT));
		AppHost.settle();
		assertTrue(FeedSyncTest.find(FeedSyncTest.stored(FeedType.SITE), "Library opening hours").isFavorite());

		home.restart().start().resume();
		home.get().executeFilterAction(ArrayFilterMode.FAVORITE);
		ListView list = (ListView) ((ViewGroup) home.get().findViewById(R.id.rssitem_overview_viewholder_stub)).getChildAt(0);
		// Under the FAVORITE filter the list holds one entry, opened from row 0, and it reopens
		// with the icon still pressed.
		assertEquals(1, list.getAdapter().getCount());
		open(0);
		assertEquals(pressed, ((TextView) detail.findViewById(R.id.rssitem_detail_menu_scroll_favorite_icon)).getCurrentTextColor());
	}

	@Test
	public void shareTextSizeHomeAndAds() {
		open(1);
		click(R.id.rssitem_detail_menu_scroll_share);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent is wrapped in a chooser; it carries the title as subject and the item
		// link as text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Castle tours this winter", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://localhost:8080/items/castle.html", share.getStringExtra(Intent.EXTRA_TEXT));

		click(R.id.rssitem_detail_menu_scroll_enlarge);
		// Text size buttons call the page's enlarge and reduce functions through javascript: URLs.
		assertEquals("javascript:enlarge()", shadowOf(page()).getLastLoadedUrl());
		click(R.id.rssitem_detail_menu_scroll_reduce);
		assertEquals("javascript:reduce()", shadowOf(page()).getLastLoadedUrl());

		ViewGroup container = (ViewGroup) detail.findViewById(R.id.rssitem_detail_general_container);
		// The ad view is added as the container's last child.
		assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof AdView);

		click(R.id.rssitem_detail_menu_scroll_home);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void anOutsidePageGetsNoBridgeAHeldLinkOpensInPlaceAndBackStepsBackThenCloses() {
		open(1);
		// This link is taken over and loaded into the same WebView, which then has no
		// NativeFunction bridge.
		assertTrue(link("http://localhost:8080/inapp/map.html"));
		assertEquals("http://localhost:8080/inapp/map.html", shadowOf(page()).getLastLoadedUrl());
		assertNull(shadowOf(page()).getJavascriptInterface("NativeFunction"));

		// An item page from the site gets the bridge back and shows that item.
		assertTrue(link("http://localhost:8080/items/harbour.html"));
		assertNotNull(shadowOf(page()).getJavascriptInterface("NativeFunction"));
		assertTrue(shown().contains("Harbour festival opens"));
		assertTrue(link("http://localhost:8080/inapp/map.html"));

		// The menu back button steps to the previous page, which has the bridge again.
		click(R.id.rssitem_detail_menu_scroll_back);
		assertNotNull(shadowOf(page()).getJavascriptInterface("NativeFunction"));
		assertTrue(shown().contains("Harbour festival opens"));
		// Hardware back also steps back, here to the first item, without closing the screen.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		assertTrue(shown().contains("Castle tours this winter"));
		assertFalse(detail.isFinishing());
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		// Two more presses from the first page end with the activity finishing; only the state
		// after the second is checked.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void linkRulesSendLinksInAppToTheBrowserOrNowhere() {
		open(1);
		// An image link is left to the WebView and starts nothing.
		assertFalse(link("http://localhost:8080/images/castle.png?size=large"));
		assertNull(shadowOf(detail).getNextStartedActivity());

		// This link is taken over, yet no activity starts and the page stays on content.html.
		assertTrue(link("http://localhost:8080/ignore/print"));
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("file:///android_asset/www/content.html", shadowOf(page()).getLastLoadedUrl());

		assertTrue(link("http://localhost:8080/browser/tickets"));
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser opens at the site root, not the tapped link, as happens when a rule names
		// its own target.
		assertEquals("http://localhost:8080/", browser.getDataString());

		assertTrue(link("http://www.example.org/castle"));
		// A link outside the site opens in the browser at the link itself, and the page stays put.
		assertEquals("http://www.example.org/castle", shadowOf(detail).getNextStartedActivity().getDataString());
		assertEquals("file:///android_asset/www/content.html", shadowOf(page()).getLastLoadedUrl());
	}
}
