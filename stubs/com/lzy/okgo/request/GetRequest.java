// Stands in for OkGo's GetRequest (com.lzy.net:okgo, not served): a GET with its params in the query string.
package com.lzy.okgo.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    private final HttpUrl.Builder query;

    public GetRequest(String url) {
        super(url);
        query = HttpUrl.parse(url).newBuilder();
    }

    public GetRequest params(String key, Object value) {
        query.addQueryParameter(key, String.valueOf(value));
        return this;
    }

    @Override
    Request.Builder newRequest() {
        return new Request.Builder().url(query.build()).get();
    }
}
