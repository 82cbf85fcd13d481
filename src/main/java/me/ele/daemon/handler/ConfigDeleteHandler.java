/*
 * Removes one key from the shared runtime configuration and answers with an empty body: 200 after
 * the removal, or 400 when no key parameter is given.
 */
package me.ele.daemon.handler;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.util.List;
import java.util.Map;

import me.ele.config.RuntimeConfig;
import me.ele.netty.server.http.OneResponseHandler;

/**
 * 删除Daemon配置的接口。
 */
public class ConfigDeleteHandler extends OneResponseHandler {
    @Override
    protected FullHttpResponse handle(HttpRequest httpRequest, Map<String, List<String>> params,
                                      ByteBuf byteBuf) throws Exception {
        String key = getParam(params, "key");

        HttpResponseStatus status = HttpResponseStatus.OK;
        // A null key leaves the configuration untouched and only switches the status to 400.
        if (key == null) {
            status = HttpResponseStatus.BAD_REQUEST;
        } else {
            RuntimeConfig.get().remove(key);
        }

        FullHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status);
        // The body is Netty's empty buffer, so Content-Length is 0; sending it lets a keep-alive
        // client see where the response ends.
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, httpResponse.content().readableBytes());

        return httpResponse;
    }
}
