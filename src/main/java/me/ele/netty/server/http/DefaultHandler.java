/*
 * Answers every request with one fixed HTTP/1.1 status and an empty body, ignoring the request
 * line, parameters and content.
 */
package me.ele.netty.server.http;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.NonNull;

/**
 * 以固定状态码和空内容回答任何请求。
 */
@AllArgsConstructor
public class DefaultHandler extends OneResponseHandler {

    @NonNull
    private final HttpResponseStatus status;

    @Override
    protected FullHttpResponse handle(HttpRequest httpRequest, Map<String, List<String>> params,
                                      ByteBuf byteBuf) throws Exception {
        FullHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status);
        // The new response's buffer is empty, so Content-Length is 0, which tells the client the
        // body is complete without closing the connection.
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, httpResponse.content().readableBytes());
        return httpResponse;
    }
}
