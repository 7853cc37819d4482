package nl.matshofman.saxrssreader;

import java.util.ArrayList;

/**
 * The items of one parsed feed, in document order.
 */
public class RssFeed {

	private ArrayList<RssItem> rssItems = new ArrayList<RssItem>();

	void addRssItem(RssItem rssItem) {
		rssItems.add(rssItem);
	}

	public ArrayList<RssItem> getRssItems() {
		return rssItems;
	}
}
