package cy.nicosia.zenont.rssapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The custom home screen. A deployment subclasses it and names its subclass in
 * R.string.custom_homescreen_fragment; this base shows R.layout.fragment_custom_homescreen.
 */
public class CustomHomeScreenFragment extends Fragment {

	public CustomHomeScreenFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_custom_homescreen, container, false);
	}
}
