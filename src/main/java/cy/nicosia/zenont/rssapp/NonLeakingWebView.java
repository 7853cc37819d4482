package cy.nicosia.zenont.rssapp;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView made from the application context, so it does not keep its activity alive. It holds
 * the JavaScript interface object that was added to it.
 */
public class NonLeakingWebView extends WebView {
	private Object jsi;

	public NonLeakingWebView(Context context) {
		super(context.getApplicationContext());
	}

	public void setJSI(Object jsi) {
		this.jsi = jsi;
	}

	public Object getJSI() {
		return jsi;
	}
}
