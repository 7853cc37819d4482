/*
 * Downloads the SITE and BLOG feeds and stores their items. onStartCommand checks that a sync is
 * due and that no run is active, posts a progress notification, turns the feed strings into URIs
 * and hands them to a FeedDownloadTask. In the background, the task reads each feed from assets or
 * over http, parses it, attaches the first supported image found, and saves new items or updates
 * known ones through RssItemDAO. onPostExecute clears the running flag and the progress
 * notification and stops the service. It then posts a new-content notification if any item was
 * new.
 */
package cy.nicosia.zenont.rssapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cy.nicosia.zenont.rssapp.db.RssItemDAO;
import cy.nicosia.zenont.rssapp.extras.RssItemImage;
import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nl.matshofman.saxrssreader.RssFeed;
import nl.matshofman.saxrssreader.RssItem;
import nl.matshofman.saxrssreader.RssReader;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.SAXException;

public class FeedRetrieverService extends Service
{
	private static final String TAG = "FeedRetrieverService";
	/**
	 * Separate IDs let signalStop cancel the progress notification while leaving the new-content
	 * one.
	 */
	int downloadNotificationID = 1, newContentNotificationID = 2;
	
	private FeedDownloadTask downloadTask;
	
	/**
	 * Guarded by the class lock through the two synchronized accessors. It is set in signalStart
	 * and cleared only in signalStop, which blocks a second run while a task is active.
	 */
	private static boolean running = false;
	
	public static synchronized void setRunningStatus(boolean status)
	{
		running = status;
	}
	
	public static synchronized boolean isRunning()
	{
		return running;
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A sticky restart delivers a null intent, so a restarted service starts no download.
		if(intent != null)
		{	
			// Check if sync-eligible from preferences
			if(!isSyncRequestValid())
			{
				if(SharedProperties.isDebug) Log.d(TAG, "Sync request was not valid");
			}
			else if(isRunning())
			{
				if(SharedProperties.isDebug) Log.d(TAG, "Already running - aborting...");
			}
			else
			{
				// Signalling download start
				signalStart();
				if(SharedProperties.isDebug) Log.d(TAG, "Signaled running");
				
				try
				{
					// One malformed feed string aborts the whole run; the catch below resets the
					// flag and stops the service.
					URI pageURLs[];
					String pageURLstrings[] = SharedProperties.getFeeds(getApplicationContext(), SharedProperties.FeedType.SITE);
					URI blogURLs[];
					String blogURLstrings[] = SharedProperties.getFeeds(getApplicationContext(), SharedProperties.FeedType.BLOG);
					
					// Convert string feeds to URI
					pageURLs = new URI[pageURLstrings.length];
					blogURLs = new URI[blogURLstrings.length];
					for(int i = 0 ; i < pageURLstrings.length ; i++)
					{
						pageURLs[i] = new URI(pageURLstrings[i]);
					}
					for(int i = 0 ; i < blogURLstrings.length ; i++)
					{
						blogURLs[i] = new URI(blogURLstrings[i]);
					}
					
					// Putting all URIs in a Map and launching them as a Task
					Map<SharedProperties.FeedType, URI[]> uris = new HashMap<SharedProperties.FeedType, URI[]>();
					uris.put(SharedProperties.FeedType.SITE, pageURLs);
					uris.put(SharedProperties.FeedType.BLOG, blogURLs);
					
					downloadTask = new FeedDownloadTask();
					// The download runs off the main thread, and onStartCommand returns while it
					// is still running.
					downloadTask.execute(uris);
				}
				catch(URISyntaxException ex)
				{
					Log.e(TAG, "Bad URI for download");
					signalStop();
				}
			}
		}
		
		// Let the system restart the service if it gets killed
		return START_STICKY;
	}
	
