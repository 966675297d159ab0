/*
 * Stand-in for PodEngine's Episode (com.icosillion.podengine), which no registry serves: reads
 * one <item> of an RSS 2.0 feed parsed by Podcast.
 */
package com.icosillion.podengine.models;

import com.icosillion.podengine.exceptions.MalformedFeedException;

import org.w3c.dom.Element;

import java.net.MalformedURLException;
import java.net.URL;

/** An episode of a podcast: an RSS item. */
public class Episode {
    private static final String ITUNES_NS = "http://www.itunes.com/dtds/podcast-1.0.dtd";

    private final Element item;

    Episode(Element item) {
        this.item = item;
    }

    /** The title, or null when the item has only a description. */
    public String getTitle() throws MalformedFeedException {
        return titleOrDescription("title");
    }

    /** The description, or null when the item has only a title. */
    public String getDescription() throws MalformedFeedException {
        return titleOrDescription("description");
    }

    private String titleOrDescription(String name) throws MalformedFeedException {
        if (Podcast.child(item, null, "title") == null && Podcast.child(item, null, "description") == null) {
            throw new MalformedFeedException("An item needs a title or a description");
        }
        return Podcast.text(item, null, name);
    }

    /** The item's guid, or null. */
    public String getGUID() {
        return Podcast.text(item, null, "guid");
    }

    /** The media file, or null when the item has none. */
    public Enclosure getEnclosure() throws MalformedFeedException {
        Element e = Podcast.child(item, null, "enclosure");
        if (e == null) return null;
        if (e.getAttribute("url").isEmpty()) throw new MalformedFeedException("Enclosure without url");
        return new Enclosure(e);
    }

    /** The item's iTunes tags. */
    public ITunesInfo getITunesInfo() {
        return new ITunesInfo();
    }

    /** An item's enclosure: the media file's address. */
    public static class Enclosure {
        private final Element element;

        Enclosure(Element element) {
            this.element = element;
        }

        public URL getURL() throws MalformedURLException {
            return new URL(element.getAttribute("url"));
        }
    }

    /** The iTunes tags of an item. */
    public class ITunesInfo {
        /** The episode's image ({@code <itunes:image href>}), or null. */
        public URL getImage() throws MalformedURLException {
            Element e = Podcast.child(item, ITUNES_NS, "image");
            return e == null || e.getAttribute("href").isEmpty() ? null : new URL(e.getAttribute("href"));
        }
    }
}
