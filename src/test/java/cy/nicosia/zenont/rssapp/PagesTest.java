/*
 * Opens the About and Contact pages from HomeActivity's menu and checks WebViewActivity. open
 * clicks a menu button and checks the webview_url extra on the started intent. It then builds
 * WebViewActivity from that intent and returns the first child of the browser container after
 * checking it loaded that URL. The tests call the WebViewClient callbacks directly to check the
 * spinner, the back button and how contact links are routed.
 */
package cy.nicosia.zenont.rssapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	private HomeActivity home;
	private WebViewActivity page;

	@Before
	public void setUp() {
		AppHost.reset();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppHost.settle();
	}

	private WebView open(int button, String url) {
		home.findViewById(button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(url, intent.getStringExtra("webview_url"));
		page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.rssitem_browser_container)).getChildAt(0);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		return webView;
	}

	@Test
	public void aboutShowsItsPageOnceLoadedAndBackCloses() {
		WebView webView = open(R.id.rsslist_overview_menu_scroll_about, "file:///android_asset/www/about.html");
		// The spinner stays visible until onPageFinished is called. That call hides it and shows
		// the browser layout.
		View spinner = page.findViewById(R.id.rssitem_browser_progress);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/www/about.html");
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.rssitem_relative_browser).getVisibility());
		page.findViewById(R.id.rssitem_detail_menu_scroll_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void contactLinksStartAnEmailTheDialerOrLoadInThePage() {
		WebView webView = open(R.id.rsslist_overview_menu_scroll_contact, "file:///android_asset/www/contact.html");
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// A mailto link becomes an ACTION_SEND intent, with the recipient, subject and body split
		// out of the address and its query, and the callback returns true.
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@example.org?subject=Feedback&body=Hello"));
		Intent email = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "info@example.org" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello", email.getStringExtra(Intent.EXTRA_TEXT));

		// A tel link opens the dialer with the same URI as its data.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+35722000000"));
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+35722000000", dial.getDataString());

		// Any other URL is also reported as handled, but it is loaded in the same WebView instead
		// of starting an activity.
		assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/www/about.html"));
		assertEquals("file:///android_asset/www/about.html", shadowOf(webView).getLastLoadedUrl());
	}
}
