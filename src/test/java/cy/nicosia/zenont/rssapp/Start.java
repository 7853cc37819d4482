package cy.nicosia.zenont.rssapp;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from the manifest's launcher, as Android would, and prints the screen. It
 * asserts nothing; run it with: mvn test -Dtest=Start (the sample site served on port 8080).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AppHost.reset();
		Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		AppHost.settle();
		for (String text : AppHost.texts(activity.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
