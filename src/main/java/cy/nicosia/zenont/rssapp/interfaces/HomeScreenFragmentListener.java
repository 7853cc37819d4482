package cy.nicosia.zenont.rssapp.interfaces;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;

/**
 * This interface must be implemented by any activity that wants to handle
 * interaction events of the home screen fragments.
 *
 */
public interface HomeScreenFragmentListener {
	
	/** Manage on click events - Default implementation
	 * @param feedtype
	 * @param arrayFilterMode
	 * @param item
	 */
	public void onRssItemSelected(SharedProperties.FeedType feedtype, ArrayFilterManager.ArrayFilterMode arrayFilterMode, int item);
	
	/** Manage on click events - Custom implementation
	 * @param feedtype
	 * @param arrayFilterMode
	 * @param item
	 */
	public void onCustomRssItemSelected(SharedProperties.FeedType feedtype, ArrayFilterManager.ArrayFilterMode arrayFilterMode, int item);
	
	/** Switch HomeScreenFragment to the given home screen
	 * @param hsf
	 */
	public void switchFragment(SharedProperties.HomeScreen hsf);
	
	/**
	 * Takes no arguments, so any state it needs must be kept by the implementing activity.
	 */
	public void trackBack();

}
