/*
 * Models the server's notice-list answer. The status and data fields come from the response
 * wrapper, and data.system holds the notices. Each notice is also kept in the local database, and
 * setUnread is the one setter it has, so unread is the only field this code changes after parsing.
 */
package com.lorvotia.MusicMate.data.bean;

import java.io.Serializable;
import java.util.List;

/** The notice list: {@code {data:{system:[SystemBean]}}}. */
public class MessageBean {
    /**
     * Kept from the response but has no getter here; only data is read through getData.
     */
    public int status;
    public DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        public List<SystemBean> system;

        public List<SystemBean> getSystem() { return system; }

        /**
         * One notice; also stored in the local database (columns = field names) so that read
         * notices stay read. {@code unread} 1 = not read yet.
         */
        public static class SystemBean implements Serializable {
            public int id;
            public String effective_time;
            /**
             * An int flag rather than a boolean: 1 means not read yet, and setUnread writes the
             * new state before the notice is stored again.
             */
            public int unread;
            public String tp_main_title;
            public String own_flag;
            public String own_pid;
            public String own_sid;
            public String own_songname;

            public int getId() { return id; }
            public String getEffective_time() { return effective_time; }
            public int getUnread() { return unread; }
            public void setUnread(int unread) { this.unread = unread; }
            public String getTp_main_title() { return tp_main_title; }
            public String getOwn_flag() { return own_flag; }
            public String getOwn_pid() { return own_pid; }
            public String getOwn_sid() { return own_sid; }
            public String getOwn_songname() { return own_songname; }
        }
    }
}
