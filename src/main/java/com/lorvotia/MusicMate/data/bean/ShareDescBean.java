/*
 * Holds the share link and text. Unlike most answers here, status is a String, so it is compared
 * as text such as "200".
 */
package com.lorvotia.MusicMate.data.bean;

/** The share text: {@code {status:"200", data:{link, text}}}. */
public class ShareDescBean {
    public String status;
    public DataBean data;

    public String getStatus() { return status; }
    public DataBean getData() { return data; }

    public static class DataBean {
        public String link;
        public String text;

        public String getLink() { return link; }
        public String getText() { return text; }
    }
}
