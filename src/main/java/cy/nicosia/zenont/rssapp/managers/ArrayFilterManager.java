package cy.nicosia.zenont.rssapp.managers;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.util.Log;

import cy.nicosia.zenont.rssapp.db.RssItemDAO;
import cy.nicosia.zenont.rssapp.extras.RssItemImage;
import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.extras.SharedProperties.FeedType;
import cy.nicosia.zenont.rssapp.interfaces.INotifyData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.matshofman.saxrssreader.RssItem;

/**
 * One instance per FeedType. It holds the items loaded from the database minus expired ones, and
 * callers get filtered, sorted copies.
 */
public class ArrayFilterManager {
	
	private static final String TAG = "ArrayFilterManager";
	
	// One instance per feed type
	private static Map<FeedType, ArrayFilterManager> instances = null;
	
	private FeedType type = null;
	private String featuredKeyword = null;
	
	private ArrayList< RssItem > items = new ArrayList< RssItem >();
	
	public enum ArrayFilterMode {
		ALL,
		UNREAD,
		READ,
		FAVORITE,
		FEATURED,
		UNFEATURED
	}
	
	private List<INotifyData> callbackListeners = new ArrayList<INotifyData>();
	
	static {
		instances = new HashMap<FeedType, ArrayFilterManager>();
	}
	
	/** Private ctor called from singleton instance method
	 * @param context
	 * @param type
	 */
	private ArrayFilterManager(Context context, FeedType type) {
		this.type = type;
		// The keyword is read once, so a later resource change needs a new instance to take
		// effect.
		this.featuredKeyword = SharedProperties.getFeaturedKeyword(context);
		// Loading runs in the background, so a new instance reports size 0 until listeners are
		// notified.
		itemRetrieval(context);
	}
	
	/** Get Instance
	 * @param context
	 * @param type
	 * @return
	 */
	public static synchronized ArrayFilterManager getInstance(Context context, FeedType type) {		
		// Synchronized so two threads cannot create two instances for the same type.
		if (!instances.containsKey(type)) {
			instances.put(type, new ArrayFilterManager(context, type));
		}
		return instances.get(type);
	}

	/** Register callback
	 * @param callbackListener
	 */
	public synchronized void registerCallback(INotifyData callbackListener) {
		// Duplicates are ignored so each listener is notified once per update.
		if (!callbackListeners.contains(callbackListener)) {
			callbackListeners.add(callbackListener);
		}
	}
	
	/** UnRegister callback
	 * @param callbackListener
	 */
	public synchronized void unRegisterCallback(INotifyData callbackListener) {
		if(callbackListeners.contains(callbackListener)){
			callbackListeners.remove(callbackListener);
		}
	}
	
	/** Invoke callback - Notify registered listeners for new data
	 */
	public synchronized void notifyNewData() {
		// Drop null listeners before notifying
		boolean wasNull = true;
		// Removing shifts the later indices, so each pass drops one null and restarts. The loop
		// ends when a full pass finds none.
		do {
			wasNull = false;
			for (int i = 0; i < callbackListeners.size(); i++) {
				if (callbackListeners.get(i) == null) {
					wasNull = true;
					callbackListeners.remove(i);
					break;
				}
			}
		} while(wasNull);
		// Listeners run while this instance's lock is held, on the calling thread.
		for (INotifyData callbackListener : callbackListeners) {
			if (callbackListener != null) {
				callbackListener.dataUpdateCompleted();
				if (SharedProperties.isDebug) {
					Log.d(TAG, "Notified a listener");
				}
			}
		}
	}
	
