/*
 * Models search suggestions nested under gossip.results; each result's key is one suggested search
 * word.
 */
package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/** Search suggestions: {@code {gossip:{results:[{key}]}}}. */
public class ThinkBeans {
    public GossipBean gossip;

    public GossipBean getGossip() { return gossip; }

    public static class GossipBean {
        public List<ResultsBean> results;

        public List<ResultsBean> getResults() { return results; }

        public static class ResultsBean {
            /**
             * The suggested text itself; it is the only field a result carries.
             */
            public String key;

            public String getKey() { return key; }
        }
    }
}
