/*
 * Puts the WebViewFragment declared in activity_webview on screen and hands it the intent's
 * webview_url, while reporting the activity's start and stop to EasyTracker analytics.
 */
package cy.nicosia.zenont.rssapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Shows the page named by the intent's webview_url in its WebViewFragment.
 */
public class WebViewActivity extends FragmentActivity {

	@Override
	protected void onStart() {
		super.onStart();
		// Started here and stopped in onStop, so each visible period is reported as one activity
		// session.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// The fragment exists only after setContentView inflates the layout that declares it.
		WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webViewFragment);
		fragment.loadContent(getIntent().getStringExtra("webview_url"));
	}
}
