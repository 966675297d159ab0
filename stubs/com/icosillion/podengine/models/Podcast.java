/*
 * Stand-in for PodEngine's Podcast (com.icosillion.podengine), which no registry serves: parses
 * an RSS 2.0 podcast feed, given as text or fetched from its URL, with the JDK's XML parser.
 */
package com.icosillion.podengine.models;

import com.icosillion.podengine.exceptions.MalformedFeedException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** A podcast: the channel of an RSS feed and its items as episodes. */
public class Podcast {
    private final Element channel;

    /** Parses the feed's XML text. */
    public Podcast(String feedXml) throws MalformedFeedException {
        try {
            channel = parse(new InputSource(new StringReader(feedXml)));
        } catch (IOException e) {
            throw new MalformedFeedException("Unreadable feed", e);
        }
    }

    /** Fetches the feed at {@code feedURL} and parses it. */
    public Podcast(URL feedURL) throws MalformedFeedException, IOException {
        try (InputStream in = feedURL.openStream()) {
            channel = parse(new InputSource(in));
        }
    }

    private static Element parse(InputSource source) throws MalformedFeedException, IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(source).getDocumentElement();
        } catch (SAXException | ParserConfigurationException e) {
            throw new MalformedFeedException("Feed is not well-formed XML", e);
        }
        Element channel = "rss".equals(root.getLocalName()) ? child(root, null, "channel") : null;
        if (channel == null) {
            throw new MalformedFeedException("Not an RSS feed: <" + root.getTagName() + ">");
        }
        return channel;
    }

    /** The channel's title, which RSS requires. */
    public String getTitle() throws MalformedFeedException {
        String title = text(channel, null, "title");
        if (title == null) throw new MalformedFeedException("Feed has no title");
        return title;
    }

    /** The feed's items, in feed order. */
    public List<Episode> getEpisodes() {
        List<Episode> episodes = new ArrayList<>();
        for (Node n = channel.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "item".equals(n.getLocalName()) && n.getNamespaceURI() == null) {
                episodes.add(new Episode((Element) n));
            }
        }
        return episodes;
    }

    /** The first child element of {@code parent} with this namespace (null: none) and name. */
    static Element child(Element parent, String namespace, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())
                    && (namespace == null ? n.getNamespaceURI() == null : namespace.equals(n.getNamespaceURI()))) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The trimmed text of that child, or null when it is absent. */
    static String text(Element parent, String namespace, String name) {
        Element e = child(parent, namespace, name);
        return e == null ? null : e.getTextContent().trim();
    }
}
