package cy.nicosia.zenont.rssapp.extras;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The image of an item: where it comes from, its file extension and the item it belongs to. Its
 * hash comes from its source, so a copy rebuilt from the database has the same hash.
 */
public class RssItemImage {
	private String source;
	private String ext;
	private String rssItemHash;

	public RssItemImage(String source, String ext, String rssItemHash) {
		this.source = source;
		this.ext = ext;
		this.rssItemHash = rssItemHash;
	}

	public String getHash() {
		return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
	}

	public String getSource() {
		return source;
	}

	public String getExt() {
		return ext;
	}

	public String getRssItemHash() {
		return rssItemHash;
	}
}
