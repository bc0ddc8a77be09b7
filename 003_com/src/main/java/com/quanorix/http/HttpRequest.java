package com.quanorix.http;

/**
 * One request of the channel SDK's reporting: address, method and body.
 */
public class HttpRequest {
    final String url;
    final String method;
    final String body;

    private HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
    }

    public static class Builder {
        private final String url;
        private String method = "GET";
        private String body;

        public Builder(String url) {
            this.url = url;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
