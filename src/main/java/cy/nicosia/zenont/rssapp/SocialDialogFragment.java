/*
 * Builds a dialog listing social services from a string array resource and opens the one chosen.
 * onCreateDialog loads the icon font, inflates the menu template and creates the dialog. buildMenu
 * then parses each entry, inflates a row with its icon and name, and adds it to the container.
 * Clicking a row starts an ACTION_VIEW intent for its URL and dismisses the dialog.
 */
package cy.nicosia.zenont.rssapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;

public class SocialDialogFragment extends DialogFragment{
	private static final String TAG = "SocialDialogFragment";
	/**
	 * Loaded in onCreateDialog before buildMenu, which applies it to every row icon.
	 */
	private Typeface aweFont;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		aweFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View contentView = inflater.inflate(R.layout.menu_template, null);
		// Get the layout container in which our dynamic content will be added
		LinearLayout menuContainer = (LinearLayout) contentView.findViewById(R.id.menu_item_container);
		
		builder.setView(contentView);
		Dialog socialDialog = builder.create();
		buildMenu(socialDialog, menuContainer);
		
		return socialDialog;
	}
	
	private void buildMenu(final Dialog dialog, LinearLayout container){
		// add social network sites
		String[] socialItems = getResources().getStringArray(R.array.social_services);
		for (int i = 0; i < socialItems.length; i++) {
			//read idName, name and url, separated by commas
			String socialItem = socialItems[i].trim();
			
			if (socialItem == "")
				continue;
			
			String idName, name;
			
			final String url;
			try {
				// Each entry splits at its first and last comma: for "a,b,c" idName is "a", name
				// is "b" and url is "c", and any commas between the first and last stay in the
				// name. An entry with no comma, or only one, makes substring throw and is skipped.
				idName = socialItem.substring(0, socialItem.indexOf(','));
				name = socialItem.substring(socialItem.indexOf(',') + 1 , socialItem.lastIndexOf(','));
				url = socialItem.substring(socialItem.lastIndexOf(',') + 1, socialItem.length());
			}catch (Exception e) {
				continue;
			}
						
			if (SharedProperties.isDebug)
				Log.d(TAG, "IDName: " + idName + " Name: " + name + " URL: " + url);
			// INFLATE THE MENU ITEM LAYOUT
			LinearLayout socialItemLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.menu_item, null);
			//set the icon
			TextView socialIcon = (TextView) socialItemLayout.findViewById(R.id.single_item_icon);
			socialIcon.setTypeface(aweFont);
			// The glyph comes from a string resource named icon_ followed by idName, shown in the
			// loaded icon font.
			int iconId = getResources().getIdentifier("icon_" + idName, "string", getActivity().getPackageName());
			String icon = getResources().getString(iconId);
			socialIcon.setText(icon);
			//set the text
			TextView socialText = (TextView) socialItemLayout.findViewById(R.id.single_item_text);  
			socialText.setText(name);
			//set onclick action
			socialItemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// url is final so that this listener can capture it; each row opens its own
					// address.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);	
					dialog.dismiss();
				}
			});			

			// ADD THE LAYOUT WE INFLATED to our contentFrame
			container.addView(socialItemLayout);

		}
	}


}