	private void signalStart()
	{
		setRunningStatus(true);
		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this);
		nBuilder.setSmallIcon(R.drawable.sync);
		nBuilder.setContentTitle(getString(R.string.app_name));
		nBuilder.setContentText(getString(R.string.checking));
		nBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0));
		NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notifyMgr.notify(downloadNotificationID, nBuilder.build());		
	}
	
	private void signalNewContent()
	{
		// Only if activity is NOT visible it will show up on the notification bar
		if(SharedProperties.isForeground(this) || !SharedProperties.getShouldNotify(this))
		{
			return;
		}
		
		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this);
		nBuilder.setSmallIcon(R.drawable.notify);
		Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher);
		nBuilder.setLargeIcon(icon);
		nBuilder.setContentTitle(getString(R.string.app_name));
		nBuilder.setContentText(getString(R.string.newcontent));
		nBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(this, HomeActivity.class), 0));
		NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		Notification notify = nBuilder.build();
		// Tapping the notification removes it. Re-posting under the same ID does not alert again.
		notify.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
		notifyMgr.notify(newContentNotificationID, notify);	
	}
	
	private void signalStop()
	{
		NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notifyMgr.cancel(downloadNotificationID);
		setRunningStatus(false);
		stopSelf();
	}
	
	/**
	 * The interval is in milliseconds, added to the last sync time. For example, a last sync at
	 * 10:00 with 3600000 gives 11:00: a request at 10:30 is refused, and one at 11:00 is accepted.
	 * With no recorded sync, or an interval of zero, every request is accepted.
	 */
	private boolean isSyncRequestValid()
	{
		boolean valid = true;
		Date lastSync = SharedProperties.getLatestSync(getApplicationContext());
		if(lastSync == null)
		{
			return valid;
		}
		
		long interval = SharedProperties.getSyncInterval(getApplicationContext());
		if(interval == 0)
		{
			return valid;
		}
		
		Date nextSync = new Date(lastSync.getTime() + interval);
		Date current = new Date();
		if(current.before(nextSync))
		{
			valid = false;
		}
		return valid;
	}
	
	private boolean isConnectionValid()
	{
		boolean valid = false;
		ConnectivityManager connManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo iConnection = connManager.getActiveNetworkInfo();
		
		if(SharedProperties.isDebug) Log.d(TAG, "Got Network Manager");
		
		if(iConnection != null)
		{
			// There must be a connection. If the WiFi-only preference is on, that connection must
			// also be WiFi.
			if( ( (iConnection.getType() == ConnectivityManager.TYPE_WIFI) || !SharedProperties.getPrefSyncOnWiFi(this) )&&
				iConnection.isConnected() )
			{
				if(SharedProperties.isDebug) Log.d(TAG, "Checked Connection - Success");
				valid = true;
			}
		}
		return valid;
	}
	
	private class FeedDownloadTask extends AsyncTask<Map<SharedProperties.FeedType, URI[]>, Void, Boolean>
	{
		private static final String TAG = "FeedDownloadTask";
		
		@Override
		protected Boolean doInBackground(Map<SharedProperties.FeedType, URI[]>... params)
		{
			// An exception escaping downloadRssItems ends the loop here. Any new content already
			// found for an earlier type is still reported.
			boolean newcontent = false;
			try
			{
				Map<SharedProperties.FeedType, URI[]> allUris = params[0];
				// HashMap gives no fixed order between SITE and BLOG.
				for(SharedProperties.FeedType type: allUris.keySet())
				{
					URI[] uris = allUris.get(type);					
					if(SharedProperties.isDebug) Log.d(TAG, "Got a feed type");
					if(downloadRssItems(type, uris))
					{
						newcontent = true;
					}
				}
			}
			catch(Exception ex)
			{
				Log.e(TAG, "Severe fault while downloading feed");
			}
			return newcontent;
		}
		
		private boolean downloadRssItems(SharedProperties.FeedType type, URI[] uris) throws Exception
		{
			boolean newcontent = false;
			for(int i = 0 ; i < uris.length ; i++)
			{
				URI downloadPath = uris[i];
				
				try
				{
					RssFeed feed = null;
					InputStream is = null;
					InputStream assetIS = null;
					
					if("file".equals(downloadPath.getScheme()))
					{
						AssetManager am = getAssets();
						assetIS = am.open(downloadPath.getHost() + downloadPath.getPath());
						is = assetIS;
					}
					else if("http".equals(downloadPath.getScheme()))
					{
						// The check runs for each http feed, and a failure skips only that feed.
						if(!isConnectionValid())
						{
							continue;
						}
						
						// The sync time is recorded before the feed is fetched, whether or not the
						// fetch then succeeds.
						SharedProperties.setLatestSync(getApplicationContext(), false);
						URL url = downloadPath.toURL();
						URLConnection urlConnection = url.openConnection();                   
						urlConnection.setUseCaches(false);
						is = urlConnection.getInputStream();
					}
					else
					{
						// Any other scheme, https included, or none skips this feed only.
						Log.e(TAG, "Unrecognized URI format: " + downloadPath.toString());
						continue;
					}
					
					
					// Parse the feed
					try
					{
						feed = RssReader.read(is);
					}
					finally
					{
						// The stream is closed even if parsing throws.
						if(is != null)
							is.close();
					}
					
					if(feed == null)
					{
						Log.e(TAG, "One feed URI failed: " + downloadPath.toString());
						continue;
					}
					
					// Get the feed's items
					ArrayList<RssItem> rssItems = feed.getRssItems();
	
					// Insert all items into database
					if(rssItems.isEmpty())
					{
						continue;
					}
					
					// A DAO is opened for each feed and closed after its items are processed.
					RssItemDAO rssdao = new RssItemDAO(getApplicationContext());
					try
					{
						rssdao.open(true);
					}
					catch(SQLException ex)
					{
						Log.e(TAG, "Error opening RssItemDAO");
						if(rssdao != null)
						{
							rssdao.close();
						}
						// Returning here skips the remaining feeds of this type and the
						// ArrayFilterManager refresh.
						return newcontent;
					}
					
					// Retrieve all hashes
					ArrayList<String> allHashes = rssdao.getAllRssItemHashes(type);
					ArrayList<RssItem> storedItems = rssdao.getAllRssItems(type);
					
					// Iterate the feed items and find new entries
					Iterator<RssItem> entries = rssItems.iterator();
					while(entries.hasNext())
					{
						try
						{						
							// Get entry
							RssItem entry = entries.next();
							String hashedKey = entry.getHash();
							
							// Try to assign a Rss Item Image
							RssItemImage image = getImage(hashedKey, entry.getContent(getApplicationContext(), type));							
							if(image==null)
							{
								image = getImage(hashedKey, entry.getDescription());
							}
							
							if(image!=null)
							{
								// Images are keyed by their own hash: an unknown hash is inserted
								// and a known one is updated.
								if(rssdao.getRssItemImage(image.getHash()) == null)
								{
									rssdao.save(image);
								}
								else
								{
									rssdao.update(image);
								}
								entry.setContentImageHash(image.getHash());
								entry.setRssItemImage(image);
							}
							
							if(SharedProperties.isDebug) Log.d(TAG, "Saving rss item to database");
							
							// Save new entries
							if(!allHashes.contains(entry.getHash()))
							{
								rssdao.save(type, entry);
								newcontent = true;
							}
							// Update existing entries, keeping what the user marked on them
							else
							{
								// indexOf finds the stored copy through RssItem.equals. The read
								// and favourite flags are copied over so that updating the item
								// keeps them.
								RssItem stored = storedItems.get(storedItems.indexOf(entry));
								entry.setRead(stored.isRead());
								entry.setFavorite(stored.isFavorite());
								rssdao.update(type, entry);
							}
						}
						catch(Exception ex)
						{
							// A failing item is logged and skipped; the other items of the feed
							// are still processed.
							Log.e(TAG, "Generic Exception while saving rssitem to db");
						}
					}
					
					if(rssdao != null)
					{
						rssdao.close();
					}
					
					if(SharedProperties.isDebug) Log.d(TAG, "Download and feed parsing completed");					
				}
				catch(SAXException ex)
				{
					Log.e(TAG, "SAX Exception while parsing", ex);
					continue;
				}
				catch(IOException ex)
				{
					Log.e(TAG, "IO Exception while downloading", ex);
					continue;
				}
			}
			// Runs after every feed of this type has been handled, whatever each feed's outcome.
			ArrayFilterManager.refresh(getApplicationContext());
			return newcontent;
		}
		
		private RssItemImage getImage(String hashedKey, String htmlString)
		{
			if(SharedProperties.isDebug) Log.d(TAG, "Trying to assign Rss Item Image");
			// A null input returns null without parsing.
			if(htmlString!=null&&htmlString!="")
			{
				Document document = Jsoup.parseBodyFragment(htmlString);
				Elements imgs = document.select("img");
				for(Element img: imgs)
				{
					String source = img.attr("src");
					
					String ext = null;
					try
					{
						// Trim down the address to determine file type
						if(source.contains("?"))
						{
							int index = source.indexOf('?');
							source = source.substring(0, index);
						}
						
						int lastIndex = source.lastIndexOf('.');
						ext = source.substring(lastIndex + 1, source.length());
					}
					catch(Exception ex)
					{
						Log.e(TAG, "Failed to parse source for image");
					}
					
					if(ext == null)
					{
						ext = "fallback";
					}
					
					// Check if image is supported
					if(SharedProperties.SupportedImageFormats.isSupported(ext))
					{
						// Save image
						RssItemImage image = new RssItemImage(source, ext, hashedKey);
						if(SharedProperties.isDebug) Log.d(TAG, "Returning image found");
						return image;
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			// The progress notification is always cleared, the flag reset and the service stopped,
			// even when nothing new arrived.
			signalStop();
			// doInBackground always returns a non-null Boolean, so this unboxing cannot fail.
			if(result == true)
			{
				signalNewContent();
			}
		}
    }
}
