package cy.nicosia.zenont.rssapp.managers;

import android.content.Context;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;

import nl.matshofman.saxrssreader.RssItem;

/**
 * Decides which items have expired: a read item once it is older than the read clean-up
 * setting, an unread one once older than the unread clean-up setting, both in days; 0 never
 * expires.
 */
public class RulesManager {
	private static final long DAY = 24l * 60l * 60l * 1000l;
	private static RulesManager instance = null;

	public static synchronized RulesManager getInstance(Context context) {
		if (instance == null) {
			instance = new RulesManager();
		}
		return instance;
	}

	public boolean isExpiredItem(Context context, RssItem rssItem) {
		int days = rssItem.isRead() ? SharedProperties.getReadCleanupInterval(context) : SharedProperties.getUnReadCleanupInterval(context);
		return days != 0 && rssItem.getPubDate().getTime() < System.currentTimeMillis() - days * DAY;
	}
}
