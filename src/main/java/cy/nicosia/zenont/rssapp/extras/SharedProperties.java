/*
 * Static helpers that read app resources (feed URL lists, home screen flags, featured keyword,
 * button flags) and the default shared preferences (sync, notification, cleanup and last-sync
 * settings), and that schedule the recurring feed download. setRecurringAlarm and
 * isRecurringAlarmUp build the same broadcast PendingIntent (request code 0, FEED_INTENT action),
 * so the existence check matches what the scheduler created. The public static flags are shared
 * process-wide: isTimingDebug changes the units in getSyncInterval, and ArrayFilterManager reads
 * and sets isDownloadedFeedsThisSession.
 */
package cy.nicosia.zenont.rssapp.extras;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import cy.nicosia.zenont.rssapp.R;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class SharedProperties {
	
	private static final String TAG = "SharedProperties";
	
	// Debug logging
	public static boolean isDebug = false;
	/**
	 * When true, getSyncInterval treats the stored frequency as tens of seconds instead of hours.
	 */
	public static boolean isTimingDebug = false;
	
	/**
	 * ArrayFilterManager sets this before its first startup sync, so sync-on-startup fires at most
	 * once until the process restarts.
	 */
	public static boolean isDownloadedFeedsThisSession = false;
	
	/**
	 * Action of the alarm PendingIntent and of ArrayFilterManager's manual sync broadcast, so both
	 * reach the same receiver.
	 */
	public static final String FEED_INTENT = "cy.nicosia.zenont.rssapp.downloadfeeds";
	
	public enum FeedType {
		SITE,
		BLOG
	}

	public enum CustomLayoutView {
		THUMBNAIL,
		LIST
	}
	public static CustomLayoutView defaultCustomLayout = CustomLayoutView.LIST;
	
	public static ArrayFilterManager.ArrayFilterMode defaultFilterMode = ArrayFilterManager.ArrayFilterMode.ALL;
	
	public enum HomeScreen {
		CUSTOM,
		SITE,
		BLOG
	}

	/**
	 * English locale keeps day and month names in this pattern independent of the device locale.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", java.util.Locale.ENGLISH);
	
	
	public static String getFeaturedKeyword(Context context) {
		return context.getResources().getString(R.string.featured_keyword);
	}
	
	
	public static boolean isHomeScreenAvailable(Context context, HomeScreen h) {
		boolean isHomeScreenAvailable = false;
		switch (h) {
		case CUSTOM:
			isHomeScreenAvailable = context.getResources().getBoolean(R.bool.custom_homescreen);
			break;
		case SITE:
			isHomeScreenAvailable = context.getResources().getBoolean(R.bool.site_homescreen);
			break;
		case BLOG:
			isHomeScreenAvailable = context.getResources().getBoolean(R.bool.blog_homescreen);
			break;
		}
		return isHomeScreenAvailable;
	}
	
	/**
	 * Anything other than SITE, including BLOG and null, selects the blog list.
	 */
	public static String[] getFeeds(Context context, FeedType f) {
		return ((f == FeedType.SITE) ? context.getResources().getStringArray(R.array.pageURLs) : 
			context.getResources().getStringArray(R.array.blogURLs));
	}
	
	/**
	 * syncInterval is in milliseconds. The first trigger comes one interval from now, so 3 hours
	 * (10,800,000 ms) first fires three hours later, then repeats inexactly at that spacing.
	 */
	public static void setRecurringAlarm(Context context, long syncInterval) {
		if (SharedProperties.isDebug) Log.d(TAG, "Updating recurring sync interval: " + Long.toString(syncInterval));
        Intent downloader = new Intent(SharedProperties.FEED_INTENT);
        // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent, so the alarm carries a
        // fresh one.
        PendingIntent recurringDownload = PendingIntent.getBroadcast(context, 0, downloader, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first means a changed interval never leaves the old schedule running beside
        // the new one.
        alarms.cancel(recurringDownload);
        if (syncInterval == 0) {
        	// Cancelling the PendingIntent itself is what makes isRecurringAlarmUp report false
        	// afterwards.
        	recurringDownload.cancel();
        	if (SharedProperties.isDebug) Log.d(TAG, "Alarms have been cancelled");
        } else {
        	alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + syncInterval, syncInterval, recurringDownload);
        }
	}
	
	public static boolean isRecurringAlarmUp(Context context) {
		// FLAG_NO_CREATE returns null instead of creating one, so a non-null result means a
		// matching PendingIntent (same action, request code 0) still exists.
		if (PendingIntent.getBroadcast(context, 0, new Intent(SharedProperties.FEED_INTENT), PendingIntent.FLAG_NO_CREATE) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public static String getPreferenceValue(String value, Context context) {
		SharedPreferences shPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns null when the key is absent.
		return shPrefs.getString(value, null);
	}
	
	public static boolean getPrefSyncOnStartup(Context context) {
		SharedPreferences shPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return shPrefs.getBoolean("prefSyncOnStartup", false);
	}
	
	public static boolean getPrefSyncOnWiFi(Context context) {    	
    	SharedPreferences shPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	return shPrefs.getBoolean("prefSyncOnWiFiOnly", false);
	}
	
	public static boolean getShouldNotify(Context context) {  	
    	SharedPreferences shPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	return shPrefs.getBoolean("prefNotify", true);
	}
	
	/**
	 * The preference is a numeric string. The default "0" yields 0, which setRecurringAlarm treats
	 * as cancel. For example, "3" gives 3 × 3,600,000 = 10,800,000 ms, or 30,000 ms under timing
	 * debug.
	 */
	public static long getSyncInterval(Context context) {		
		long interval;
		if (SharedProperties.isTimingDebug) {
			interval = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(context).getString("prefSyncFrequency", "0")) * 1000l * 10l; // seconds
		} else {
			interval = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(context).getString("prefSyncFrequency", "0")) * 1000l * 60l * 60l; // hours
		}
		return interval;
	}
	
	public static int getReadCleanupInterval(Context context) {
		// Integer.decode also accepts hex or octal prefixed strings. A missing preference gives 0.
		int time = Integer.decode(PreferenceManager.getDefaultSharedPreferences(context).getString("prefReadCleanup", "0"));
		return time;
	}
	
	public static int getUnReadCleanupInterval(Context context) {
		int time = Integer.decode(PreferenceManager.getDefaultSharedPreferences(context).getString("prefUnreadCleanup", "0"));
		return time;
	}
	
	/**
	 * Compares the package of the top activity in the most recent task with this app's package.
	 */
	public static boolean isForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List< ActivityManager.RunningTaskInfo > runningTaskInfo = activityManager.getRunningTasks(1); 
		ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
		String currentPackage = componentInfo.getPackageName();
		return currentPackage.equalsIgnoreCase(context.getApplicationContext().getPackageName());
	}
	
	public static boolean isAppBrowserHandlingImageLinks(Context context) {
		// Ignores the context and always reports true.
		return true;
	}
	
	public static boolean isAboutButtonEnabled(Context context) {
		boolean aboutButtonEnabled;
		// Any failure reading the resource is logged and treated as disabled.
		try {
			aboutButtonEnabled = context.getResources().getBoolean(R.bool.aboutbtnEnabled);
		} catch (Exception e) {
			Log.e(TAG, "Error trying to get boolean for about button");
			aboutButtonEnabled = false;
		}
		return aboutButtonEnabled;
	}
	
	public static boolean isContactButtonEnabled(Context context) {
		boolean contactButtonEnabled;
		try {
			contactButtonEnabled = context.getResources().getBoolean(R.bool.contactbtnEnabled);
		} catch (Exception e) {
			Log.e(TAG, "Error trying to get boolean for contact button");
			contactButtonEnabled = false;
		}
		return contactButtonEnabled;
	}
	
	public static Date getLatestSync(Context context) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
		SharedPreferences shPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	Date d = null;
    	try {
    		// Uses the same pattern that setLatestSync writes. A missing or emptied value parses
    		// "" and fails, so null is returned.
    		d = sdf.parse(shPrefs.getString("prefSynced", ""));
    	} catch (ParseException e) {
    		Log.e(TAG, "Could not get latest sync date");
    	}
    	return d;
	}
	
	public static void setLatestSync(Context context, boolean setEmpty) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
		SharedPreferences shPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editPref = shPrefs.edit();
        // setEmpty stores an empty string, which makes getLatestSync return null.
        if (!setEmpty) {
			editPref.putString("prefSynced", sdf.format(new Date()));
		} else {
			editPref.putString("prefSynced", "");
		}
		// commit writes synchronously, so a getLatestSync right after sees the new value.
		editPref.commit();
	}
	
	
	public static class SupportedImageFormats {
		
		/**
		 * Lowercase and without a leading dot. "fallback" is accepted like any real extension.
		 */
		private static final String[] extensions = {"fallback", "jpeg", "jpg", "png", "gif", "bmp"};
		
		public static String[] getSupportedImageFormats() {
			// Hands out the internal array, so changes made by a caller also change what
			// isSupported accepts.
			return extensions;
		}
		
		public static boolean isSupported(String extension) {
			boolean isSupported = false;
			for (int i = 0; i < extensions.length; i++) {
				// The input is lowercased with Locale.ROOT, so "JPG" matches "jpg" on any device
				// locale. ".png" does not match.
				if (extension.toLowerCase(java.util.Locale.ROOT).equals(extensions[i])) {
					isSupported = true;
					break;
				}
			}
			return isSupported;
		}
	}
	
	
	
	

}
