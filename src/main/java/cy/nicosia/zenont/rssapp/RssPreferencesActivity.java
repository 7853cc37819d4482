/*
 * Shows the app's preference screen and reacts to changes in it. Changing the sync frequency
 * reschedules the recurring alarm at once, while changing either cleanup setting only sets
 * shouldRefresh. onPause then rebuilds the filtered arrays of ArrayFilterManager on a background
 * thread. Analytics tracking brackets the visible lifetime.
 */
package cy.nicosia.zenont.rssapp;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.google.analytics.tracking.android.EasyTracker;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;

public class RssPreferencesActivity extends PreferenceActivity {
	/**
	 * Set by either cleanup listener and read in onPause to decide whether the filtered arrays
	 * need rebuilding.
	 */
	private boolean shouldRefresh = false;
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);		
	}

	@Override
	protected void onPause() {
		// The refresh runs on its own thread with the application context, so leaving the screen
		// is not held up and the work does not depend on this activity.
		if (shouldRefresh) {
	        Runnable r = new Runnable() { 
	        	@Override
	    		public void run() {
						ArrayFilterManager.refresh(getApplicationContext());
	    		}
	    	};
	    	Thread t = new Thread(r);
	    	t.start();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	    	
	    addPreferencesFromResource(R.xml.preferences);
	    // Listeners are attached after the XML is loaded, since findPreference only finds
	    // preferences that the XML has created.
	    setUpdatePrefs();
	}
	    
	private void setUpdatePrefs() {
	    ListPreference syncFrequency = (ListPreference) findPreference("prefSyncFrequency");
	    syncFrequency.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Reschedules the recurring sync alarm whenever the frequency preference changes.
				// Android stores newValue only after this returns, so it is stored first here.
				((ListPreference) preference).setValue((String) newValue);
				// getSyncInterval reads the stored preference, which is why the new value was
				// stored just above.
				long interval = SharedProperties.getSyncInterval(getApplicationContext());
				SharedProperties.setRecurringAlarm(getApplicationContext(), interval);
				return true;
			}
		});
	    
	    ListPreference prefReadCleanup = (ListPreference) findPreference("prefReadCleanup");
	    prefReadCleanup.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				//refresh the filtered arrays when leaving the screen
				shouldRefresh = true;
				return true;
			}
		});

	    ListPreference prefUnReadCleanup = (ListPreference) findPreference("prefUnreadCleanup");
	    prefUnReadCleanup.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				//refresh the filtered arrays when leaving the screen
				shouldRefresh = true;
				return true;
			}
		});
	}
}
