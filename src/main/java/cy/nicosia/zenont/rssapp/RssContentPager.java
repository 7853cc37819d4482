/*
 * ViewPager that logs setCurrentItem calls when SharedProperties.isDebug is set and then delegates
 * unchanged; it also holds a list of RSS items given through setExtras.
 */
package cy.nicosia.zenont.rssapp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;

import java.util.ArrayList;

import nl.matshofman.saxrssreader.RssItem;

public class RssContentPager extends ViewPager {
	public static final String TAG = "RssContentPager";
	private ArrayList<RssItem> content;
	
	public RssContentPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RssContentPager(Context context) {
		super(context);
	}
		
	@Override
	public void setCurrentItem(int item) {
		if (SharedProperties.isDebug) {
			Log.d(TAG, "Setting current item in custom viewpager");
		}
		
	    super.setCurrentItem(item);

	}
	
	/**
	 * Stores the caller's list reference itself, so later changes to that list are seen here.
	 */
	public void setExtras(ArrayList<RssItem> rssItems) {
		content = rssItems;
	}
	
}
