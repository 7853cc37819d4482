/*
 * For any broadcast it receives, makes sure the recurring sync alarm is registered, setting it
 * with the saved sync interval if it is missing. It then starts FeedRetrieverService through the
 * application context, and the service itself decides whether a sync is due.
 */
package cy.nicosia.zenont.rssapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;

public class FeedRetrieverReceiver extends BroadcastReceiver
{	
	private static final String TAG = "FeedRetrieverReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(SharedProperties.isDebug) Log.d(TAG, "Intent received for download service: " + intent.getAction());
		
		if(!SharedProperties.isRecurringAlarmUp(context))
		{
			if(SharedProperties.isDebug) Log.d(TAG, "Recurring alarm is absent. Setting it now.");
			SharedProperties.setRecurringAlarm(context, SharedProperties.getSyncInterval(context));
		}		
		else
		{
			if(SharedProperties.isDebug) Log.d(TAG, "Recurring alarm is set.");
		}
		
		// This runs even when the alarm already existed.
		Intent downloader = new Intent(context.getApplicationContext(), FeedRetrieverService.class);
		context.getApplicationContext().startService(downloader);		
	}
}
