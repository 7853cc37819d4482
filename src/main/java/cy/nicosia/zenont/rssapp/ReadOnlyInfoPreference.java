/*
 * Displays its stored text as a read-only summary: clicks do nothing, and binding fills the
 * summary from the stored value or from a resource fallback.
 */
package cy.nicosia.zenont.rssapp;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ReadOnlyInfoPreference extends EditTextPreference {
	/**
	 * Kept from construction to look up the fallback summary string in onBindView.
	 */
	private Context ctx;
	
	public ReadOnlyInfoPreference(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ctx = context;
	}

	public ReadOnlyInfoPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
	}

	public ReadOnlyInfoPreference(Context context) {
		super(context);
		this.ctx = context;
	}

	/**
	 * Left empty so the edit dialog the parent class opens on click never appears.
	 */
	@Override
	protected void onClick() {
		//do nothing, prevent user from editing the text
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		//custom code to get summary
        TextView summaryView = (TextView)view.findViewById(android.R.id.summary);
        
        String syncDate = super.getText();
        // A null or empty stored value is replaced by the resource text before it is shown.
        if ((syncDate == null) || syncDate.isEmpty()) {
	        syncDate = ctx.getResources().getString(R.string.preferences_information_lastsync_summary);
         }
  
        summaryView.setText(syncDate);
        //ensure it is visible
        summaryView.setVisibility(View.VISIBLE);
	}
	
	
	
}
