/*
 * Checks the home list screen after HomeActivity loads the feeds served by AppHost. It covers the
 * featured strip above the list, the list and grid toggle, the filter and social dialogs, the sync
 * button, and ImageManager's downloads and recycling. setUp starts the server and tearDown stops
 * it. start builds the activity and settles, items finds the current list or grid inside the
 * view-holder stub, and row finds a row by its visible text. markRead is static so SettingsTest
 * can reuse it to flip an item's read flag.
 */
package cy.nicosia.zenont.rssapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import cy.nicosia.zenont.rssapp.db.RssItemDAO;
import cy.nicosia.zenont.rssapp.extras.RssItemImage;
import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.extras.SharedProperties.FeedType;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;
import cy.nicosia.zenont.rssapp.managers.ImageManager;

import java.util.ArrayList;
import java.util.Arrays;

import nl.matshofman.saxrssreader.RssItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {
	private HttpServer site;
	/**
	 * Set by start, so every test that reads or clicks views calls start first.
	 */
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
		site = AppHost.serveSite();
	}

	@After
	public void tearDown() {
		site.stop(0);
	}

	private void start() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppHost.settle();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * The list or grid is the stub's first child and is replaced when the layout toggles, so it is
	 * looked up afresh on every call instead of being cached.
	 */
	private AbsListView items() {
		return (AbsListView) ((ViewGroup) home.findViewById(R.id.rssitem_overview_viewholder_stub)).getChildAt(0);
	}

	/**
	 * Searches only rows currently laid out as children, so an item scrolled out of view gives
	 * null. A row matches when any of its texts equals the title.
	 */
	private View row(String title) {
		for (int i = 0; i < items().getChildCount(); i++) {
			View row = items().getChildAt(i);
			if (AppHost.texts(row).contains(title)) return row;
		}
		return null;
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		AppHost.settle();
	}

	private View dialogView(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/**
	 * After the DAO update, ArrayFilterManager.refresh is called and settled before returning, so
	 * callers check the screen only after the refresh has run.
	 */
	static void markRead(String title) {
		RssItemDAO dao = new RssItemDAO(AppHost.app());
		dao.open(true);
		RssItem item = FeedSyncTest.find(dao.getAllRssItems(FeedType.SITE), title);
		item.setRead(true);
		dao.update(FeedType.SITE, item);
		dao.close();
		ArrayFilterManager.refresh(AppHost.app());
		AppHost.settle();
	}

	@Test
	public void listShowsTheFeaturedStripAboveTheOtherItemsWithTheirImages() {
		start();
		ListView list = (ListView) items();
		// There is exactly one header, the featured strip with 2 index markers. The adapter holds
		// 4 rows while both counters read 5.
		assertEquals(1, list.getHeaderViewsCount());
		LinearLayout markers = (LinearLayout) home.findViewById(R.id.featureditem_index_container);
		assertEquals(2, markers.getChildCount());
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("5", text(R.id.rsslist_overview_menu_scroll_number));
		assertEquals("5", text(R.id.rsslist_overview_menu_scroll_total));
		assertEquals(View.GONE, home.findViewById(R.id.rssitem_overview_progress).getVisibility());

		ImageView castleImage = (ImageView) row("Castle tours this winter").findViewById(R.id.rssitem_image);
		Bitmap castle = ((BitmapDrawable) castleImage.getDrawable()).getBitmap();
		// The castle bitmap must count as recyclable, and setting the same bitmap again on its own
		// ImageView must not recycle it.
		assertTrue(ImageManager.isImageRecyclable(castle));
		castleImage.setImageBitmap(castle);
		assertFalse(castle.isRecycled());
		ViewGroup strip = (ViewGroup) markers.getParent();
		assertFalse(strip.getClipChildren());
		assertEquals(View.LAYER_TYPE_SOFTWARE, strip.getLayerType());
		ImageView library = (ImageView) row("Library opening hours").findViewById(R.id.rssitem_image);
		// An item with no image shows the placeholder drawable, and the castle image was requested
		// exactly once.
		assertEquals(R.drawable.placeholder, shadowOf(library.getDrawable()).getCreatedFromResId());
		assertEquals(1, (int) AppHost.requests.get("/images/castle.png"));

		// A new adapter reusing a row that showed a description must clear it for an item without
		// one, so a recycled view keeps no stale text.
		RssItem plain = new RssItem();
		plain.setTitle("Plain");
		plain.setPubDate("Tue, 01 Dec 2026 07:45:00 +0000");
		View recycled = row("Castle tours this winter");
		new CustomViewListAdapter(home, R.layout.rssitem_list, new ArrayList<RssItem>(Arrays.asList(plain))).getView(0, recycled, list);
		assertEquals("", ((TextView) recycled.findViewById(R.id.rssitem_description)).getText().toString());
	}

	@Test
	public void anEmptyDatabaseShowsTheLoadingState() {
		// Stopping the server before start leaves the database empty. The progress view is then
		// visible, the list stub is hidden and the total reads 0.
		site.stop(0);
		start();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rssitem_overview_progress).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.rssitem_overview_viewholder_stub).getVisibility());
		assertEquals("0", text(R.id.rsslist_overview_menu_scroll_total));
	}

	@Test
	public void layoutButtonSwitchesBetweenListAndGrid() {
		start();
		// In grid mode the adapter holds all 5 items, whereas the list's adapter held 4 next to
		// its header.
		click(R.id.rsslist_overview_menu_scroll_layout);
		assertTrue(items() instanceof GridView);
		assertEquals(5, items().getAdapter().getCount());
		assertEquals("Grid", text(R.id.rsslist_overview_menu_scroll_layout_text));
		click(R.id.rsslist_overview_menu_scroll_layout);
		assertTrue(items() instanceof ListView);
		assertEquals("List", text(R.id.rsslist_overview_menu_scroll_layout_text));
	}

	@Test
	public void filterDialogAppliesEachFilterAndCancelKeepsIt() {
		start();
		// Marking one of the 5 items read gives 4 unread, 1 read and 0 favourites, and that item's
		// title takes the read colour.
		markRead("Library opening hours");
		assertEquals(home.getResources().getColor(R.color.listview_title_read_color),
				((TextView) row("Library opening hours").findViewById(R.id.rssitem_title)).getCurrentTextColor());

		// Each pair holds the dialog row to click and the count it should leave. labels holds the
		// matching button text in the same order.
		int[][] rows = { { R.id.filter_dialog_unread, 4 }, { R.id.filter_dialog_read, 1 }, { R.id.filter_dialog_favorites, 0 } };
		String[] labels = { "Unread", "Read", "Favourites" };
		for (int i = 0; i < rows.length; i++) {
			click(R.id.rsslist_overview_menu_scroll_filters);
			dialogView(rows[i][0]).performClick();
			AppHost.settle();
			assertEquals(labels[i], text(R.id.rsslist_overview_menu_scroll_filters_text));
			assertEquals(rows[i][1], items().getAdapter().getCount());
			assertEquals(Integer.toString(rows[i][1]), text(R.id.rsslist_overview_menu_scroll_number));
		}

		// On reopening, the dialog highlights only the active Favourites icon, and Cancel leaves
		// that filter in place.
		click(R.id.rsslist_overview_menu_scroll_filters);
		int pressed = home.getResources().getColor(R.color.menu_button_pressed_color);
		assertEquals(pressed, ((TextView) dialogView(R.id.filter_dialog_favorites_icon)).getCurrentTextColor());
		assertFalse(pressed == ((TextView) dialogView(R.id.filter_dialog_all_icon)).getCurrentTextColor());
		dialogView(R.id.filter_dialog_cancel).performClick();
		AppHost.settle();
		assertEquals("Favourites", text(R.id.rsslist_overview_menu_scroll_filters_text));

		click(R.id.rsslist_overview_menu_scroll_filters);
		dialogView(R.id.filter_dialog_all).performClick();
		AppHost.settle();
		assertEquals("All", text(R.id.rsslist_overview_menu_scroll_filters_text));
		// Returning to All brings back the featured header.
		assertEquals(1, ((ListView) items()).getHeaderViewsCount());
	}

	@Test
	public void socialDialogListsItsServicesAndOpensTheTappedOne() {
		start();
		// The social dialog lists 3 service rows. Tapping the second starts an ACTION_VIEW intent
		// for its address and dismisses the dialog.
		click(R.id.rsslist_overview_menu_scroll_social);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup services = (ViewGroup) dialog.findViewById(R.id.menu_item_container);
		assertEquals(3, services.getChildCount());
		assertEquals(home.getString(R.string.icon_twitter), ((TextView) services.getChildAt(1).findViewById(R.id.single_item_icon)).getText().toString());
		services.getChildAt(1).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://twitter.com/", opened.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void syncButtonAsksForASync() {
		start();
		// Clearing the request counts isolates this click: it should fetch the site feed once and
		// make no request for the castle image.
		AppHost.requests.clear();
		click(R.id.rsslist_overview_menu_scroll_sync);
		assertEquals(1, (int) AppHost.requests.get("/site.xml"));
		assertNull(AppHost.requests.get("/images/castle.png"));
	}

	@Test
	public void imageManagerDownloadsOnceGivesEachViewItsOwnBitmapAndSkipsARecycledView() {
		start();
		ImageManager images = new ImageManager(home);
		ImageView placeholder = new ImageViewRecyclable(home);
		// A null image falls back to the placeholder drawable.
		images.download(home, null, placeholder, 0, 0);
		assertEquals(R.drawable.placeholder, shadowOf(placeholder.getDrawable()).getCreatedFromResId());

		RssItemImage market = new RssItemImage("http://localhost:8080/images/market.png", "png", "x");
		RssItemImage harbour = new RssItemImage("http://localhost:8080/images/harbour.png", "png", "y");
		ImageView first = new ImageViewRecyclable(home), second = new ImageViewRecyclable(home), reused = new ImageViewRecyclable(home);
		// Three views asking for the market image cause a single HTTP request, yet each view gets
		// its own Bitmap. reused is then asked for harbour at 20 by 20, and that later request is
		// the one it ends up showing.
		images.download(home, market, first, 0, 0);
		images.download(home, market, second, 0, 0);
		images.download(home, market, reused, 10, 10);
		images.download(home, harbour, reused, 20, 20);
		AppHost.settle();
		assertEquals(1, (int) AppHost.requests.get("/images/market.png"));
		Bitmap one = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertNotSame(one, ((BitmapDrawable) second.getDrawable()).getBitmap());
		assertEquals(20, ((BitmapDrawable) reused.getDrawable()).getBitmap().getWidth());

		// Pointing first at harbour and then recycling the view releases the market bitmap it was
		// showing and leaves it with no drawable.
		images.download(home, harbour, first, 0, 0);
		images.recycleImageFromImageView(first);
		AppHost.settle();
		assertTrue(one.isRecycled());
		assertNull(first.getDrawable());
	}
}
