/*
 * Callback for adding or removing items, optionally animated, and signalling completion.
 */
package cy.nicosia.zenont.rssapp.interfaces;

public interface IFragmentCallback {
	
	
    public void addItem(Object item, boolean animate);
    
    
    public void removeItem(Object item, boolean animate);
    
    public void itemsCompleted();

}
