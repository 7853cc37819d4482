package cy.nicosia.zenont.rssapp.managers;

import android.content.Context;
import android.util.Log;

import cy.nicosia.zenont.rssapp.R;

import java.net.URI;
import java.util.ArrayList;

/**
 * Rules from R.array.redirection_rules, each "prefix,ACTION,target": a link that starts with
 * prefix is opened as ACTION (INAPP, NOACTION or INBROWSER) at target, or at the link itself when
 * target is empty.
 */
public class RedirectionManager {
	private static final String TAG = "RedirectionManager";
	private static RedirectionManager instance = null;

	public enum OpenAction {
		INAPP,
		NOACTION,
		INBROWSER
	}

	private ArrayList<String[]> rules = new ArrayList<String[]>();

	private RedirectionManager(Context context) {
		for (String rule : context.getResources().getStringArray(R.array.redirection_rules)) {
			String[] parts = rule.trim().split(",", 3);
			if (parts.length == 3) {
				rules.add(parts);
			}
		}
	}

	public static synchronized RedirectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new RedirectionManager(context);
		}
		return instance;
	}

	/**
	 * The first rule whose prefix the url starts with, else null.
	 */
	public RedirectionRule getRedirectionRule(String url) {
		for (String[] rule : rules) {
			if (url.startsWith(rule[0])) {
				try {
					return new RedirectionRule(URI.create(rule[2].isEmpty() ? url : rule[2]), OpenAction.valueOf(rule[1]));
				} catch (IllegalArgumentException e) {
					Log.e(TAG, "Bad redirection rule for " + rule[0]);
				}
			}
		}
		return null;
	}

	public static class RedirectionRule {
		private URI targetURI;
		private OpenAction openAction;

		RedirectionRule(URI targetURI, OpenAction openAction) {
			this.targetURI = targetURI;
			this.openAction = openAction;
		}

		public URI getTargetURI() {
			return targetURI;
		}

		public OpenAction getOpenAction() {
			return openAction;
		}
	}
}
