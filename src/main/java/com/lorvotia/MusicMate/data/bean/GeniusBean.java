/*
 * Gson fills this nested chain of holders. Any level may be null when its key is absent, so
 * reaching a url means checking meta, response, hits and each result in turn.
 */
package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/** A lyrics search: {@code {meta:{status}, response:{hits:[{result:{url}}]}}}. */
public class GeniusBean {
    public MetaBean meta;
    public ResponseBean response;

    public MetaBean getMeta() { return meta; }
    public ResponseBean getResponse() { return response; }

    public static class MetaBean {
        /**
         * Set from the JSON meta.status; 0 when the key is missing.
         */
        public int status;

        public int getStatus() { return status; }
    }

    public static class ResponseBean {
        public List<HitsBean> hits;

        public List<HitsBean> getHits() { return hits; }

        public static class HitsBean {
            public ResultBean result;

            public ResultBean getResult() { return result; }

            public static class ResultBean {
                public String url;

                public String getUrl() { return url; }
            }
        }
    }
}
