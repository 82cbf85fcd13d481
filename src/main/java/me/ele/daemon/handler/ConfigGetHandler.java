/*
 * Returns runtime configuration as pretty-printed UTF-8 JSON with status 200. With no key
 * parameter it returns the whole property map. With a key it returns a one-entry map for that key.
 */
package me.ele.daemon.handler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.util.CharsetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.config.RuntimeConfig;
import me.ele.netty.server.http.OneResponseHandler;
import me.ele.utils.json.JacksonHelper;

/**
 * 查看Daemon配置的接口。
 */
public class ConfigGetHandler extends OneResponseHandler {
    @Override
    protected FullHttpResponse handle(HttpRequest httpRequest, Map<String, List<String>> params,
                                      ByteBuf byteBuf) throws Exception {
        String key = getParam(params, "key");

        Map<String, String> config;
        if (key == null) {
            config = RuntimeConfig.get().getProperties();
        } else {
            // The requested key is always echoed, even when getProperty finds nothing for it; for
            // example, ?key=timeout yields a single "timeout" entry.
            config = new HashMap<>();
            config.put(key, RuntimeConfig.get().getProperty(key));
        }

        // The JSON is encoded to UTF-8 bytes first, so Content-Length counts bytes rather than
        // characters and non-ASCII values are still framed correctly.
        FullHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                Unpooled.wrappedBuffer(JacksonHelper.getPrettyMapper().writeValueAsString(config).getBytes(CharsetUtil.UTF_8)));
        httpResponse.headers()
                .set(HttpHeaders.Names.CONTENT_LENGTH, httpResponse.content().readableBytes())
                .set(HttpHeaders.Names.CONTENT_TYPE, "application/json; charset=utf-8");
        return httpResponse;
    }
}
