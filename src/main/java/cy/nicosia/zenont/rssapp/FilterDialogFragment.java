/*
 * Shows a dialog of filter choices and reports the chosen one to the hosting activity. onAttach
 * keeps the activity as an ISelectDialogFragment. onCreateDialog loads the icon font, inflates the
 * layout, builds the dialog and hands both to registerListeners. That method gives each icon the
 * font, makes each row report its ArrayFilterManager mode and close the dialog, and colours the
 * icon of the mode held in SharedProperties.defaultFilterMode so the current filter stands out.
 */
package cy.nicosia.zenont.rssapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.interfaces.ISelectDialogFragment;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;

public class FilterDialogFragment extends DialogFragment {

	/**
	 * Loaded in onCreateDialog and applied in registerListeners, so it must be set before the rows
	 * are wired.
	 */
	private Typeface aweFont;	
	private ISelectDialogFragment onItemClickedListener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException at attach time if the host activity does not
		// implement ISelectDialogFragment; every filter row click later calls through this
		// reference.
		onItemClickedListener = (ISelectDialogFragment) activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		aweFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View contentView = inflater.inflate(R.layout.filter_dialog, null);
		
		builder.setView(contentView);
		// The dialog is created before the listeners are registered so that each click handler can
		// capture it and dismiss it.
		Dialog filterDialog = builder.create();
		registerListeners(filterDialog, contentView);
		
		return filterDialog;
	}
	
	private void registerListeners(final Dialog filterDialog, View content){
		TextView all_tv_icon = (TextView) content.findViewById(R.id.filter_dialog_all_icon);
		all_tv_icon.setTypeface(aweFont);
		LinearLayout all_tv = (LinearLayout) content.findViewById(R.id.filter_dialog_all);
		all_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickedListener.executeFilterAction(ArrayFilterManager.ArrayFilterMode.ALL);
				filterDialog.dismiss();
			}
		});
		
		TextView unread_tv_icon = (TextView) content.findViewById(R.id.filter_dialog_unread_icon);
		unread_tv_icon.setTypeface(aweFont);
		LinearLayout unread_tv = (LinearLayout) content.findViewById(R.id.filter_dialog_unread);
		unread_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickedListener.executeFilterAction(ArrayFilterManager.ArrayFilterMode.UNREAD);
				filterDialog.dismiss();

			}
		});
		
		TextView favorites_tv_icon = (TextView) content.findViewById(R.id.filter_dialog_favorites_icon);
		favorites_tv_icon.setTypeface(aweFont);
		LinearLayout favorites_tv = (LinearLayout) content.findViewById(R.id.filter_dialog_favorites);
		favorites_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickedListener.executeFilterAction(ArrayFilterManager.ArrayFilterMode.FAVORITE);
				filterDialog.dismiss();
			}
		});
		
		TextView read_tv_icon = (TextView) content.findViewById(R.id.filter_dialog_read_icon);
		read_tv_icon.setTypeface(aweFont);
		LinearLayout read_tv = (LinearLayout) content.findViewById(R.id.filter_dialog_read);
		read_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickedListener.executeFilterAction(ArrayFilterManager.ArrayFilterMode.READ);
				filterDialog.dismiss();
			}
		});
		
		TextView cancel_tv_icon = (TextView) content.findViewById(R.id.filter_dialog_cancel_icon);
		cancel_tv_icon.setTypeface(aweFont);
		LinearLayout cancel_tv = (LinearLayout) content.findViewById(R.id.filter_dialog_cancel);
		cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; no filter mode is reported, so the list keeps its
				// current filter.
				filterDialog.dismiss();
			}
		});
		
		// Highlights the row for the current default mode. UNFEATURED, ALL and FEATURED have no
		// row of their own and all mark the All row; for example, a default of FEATURED colours
		// all_tv_icon. Any other value leaves every icon in its normal colour.
		switch (SharedProperties.defaultFilterMode) {
		case UNFEATURED:
		case ALL:
		case FEATURED:
			all_tv_icon.setTextColor(getResources().getColor(R.color.menu_button_pressed_color));
			break;
		case UNREAD:
			unread_tv_icon.setTextColor(getResources().getColor(R.color.menu_button_pressed_color));
			break;
		case READ:
			read_tv_icon.setTextColor(getResources().getColor(R.color.menu_button_pressed_color));
			break;
		case FAVORITE:
			favorites_tv_icon.setTextColor(getResources().getColor(R.color.menu_button_pressed_color));
			break;
		default:
			break;
		}
	}
	
}
