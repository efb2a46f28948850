// Stands in for OkGo's PostRequest (com.lzy.net:okgo, not served): a POST whose body is the given bytes.
package com.lzy.okgo.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private byte[] bytes = new byte[0];

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upBytes(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    @Override
    Request.Builder newRequest() {
        return new Request.Builder().url(url).post(RequestBody.create(OCTET_STREAM, bytes));
    }
}
