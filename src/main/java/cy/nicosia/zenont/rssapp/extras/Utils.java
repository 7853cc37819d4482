/*
 * Static helpers: a string array stored as one JSON text and read back, a test for whether a link
 * points to an image, and a ready-made intent for sending an email.
 */
package cy.nicosia.zenont.rssapp.extras;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class Utils {

	/**
	 * Flattens an array into one JSON text; convertStringToArray gives the array back.
	 */
	public static String convertArrayToString(String[] array) {
		return new JSONArray(Arrays.asList(array)).toString();
	}

	/**
	 * Malformed text gives an empty array instead of an exception, so a bad stored value reads as
	 * no entries; for example, ["a","b"] gives {"a","b"}.
	 */
	public static String[] convertStringToArray(String string) {
		try {
			JSONArray json = new JSONArray(string);
			String[] array = new String[json.length()];
			for (int i = 0; i < array.length; i++) {
				array[i] = json.getString(i);
			}
			return array;
		} catch (JSONException e) {
			return new String[0];
		}
	}

	/**
	 * Whether the link's path ends in an extension that SupportedImageFormats supports.
	 */
	public static boolean linkContainsImage(String url) {
		String path = Uri.parse(url).getPath();
		// The last dot must come after the last slash, so "/img/photo" and "/a.b/c" are not
		// images; the query is not part of the path, so "/castle.png?size=large" still ends in
		// "png".
		if (path == null || path.lastIndexOf('.') < path.lastIndexOf('/')) {
			return false;
		}
		return SharedProperties.SupportedImageFormats.isSupported(path.substring(path.lastIndexOf('.') + 1));
	}

	public static Intent newEmailIntent(Context context, String to, String subject, String body, String cc) {
		// The recipient and cc extras are arrays, as ACTION_SEND expects, and the message/rfc822
		// type lets only mail apps offer to handle the intent.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		intent.setType("message/rfc822");
		return intent;
	}
}
