/*
 * ArrayFilterManager.notifyNewData calls dataUpdateCompleted on each registered listener.
 */
package cy.nicosia.zenont.rssapp.interfaces;

public interface INotifyData {
	
	public void dataUpdateCompleted();

	public void dataUpdateInProgress();

}
