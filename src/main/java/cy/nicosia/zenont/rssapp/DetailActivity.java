/*
 * Hosts the DetailFragment declared in its layout. It gives the fragment the feed type, filter
 * mode, index and single-item flag taken from the launching intent's extras. The Back key goes to
 * the fragment first, and the activity closes only when the fragment does not handle it. Analytics
 * tracking starts and stops along with the activity.
 */
package cy.nicosia.zenont.rssapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.EasyTracker;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;

public class DetailActivity extends FragmentActivity
{
	/**
	 * Extra keys a caller must set: type and mode as Serializable values, index as an int, single
	 * as a boolean.
	 */
	public static final String RSSITEM_TYPE = "rssitem_type";
	public static final String RSSITEM_MODE = "rssitem_mode";
	public static final String RSSITEM_INDEX = "rssitem_index";
	public static final String RSSITEM_SINGLE = "rssitem_single";
	
	private static final String TAG = "DetailActivity";
	private DetailFragment detailFragment;
	
	@Override
	protected void onStart()
	{
		super.onStart();
		EasyTracker.getInstance().activityStart(this);		
	}

	@Override
	protected void onStop()
	{
	   super.onStop();
	   EasyTracker.getInstance().activityStop(this);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment);
        
        // Get data from bundle if available
        Bundle extras = getIntent().getExtras();
        // The extras are read before the null check below, so the launching intent must carry
        // extras.
        SharedProperties.FeedType type = (SharedProperties.FeedType) extras.getSerializable(RSSITEM_TYPE);
        ArrayFilterManager.ArrayFilterMode mode = (ArrayFilterManager.ArrayFilterMode) extras.getSerializable(RSSITEM_MODE);
        int arrayFilterIndex = extras.getInt(RSSITEM_INDEX);
        boolean singleItem = extras.getBoolean(RSSITEM_SINGLE);
        
        if(extras != null)
        {
        	// Any exception while the fragment loads is logged and closes the activity.
        	try
        	{
        		detailFragment.loadContent(type, mode, arrayFilterIndex, singleItem);
        	}
        	catch(Exception ex)
        	{
        		Log.e(TAG, "Error loading content in fragment");
        		this.finish();
        	}
        }        
    }
    
	// Capture button presses
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment);
					// If trackBack returns false, the activity finishes with the blow_in and
					// slide_out_right transition. If it returns true, the fragment has handled the
					// key. The key is consumed in both cases by returning true.
					if(!detailFragment.trackBack())
					{
						this.finish();
						overridePendingTransition(R.anim.blow_in, R.anim.slide_out_right);
					}
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
