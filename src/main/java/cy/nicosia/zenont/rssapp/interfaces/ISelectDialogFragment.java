package cy.nicosia.zenont.rssapp.interfaces;

import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;

public interface ISelectDialogFragment {
	
	/** Apply the filter mode selected by the user
	 * @param selected
	 */
	public void executeFilterAction(ArrayFilterManager.ArrayFilterMode selected);

}
