package com.baidu.simeji.common.http.core.request;

/**
 * A GET request. The system property "simeji.push.server" (for example http://127.0.0.1:8080),
 * when set, takes the place of the scheme, host and port that the code names.
 */
public class HttpRequest {

    public final String url;

    public HttpRequest(String url) {
        String server = System.getProperty("simeji.push.server");
        this.url = server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }
}
