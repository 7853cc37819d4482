/*
 * Parses an RSS stream with a namespace-aware SAX parser, driving one handler that builds an item
 * between each item start and end tag. Text is gathered into one buffer that is cleared at every
 * start and end tag, so each field receives only its own text. Fields are matched by local name
 * alone, so prefixed tags such as content:encoded and dc:creator are read. Elements outside an
 * item are ignored.
 */
package nl.matshofman.saxrssreader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an RSS 2.0 document into an RssFeed: title, link, description, content:encoded,
 * dc:creator, guid, every category and pubDate of each item.
 */
public class RssReader extends DefaultHandler {

	private RssFeed rssFeed = new RssFeed();
	private RssItem rssItem;
	private ArrayList<String> categories;
	private StringBuilder text = new StringBuilder();

	public static RssFeed read(InputStream stream) throws SAXException, IOException {
		// A new handler for each call, so items and buffers from one stream never mix with
		// another's.
		RssReader handler = new RssReader();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(stream), handler);
		} catch (ParserConfigurationException e) {
			// Wrapped so callers handle only SAXException and IOException.
			throw new SAXException(e);
		}
		return handler.rssFeed;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("item".equals(localName)) {
			rssItem = new RssItem();
			// Categories collect here and go into the item only at its end tag.
			categories = new ArrayList<String>();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text node over several calls, so the pieces are appended.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (rssItem == null) {
			// Channel-level title, link and description arrive while no item is open and are
			// skipped.
			return;
		}
		String value = text.toString().trim();
		if ("item".equals(localName)) {
			rssItem.setCategory(categories.toArray(new String[categories.size()]));
			rssFeed.addRssItem(rssItem);
			rssItem = null;
		} else if ("title".equals(localName)) {
			rssItem.setTitle(value);
		} else if ("link".equals(localName)) {
			rssItem.setLink(value);
		} else if ("description".equals(localName)) {
			rssItem.setDescription(value);
		} else if ("encoded".equals(localName)) {
			rssItem.setContent(value);
		} else if ("creator".equals(localName)) {
			rssItem.setCreator(value);
		} else if ("guid".equals(localName)) {
			rssItem.setGuid(value);
		} else if ("category".equals(localName)) {
			// Every category is kept in order, while a repeated title or other single field
			// overwrites the earlier one.
			categories.add(value);
		} else if ("pubDate".equals(localName)) {
			rssItem.setPubDate(value);
		}
		// Cleared again after each end tag, so text between an item's child tags doesn't reach the
		// next field.
		text.setLength(0);
	}
}
