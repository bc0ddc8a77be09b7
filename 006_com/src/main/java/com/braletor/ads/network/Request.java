/*
 * Carries one ad server call from the Builder to NetWorkTools.enqueue, which reads the
 * package-private fields directly; nothing changes the fields after build.
 */
package com.braletor.ads.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the ad server: url, method (GET or POST), headers and a text body.
 */
public class Request {
    final String url;
    final String method;
    final Map<String, String> headers;
    final String body;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        // The builder's map itself is kept, so a header added to the builder after build also
        // shows in this request.
        headers = builder.headers;
        body = builder.body;
    }

    public static class Builder {
        private final String url;
        /**
         * GET by default; enqueue sends a body only for POST.
         */
        private String method = "GET";
        /**
         * Keeps insertion order; adding a name again replaces its earlier value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * Empty by default, so a POST without addBody sends an empty body.
         */
        private String body = "";

        public Builder(String url) {
            this.url = url;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder addBody(String body) {
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
