/*
 * Stores and loads RSS items and their images in a SQLite database obtained through FeedDBHelper,
 * with one pair of tables per feed type: SITE items use rssitemspages and rssitemscontentpages,
 * BLOG items use rssitems and rssitemscontent. An item's metadata and its content body sit in
 * separate tables joined by the item hash, and images sit in rssitemsimages keyed by their own
 * hash. Callers must call open before any other method, because every query and write goes through
 * the handle that open sets, and call close when done. Deleting an item records its hash in
 * rssitemsremoved, which getAllRssItemHashesRemoved reads back.
 */
package cy.nicosia.zenont.rssapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cy.nicosia.zenont.rssapp.extras.RssItemImage;
import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.extras.Utils;

import java.util.ArrayList;

import nl.matshofman.saxrssreader.RssItem;

public class RssItemDAO {
	private static final String TAG = "RssItemDAO";

	// Database fields
	private SQLiteDatabase dbInstance;
	/**
	 * Kept so save and update can pass it to RssItem.getContent when building the content row.
	 */
	private Context ctx;
	private FeedDBHelper dbHelper;

	public RssItemDAO(Context context) {
		ctx = context;
		dbHelper = new FeedDBHelper(ctx);
	}

	/**
	 * Passing true gives a writable handle, false a readable one; until this runs dbInstance is
	 * null and any other method fails with a NullPointerException.
	 */
	public void open(boolean writeable) throws SQLException {
		if (writeable)
			dbInstance = dbHelper.getWritableDatabase();
		else
			dbInstance = dbHelper.getReadableDatabase();
	}

	/**
	 * Closes the helper's database; dbInstance still refers to it, so open must be called again
	 * before further use.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Writes two rows per item: metadata into the feed type's item table, then the content body
	 * into its content table, both keyed by the item's hash. The date is formatted through
	 * SharedProperties.dateFormat and categories are joined into one string by Utils, which
	 * getAllRssItems reverses.
	 */
	public void save(SharedProperties.FeedType feedType, RssItem rssItem) {
		String hash = rssItem.getHash();
		String title = rssItem.getTitle();
		String creator = rssItem.getCreator();
		String link = rssItem.getLink();
		String guid = rssItem.getGuid();
		String category = Utils.convertArrayToString(rssItem.getCategory());
		String date = SharedProperties.dateFormat.format(rssItem.getPubDate());
		String description = rssItem.getDescription();
		String contentImageHash = rssItem.getContentImageHash();
		// SQLite has no boolean type, so flags are stored as 1 or 0 and read back in
		// getAllRssItems by comparing with 1.
		Integer read = rssItem.isRead() ? 1 : 0;
		Integer favorite = rssItem.isFavorite() ? 1 : 0;

		// first db save
		ContentValues sValues = new ContentValues();
		sValues.put("hash", hash);
		sValues.put("title", title);
		sValues.put("creator", creator);
		sValues.put("link", link);
		sValues.put("guid", guid);
		sValues.put("category", category);
		sValues.put("date", date);
		sValues.put("description", description);
		sValues.put("contentimagehash", contentImageHash);
		sValues.put("read", read);
		sValues.put("favorite", favorite);

		// A feed type other than SITE or BLOG matches no case, so nothing is written for it.
		switch (feedType) {
		case SITE:
			dbInstance.insert("rssitemspages", null, sValues);
			break;
		case BLOG:
			dbInstance.insert("rssitems", null, sValues);
			break;
		}

		// contents db save
		String content = (rssItem.getContent(ctx,feedType) == null) ? "" : rssItem.getContent(ctx,feedType);
		// A null content is stored as the empty string, so every saved item still gets a content
		// row and getRssItemContent then returns "" rather than null for it.
		sValues = new ContentValues();
		sValues.put("hash", hash);
		sValues.put("content", content);

		switch (feedType) {
		case SITE:
			dbInstance.insert("rssitemscontentpages", null,
					sValues);
			break;
		case BLOG:
			dbInstance.insert("rssitemscontent", null,
					sValues);
			break;
		}
	}

	public void save(RssItemImage rii) {
		String hash = rii.getHash();
		String ext = rii.getExt();
		String rssItemHash = rii.getRssItemHash();
		String source = rii.getSource();

		ContentValues sValues = new ContentValues();
		sValues.put("hash", hash);
		sValues.put("ext", ext);
		sValues.put("rssitemhash", rssItemHash);
		sValues.put("source", source);

		dbInstance.insert("rssitemsimages", null, sValues);

	}

