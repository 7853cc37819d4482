/*
 * Hosts the app's home screen and routes selections made on it. onResume puts one home fragment,
 * tagged HOMESCREEN_FRAGMENT, into the container: a custom fragment created by reflection, or an
 * OverviewFragment in SITE or BLOG mode, as SharedProperties allows. switchFragment later swaps
 * that tagged fragment through the back stack, which trackBack pops. Item selections launch
 * DetailActivity with the index, filter mode and feed type, and filter picks from the dialog go to
 * the tagged fragment. Analytics tracking brackets the visible lifetime in onStart and onStop.
 */
package cy.nicosia.zenont.rssapp;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.interfaces.HomeScreenFragmentListener;
import cy.nicosia.zenont.rssapp.interfaces.ISelectDialogFragment;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;

public class HomeActivity extends FragmentActivity implements HomeScreenFragmentListener, ISelectDialogFragment {
	private static final String TAG = "HomeActivity";
	/**
	 * Tag shared by onResume, switchFragment and executeFilterAction to find the single home
	 * fragment in the container.
	 */
	private static final String HOMESCREEN_FRAGMENT = "homescreen_fragment";
	public final static String FRAGMENT_FEED_TYPE = "fragment_feed_type";
	 
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);		
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(HOMESCREEN_FRAGMENT);
		// A fragment is only added when none carries the tag, so resuming, or returning after the
		// fragment manager has restored its fragments, does not stack a second home fragment.
		if (fragment == null){
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();			
			if (SharedProperties.isHomeScreenAvailable(this, SharedProperties.HomeScreen.CUSTOM)){
				CustomHomeScreenFragment homeScreenFragment;
				// The class name comes from a string resource; any failure to load, instantiate or
				// cast it falls back to the base CustomHomeScreenFragment, so this branch always
				// adds a fragment.
				try {
					//Use reflection to initiate custom home screen
					homeScreenFragment = (CustomHomeScreenFragment) Class.forName(this.getString(R.string.custom_homescreen_fragment)).newInstance();
				}catch (Exception e) {
					Log.e(TAG, "Could not get custom homescreen fragment instance");
					//Ensure there is a home fragment being returned
					homeScreenFragment = new CustomHomeScreenFragment();
				}
				trx.add(R.id.startup_fragment_container, homeScreenFragment, HOMESCREEN_FRAGMENT);
			}else{ 
				OverviewFragment ovwFragment = new OverviewFragment();
				Bundle args = new Bundle();
				// CUSTOM was checked first; SITE is used when available, and BLOG in every other
				// case without checking its availability.
				if (SharedProperties.isHomeScreenAvailable(this, SharedProperties.HomeScreen.SITE)){
					//this is OverviewFragment in SITE mode
					args.putSerializable(FRAGMENT_FEED_TYPE, SharedProperties.FeedType.SITE);				
				}else{
					//this is OverviewFragment in BLOG mode
					args.putSerializable(FRAGMENT_FEED_TYPE, SharedProperties.FeedType.BLOG);				
				}				
				ovwFragment.setArguments(args);
				trx.add(R.id.startup_fragment_container, ovwFragment, HOMESCREEN_FRAGMENT);
			}

			trx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			trx.commit();			
		}

	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.slide_in_right, R.anim.shrink_out);
		super.onPause();
	}

	/**
	 * With readAgain false, setDefaultValues writes the XML defaults only the first time, so later
	 * user choices are not overwritten.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Load the activity with the layout
		setContentView(R.layout.activity_home);
	
		//Set defaults if user has never changed UI, otherwise read shared props
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);		    	
	}
	
	@Override
	public void onRssItemSelected(SharedProperties.FeedType feedType, ArrayFilterManager.ArrayFilterMode arrayfilterMode, int arrayFilterIndex) {
		DetailFragment fragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment);
		// The detail pane is used only if a DetailFragment sits in the current layout; otherwise
		// the item opens in DetailActivity, which receives the index within the filtered array,
		// the filter mode and the feed type.
		if (fragment == null || !fragment.isInLayout()) {
		        Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
		        intent.putExtra(DetailActivity.RSSITEM_INDEX, arrayFilterIndex);
		        intent.putExtra(DetailActivity.RSSITEM_MODE, arrayfilterMode);
		        intent.putExtra(DetailActivity.RSSITEM_TYPE, feedType);   
		        startActivity(intent);
	    }
	}
	
	@Override
	public void executeFilterAction(ArrayFilterManager.ArrayFilterMode mode) {
		if (SharedProperties.isDebug)
			Log.d(TAG, "Number of fragments: " + getSupportFragmentManager().getFragments().size());
		// The tagged home fragment is cast to OverviewFragment and asked to rebuild its list for
		// the chosen mode.
		OverviewFragment fragment = (OverviewFragment) getSupportFragmentManager().findFragmentByTag(HOMESCREEN_FRAGMENT);
		fragment.updateUI(mode);
	}
	
	@Override
	public void onCustomRssItemSelected(SharedProperties.FeedType feedType, ArrayFilterManager.ArrayFilterMode arrayfilterMode, int arrayFilterIndex) {
		DetailFragment fragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment);
		if (fragment == null || !fragment.isInLayout()) {
		        Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
		        intent.putExtra(DetailActivity.RSSITEM_INDEX, arrayFilterIndex);
		        // Same extras as onRssItemSelected, plus RSSITEM_SINGLE set to true.
		        intent.putExtra(DetailActivity.RSSITEM_SINGLE, true);
		        intent.putExtra(DetailActivity.RSSITEM_MODE, arrayfilterMode);
		        intent.putExtra(DetailActivity.RSSITEM_TYPE, feedType);   
		        startActivity(intent);
	    }
		
	}

	@Override
	public void switchFragment(SharedProperties.HomeScreen screen) {	
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(HOMESCREEN_FRAGMENT);
		
		//Set transactions
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		
		Fragment newFrag;
		switch (screen) {
		case CUSTOM:
			try {
				//Use reflection to initiate custom home screen
				newFrag = (CustomHomeScreenFragment) Class.forName(this.getString(R.string.custom_homescreen_fragment)).newInstance();				
			}catch (Exception e) {
				Log.e(TAG, "Could not get custom homescreen fragment instance");
				//Ensure there is a home fragment being returned
				newFrag = new CustomHomeScreenFragment();
			}
			break;
		// Every screen other than CUSTOM gets an OverviewFragment; only SITE and BLOG put a feed
		// type in its arguments, and any other screen leaves the bundle empty.
		default:
			newFrag = new OverviewFragment();			
			Bundle args = new Bundle();
			if (screen == SharedProperties.HomeScreen.SITE){
				//this is OverviewFragment in SITE mode
				args.putSerializable(FRAGMENT_FEED_TYPE, SharedProperties.FeedType.SITE);				
			}else if (screen == SharedProperties.HomeScreen.BLOG){
				//this is OverviewFragment in BLOG mode
				args.putSerializable(FRAGMENT_FEED_TYPE, SharedProperties.FeedType.BLOG);				
			}
			newFrag.setArguments(args);
			break;
		}
		
		// Enter and exit animations for this change, then the pair used when the back stack is
		// popped.
		trx.setCustomAnimations(R.anim.slide_in_right, R.anim.shrink_out, R.anim.blow_in, R.anim.slide_out_right);
		// Replaces the tagged fragment if present, otherwise adds the first one; the new fragment
		// keeps the same tag so later lookups still find it.
		if (fragment != null)
			trx.replace(R.id.startup_fragment_container, newFrag, HOMESCREEN_FRAGMENT);
		else
			trx.add(R.id.startup_fragment_container, newFrag, HOMESCREEN_FRAGMENT);

		// Recording the change lets trackBack, or the back key, pop back to the previous home
		// screen.
		trx.addToBackStack(null); 
		trx.commit();
	}

	@Override
	public void trackBack() {
		getSupportFragmentManager().popBackStack();
	}

}
