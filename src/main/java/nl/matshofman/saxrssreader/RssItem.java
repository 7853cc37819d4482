/*
 * Holds one feed item, filled field by field by the reader or from stored rows, with read and
 * favourite flags and an image kept beside it. The identity hash drives equals and hashCode and
 * keys the lookup of stored content. Content is fetched from the database only when the parsed
 * value is absent, and the result is kept in the item. Dates are parsed through one shared format
 * object.
 */
package nl.matshofman.saxrssreader;

import android.content.Context;
import android.util.Log;

import cy.nicosia.zenont.rssapp.db.RssItemDAO;
import cy.nicosia.zenont.rssapp.extras.RssItemImage;
import cy.nicosia.zenont.rssapp.extras.SharedProperties;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

/**
 * One feed item as parsed and as stored. Its hash comes from guid and link, so an item loaded
 * from the database has the hash it had when parsed. Natural order is newest first.
 */
public class RssItem implements Comparable<RssItem> {
	private static final String TAG = "RssItem";

	private String title;
	private String link;
	private Date pubDate;
	private String description;
	private String content;
	private String creator;
	private String guid;
	private String[] category = new String[0];
	private boolean read;
	private boolean favorite;
	private String contentImageHash;
	private RssItemImage rssItemImage;

	/**
	 * Null fields join as the text "null", so a guid of null and a link of "x" hash the text
	 * "null|x"; items with the same guid and link are equal whatever their other fields hold.
	 */
	public String getHash() {
		return UUID.nameUUIDFromBytes((guid + "|" + link).getBytes(StandardCharsets.UTF_8)).toString();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Compares the URI's full string form with the stored link exactly, so a trailing slash or a
	 * different case counts as another link.
	 */
	public boolean isSameLink(URI uri) {
		return uri != null && uri.toString().equals(link);
	}

	public Date getPubDate() {
		return pubDate;
	}

	/**
	 * Reads the date in SharedProperties.dateFormat; a date that does not parse leaves it unset.
	 */
	public void setPubDate(String pubDate) {
		// Parsing takes the shared format's lock, so calls from several threads take turns on the
		// one object; a failed parse keeps the earlier date, which is null for a new item.
		synchronized (SharedProperties.dateFormat) {
			try {
				this.pubDate = SharedProperties.dateFormat.parse(pubDate);
			} catch (ParseException e) {
				Log.e(TAG, "Could not parse date: " + pubDate);
			}
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The parsed content, else the one stored in the content table for this item.
	 */
	public String getContent(Context context, SharedProperties.FeedType feedType) {
		// A stored result is kept in the field, so later calls skip the database; if the lookup
		// also gives null, the next call queries again.
		if (content == null) {
			RssItemDAO dao = new RssItemDAO(context);
			try {
				dao.open(false);
				content = dao.getRssItemContent(feedType, getHash());
			} finally {
				// Closed in finally, so a failing lookup still releases the database.
				dao.close();
			}
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String[] getCategory() {
		return category;
	}

	public void setCategory(String[] category) {
		// Null becomes an empty array, so getCategory never returns null.
		this.category = (category == null) ? new String[0] : category;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getContentImageHash() {
		return contentImageHash;
	}

	public void setContentImageHash(String contentImageHash) {
		this.contentImageHash = contentImageHash;
	}

	public RssItemImage getRssItemImage() {
		return rssItemImage;
	}

	public void setRssItemImage(RssItemImage rssItemImage) {
		this.rssItemImage = rssItemImage;
	}

	@Override
	public int compareTo(RssItem another) {
		// Compares the other item's date to this one's, so the later date sorts first; both items
		// need a pubDate set.
		return another.pubDate.compareTo(pubDate);
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof RssItem) && ((RssItem) o).getHash().equals(getHash());
	}

	@Override
	public int hashCode() {
		return getHash().hashCode();
	}
}