	/**
	 * Builds a list of every item for the feed type, reading columns by position from index 2 on,
	 * so the table's column order must match these indexes. Content is left null and must be
	 * fetched separately through getRssItemContent.
	 */
	public ArrayList<RssItem> getAllRssItems(SharedProperties.FeedType feedType) {

		ArrayList<RssItem> feedItems = new ArrayList<RssItem>();
		Cursor c = null;
		switch (feedType) {
		case SITE:
			c = dbInstance.query("rssitemspages", null, null,
					null, null, null, null);
			break;
		case BLOG:
			c = dbInstance.query("rssitems", null, null, null,
					null, null, null);
			break;
		}

		try {
			// For an unmatched feed type c is still null, so this throws a NullPointerException
			// that the catch logs, and an empty list is returned; an error mid-loop likewise
			// returns only the items read so far.
			if (c.moveToFirst()) {
				do {
					String title = c.getString(2);
					String creator = c.getString(3);
					String link = c.getString(4);
					String guid = c.getString(5);
					String[] category = Utils.convertStringToArray(c.getString(6));
					String date = c.getString(7);
					String description = c.getString(8);
					String content = null;
					String contentImageHash = c.getString(9);
					Integer read = c.getInt(10);
					Integer favorite = c.getInt(11);

					RssItem feedItem = new RssItem();
					feedItem.setTitle(title);
					feedItem.setCreator(creator);
					feedItem.setLink(link);
					feedItem.setGuid(guid);
					feedItem.setCategory(category);
					// The stored date string is passed back in the same format save wrote it.
					feedItem.setPubDate(date);
					feedItem.setDescription(description);
					feedItem.setContent(content);
					feedItem.setContentImageHash(contentImageHash);
					feedItem.setRead(read == 1);
					feedItem.setFavorite(favorite == 1);

					feedItems.add(feedItem);

				} while (c.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, "Problem retrieving Query Cursor for RssItems");
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return feedItems;
	}
	
	/**
	 * Synchronized on this DAO, so concurrent callers take turns on this lookup; returns the
	 * content of the first row with the given hash, or null when no row matches or the query
	 * fails.
	 */
	public synchronized String getRssItemContent(SharedProperties.FeedType feedType, String targetHash) {

		Cursor c = null;
		switch (feedType) {
		case SITE:
			c = dbInstance.query("rssitemscontentpages", null,
					"hash=?", new String[] { String.valueOf(targetHash) },
					null, null, null);
			break;
		case BLOG:
			c = dbInstance.query("rssitemscontent", null,
					"hash=?", new String[] { String.valueOf(targetHash) },
					null, null, null);
			break;
		}

		String content = null;
		try {
			if (c.moveToFirst()) {
				// Index 2 is taken positionally from the full row, since the query asks for all
				// columns.
				content = c.getString(2);
			}
		} catch (Exception e) {
			Log.e(TAG, "Problem retrieving Query Cursor for RssItems");
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return content;
	}
	
	/**
	 * Returns the image row with the given hash, or null if there is none.
	 */
	public RssItemImage getRssItemImage(String targetHash) {

		Cursor c = dbInstance.query("rssitemsimages", null,
				"hash=?", new String[] { String.valueOf(targetHash) }, null,
				null, null, null);

		RssItemImage rii = null;

		try {
			if (c.moveToFirst()) {
				String ext = c.getString(2);
				String rii_rssItemHash = c.getString(3);
				String source = c.getString(4);

				// The constructor takes source, ext and item hash in that order, which differs
				// from the column order read above.
				rii = new RssItemImage(source, ext, rii_rssItemHash);

			}
		} catch (Exception e) {
			Log.e(TAG, "Problem retrieving Query Cursor for RssItemImage");
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return rii;
	}

	/**
	 * Returns only the hash of each item for the feed type; an unmatched feed type yields an empty
	 * list, as in getAllRssItems.
	 */
	public ArrayList<String> getAllRssItemHashes(SharedProperties.FeedType feedType) {

		ArrayList<String> RssItemsHashes = new ArrayList<String>();

		Cursor c = null;
		switch (feedType) {
		case SITE:
			c = dbInstance.query("rssitemspages",
					new String[] { "hash" }, null, null, null,
					null, null);
			break;
		case BLOG:
			c = dbInstance.query("rssitems",
					new String[] { "hash" }, null, null, null,
					null, null);
			break;
		}

		try {
			if (c.moveToFirst()) {
				do {
					// The projection holds one column, so the hash is always at index 0.
					String RssItemHash = c.getString(0);

					RssItemsHashes.add(RssItemHash);

				} while (c.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, "Problem retrieving Query Cursor for hashes");
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return RssItemsHashes;
	}

	/**
	 * Lists every hash recorded by delete, whatever feed type it came from.
	 */
	public ArrayList<String> getAllRssItemHashesRemoved() {
		ArrayList<String> RssItemsHashes = new ArrayList<String>();

		Cursor c = dbInstance.query("rssitemsremoved",
				new String[] { "hash" }, null, null, null,
				null, null);

		try {
			if (c.moveToFirst()) {
				do {
					String RssItemHash = c.getString(0);

					RssItemsHashes.add(RssItemHash);

				} while (c.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, "Problem retrieving Query Cursor for removed hashes");
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return RssItemsHashes;
	}
	
	/**
	 * Returns the stored extension of the image with this hash, or null when no row matches.
	 */
	public String getImageType(String targetHash){
		Cursor c = dbInstance.query("rssitemsimages",
				new String[] { "ext" }, "hash=?", new String[] { String.valueOf(targetHash) }, null,
				null, null);

		String extension = null;

		try {
			if (c.moveToFirst()) {
				extension = c.getString(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "Problem retrieving Query Cursor for image extension");
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return extension;
	}

	/**
	 * Rewrites the metadata and content rows matched by the item's hash with the same values save
	 * would write; if no row has that hash, nothing is changed and no row is created.
	 */
	public void update(SharedProperties.FeedType feedType, RssItem rssItem) {

		String hash = rssItem.getHash();
		String title = rssItem.getTitle();
		String creator = rssItem.getCreator();
		String link = rssItem.getLink();
		String guid = rssItem.getGuid();
		String category = Utils.convertArrayToString(rssItem.getCategory());
		String date = SharedProperties.dateFormat.format(rssItem.getPubDate());
		String description = rssItem.getDescription();
		String contentImageHash = rssItem.getContentImageHash();
		Integer read = rssItem.isRead() ? 1 : 0;
		Integer favorite = rssItem.isFavorite() ? 1 : 0;

		// first db update
		ContentValues sValues = new ContentValues();
		sValues.put("hash", hash);
		sValues.put("title", title);
		sValues.put("creator", creator);
		sValues.put("link", link);
		sValues.put("guid", guid);
		sValues.put("category", category);
		sValues.put("date", date);
		sValues.put("description", description);
		sValues.put("contentimagehash", contentImageHash);
		sValues.put("read", read);
		sValues.put("favorite", favorite);

		switch (feedType) {
		case SITE:
			dbInstance.update("rssitemspages", sValues,
					"hash=?", new String[] { String.valueOf(hash) });
			break;
		case BLOG:
			dbInstance.update("rssitems", sValues,
					"hash=?", new String[] { String.valueOf(hash) });
			break;
		}

		// contents db update
		String content = (rssItem.getContent(ctx,feedType) == null) ? "" : rssItem.getContent(ctx,feedType);
		sValues = new ContentValues();
		sValues.put("hash", hash);
		sValues.put("content", content);

		switch (feedType) {
		case SITE:
			dbInstance.update("rssitemscontentpages", sValues,
					"hash=?", new String[] { String.valueOf(hash) });
			break;
		case BLOG:
			dbInstance.update("rssitemscontent", sValues,
					"hash=?", new String[] { String.valueOf(hash) });
			break;
		}
	}

	/**
	 * Rewrites the image row matched by its hash; an absent row is not created.
	 */
	public void update(RssItemImage rii) {
		String hash = rii.getHash();
		String ext = rii.getExt();
		String rssItemHash = rii.getRssItemHash();
		String source = rii.getSource();

		ContentValues sValues = new ContentValues();
		sValues.put("hash", hash);
		sValues.put("ext", ext);
		sValues.put("rssitemhash", rssItemHash);
		sValues.put("source", source);

		dbInstance.update("rssitemsimages", sValues,
				"hash=?", new String[] { String.valueOf(hash) });
	}

	/**
	 * Removes only the item's metadata row; its content row and any image rows keyed by this hash
	 * are left in place.
	 */
	public void delete(SharedProperties.FeedType feedType, String hash) {
		switch (feedType) {
		case SITE:
			dbInstance.delete("rssitemspages",
					"hash=?", new String[] { String.valueOf(hash) });
			break;
		case BLOG:
			dbInstance.delete("rssitems",
					"hash=?", new String[] { String.valueOf(hash) });
			break;
		}
		// The hash is recorded as removed even when no row matched or the feed type matched no
		// case.
		ContentValues sValues = new ContentValues();
		sValues.put("hash", hash);
		dbInstance.insert("rssitemsremoved", null, sValues);
	}

	/**
	 * Returns the stored source of the image with this hash, or null when no row matches.
	 */
	public String getImageSource(String targetHash) {
		Cursor c = dbInstance.query("rssitemsimages",
				new String[] { "source" }, "hash=?", new String[] { String.valueOf(targetHash) }, null,
				null, null);

		String source = null;

		try {
			if (c.moveToFirst()) {
				source = c.getString(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "Problem retrieving Query Cursor for image extension");
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return source;
	}
	
}