	/** Refresh data inside ArrayFilterManager
	 * @param context
	 */
	public static synchronized void refresh(Context context) {
		
		// Reloads only instances already created. Types never requested stay absent.
		for (FeedType ft : instances.keySet()) {
			instances.get(ft).itemRetrieval(context);
		}
	}
	
	
	/** Retrieve RSS Items in the form DB -> ArrayList on a background thread
	 * @param context
	 */
	private synchronized void itemRetrieval(final Context context) {
		// The lock covers only starting the thread. The load itself runs after this method
		// returns.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				RssItemDAO rssdao = new RssItemDAO(context);
				try {
					// If opening fails the load ends here: no notification and no sync.
					rssdao.open(false);
				} catch (SQLException e) {
					Log.e(TAG, "Error opening RssItemDAO");
					return;
				}
				try {
					ArrayList<RssItem> loaded = rssdao.getAllRssItems(type);
					if (SharedProperties.isDebug) Log.d(TAG, "Retrieved RSS Items from DB");
					RulesManager rulesManager = RulesManager.getInstance(context);
					// Expired items are dropped and the survivors get their image attached, before
					// the list replaces items under this instance's lock.
					for (Iterator<RssItem> iterator = loaded.iterator(); iterator.hasNext(); ) {
						RssItem rssItem = iterator.next();
						boolean state = ArrayFilterManager.this.validate(context, rssItem, rulesManager);
						if (state) {
							ArrayFilterManager.this.loadRssImageItemIntoRssItem(rssdao, context, rssItem);
						} else {
							iterator.remove();
						}
					}
					synchronized (ArrayFilterManager.this) {
						items = loaded;
					}
					// An empty result requests a download instead of notifying, so listeners hear
					// nothing until a later refresh.
					if (isEmpty()) {
						manualSync(context);
					} else {
						notifyNewData();
					}
					// The static flag limits this to once per process. With an empty list it sends
					// a second broadcast after the one above.
					if (SharedProperties.getPrefSyncOnStartup(context) && !SharedProperties.isDownloadedFeedsThisSession) {
			    		SharedProperties.isDownloadedFeedsThisSession = true;
			    		if (SharedProperties.isDebug) Log.d(TAG, "Sync On Startup enabled - Syncing...");
			    		manualSync(context);
			    	}
				} catch (Exception e) {
					// Any failure notifies nobody. items then keeps the list it held before.
					Log.e(TAG, "Error retrieving/processing all RSS Items from RssItemDAO");
				} finally {
					// Runs on every path once open has succeeded.
					rssdao.close();
				}
			}
		};
		new Thread(r).start();
	}
	
	/**
	 * Also reports true if items is null, since the exception is swallowed.
	 */
	public synchronized boolean isEmpty() {
		boolean state = true;
		try {
			if (items.size() > 0) state = false;
		} catch (Exception e) {}
		return state; 
	}
	
	/** Get size
	 * @return
	 */
	public synchronized int size() {
		int size = 0;
		try {
			size = items.size();
		} catch (Exception e) {}
		return size;
	}
	
	/** Validate each item
	 * @param context
	 * @param rssItem
	 * @param rulesManager
	 * @return
	 */
	private boolean validate(Context context, RssItem rssItem, RulesManager rulesManager) {
		boolean state = false;
		if (isExpired(context, rssItem, rulesManager)) {
			if (SharedProperties.isDebug) Log.d(TAG, "Invalidated item removed");
			state = false;
		} else {
			if (SharedProperties.isDebug) Log.d(TAG, "Validated item added");
			state = true;
		}
		return state;
	}
	
	/** Broadcast a feed download request
	 * @param context
	 */
	private void manualSync(Context context) {
		if (SharedProperties.isDebug) Log.d(TAG, "Manual Sync requested");
		Intent downloader = new Intent(SharedProperties.FEED_INTENT);
		context.sendBroadcast(downloader);    			
	}
	
	/** Expiration checker
	 * @param context
	 * @param rssItem
	 * @param rulesManager
	 * @return
	 */
	private boolean isExpired(Context context, RssItem rssItem, RulesManager rulesManager) {
		return rulesManager.isExpiredItem(context, rssItem);
	}
	
	/**
	 * Loads the RssImageItem using the rssItem.getContentImageHash()
	 * @param rssdao
	 * @param context
	 * @param rssItem
	 */
	private void loadRssImageItemIntoRssItem(RssItemDAO rssdao, Context context, RssItem rssItem) {
		if (rssItem != null) {
			try {
				RssItemImage rssItemImage = rssdao.getRssItemImage(rssItem.getContentImageHash());
				rssItem.setRssItemImage(rssItemImage);
			} catch (Exception e) {
				Log.e(TAG, "Could not get RSSImageItem to use");
			}
		}
	}
	
	/** Add RSS Item
	 * @param rs
	 */
	private void add(RssItem rs) {
		// An equal item is removed first, so update replaces instead of duplicating. Equality
		// follows RssItem.equals.
		remove(rs);
		items.add(rs);
	}
	
	/** Update RSS Item
	 * @param rs
	 */
	public synchronized void update(RssItem rs) {
		add(rs);
	}
	
	/** Remove RSS Item
	 * @param rs
	 */
	private void remove(RssItem rs) {
		if (items != null && items.contains(rs)) {
			items.remove(rs);			
		}
	}
    
    /** Get Item Index
     * @param afm
     * @param rs
     * @param sorted
     * @return
     */
    public synchronized int indexOf(ArrayFilterMode afm, RssItem rs, boolean sorted) {
		int indexOf = -1;
		// get(afm) already returns a sorted copy, so both branches give an index in the sorted,
		// filtered order.
		ArrayList<RssItem> collection = new ArrayList<RssItem>(get(afm));
    	if (sorted) {
    		Collections.sort(collection);
    		indexOf = collection.indexOf(rs);
    	} else {
    		indexOf = collection.indexOf(rs);
    	}
		return indexOf;
	}
    
    /** Get Item
     * @param position
     * @return
     */
    public synchronized RssItem get(int position) {
    	RssItem rssItem = null;
    	try {
    		// Indexes the unfiltered list. An out-of-range position gives null.
    		rssItem = items.get(position);
    	} catch (Exception e) { }
    	return rssItem;
    }
    
    /** Get list using {@link ArrayFilterMode}
     * @param afm
     * @return
     */
	public synchronized ArrayList< RssItem > get(ArrayFilterMode afm) {
		ArrayList< RssItem > collection;
		try {
			// The copy keeps callers from altering items. ALL matches no case, so it keeps
			// everything.
			collection = new ArrayList<RssItem>(items); 
		} catch (Exception e) {
			collection = new ArrayList<RssItem>();
			return collection;
		}
		for (Iterator<RssItem> iterator = collection.iterator(); iterator.hasNext();) {
			RssItem rs = iterator.next();
			switch (afm) {
				case UNREAD:
					if (isRead(rs)) iterator.remove();
					break;
				case READ:
					if (!isRead(rs)) iterator.remove();
					break;
				case FAVORITE:
					if (!isFavorite(rs)) iterator.remove();
					break;
				case FEATURED:
					if (!isFeatured(rs)) iterator.remove();
					break;
				case UNFEATURED:
					if (isFeatured(rs)) iterator.remove();
					break;
			}
		}
		// Ordering follows RssItem's natural order.
		Collections.sort(collection);
		return collection;		
	}
	
	/** Checker - Removal from get(ArrayFilterMode)
	 * @param rs
	 * @return
	 */
	private boolean isRead(RssItem rs) {
		return rs.isRead();
	}
	
	/** Checker - Removal from get(ArrayFilterMode)
	 * @param rs
	 * @return
	 */
	private boolean isFavorite(RssItem rs) {
		return rs.isFavorite();
	}
	
	/** Checker - Removal from get(ArrayFilterMode)
	 * @param rs
	 * @return
	 */
	public boolean isFeatured(RssItem rs) {
		boolean itemIsFeatured = false;
		// Comparison ignores case. An item without categories is not featured.
		final String[] ctgrs = rs.getCategory();
		for (int ci = 0; ci < ctgrs.length; ci++) {
			if (ctgrs[ci].equalsIgnoreCase(featuredKeyword)) {
				itemIsFeatured = true;
				break;
			}
		}
		return itemIsFeatured;
	}
	
	/** Get type
	 */
	public FeedType getType() {
		return this.type;
	}
	
}
