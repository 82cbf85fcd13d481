/*
 * Routes each request by an exact string key of method, a space and path, such as "GET
 * /heartbeat". The key is looked up in a map filled by register, and the chosen handler's handle
 * produces the response. Any key that was never registered goes to the default handler.
 */
package me.ele.netty.server.http;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.NonNull;

/**
 * 按请求的方法和路径（不含查询串）分发到注册的Handler，没有注册的交给默认Handler。
 */
@AllArgsConstructor
public class HttpServerUrlHandler extends OneResponseHandler {

    @NonNull
    private final OneResponseHandler defaultHandler;

    private final Map<String, OneResponseHandler> handlers = new HashMap<>();

    public HttpServerUrlHandler register(HttpMethod method, String path, OneResponseHandler handler) {
        // Registering the same method and path again replaces the earlier handler; returning this
        // lets registrations chain.
        handlers.put(method + " " + path, handler);
        return this;
    }

    @Override
    protected FullHttpResponse handle(HttpRequest httpRequest, Map<String, List<String>> params,
                                      ByteBuf byteBuf) throws Exception {
        // Dropping the query string makes "/heartbeat?from=lb" match the key "GET /heartbeat".
        String path = new QueryStringDecoder(httpRequest.uri()).path();
        // Calling handle directly means the delegate writes nothing itself; this handler's
        // channelRead0 sends the response.
        return handlers.getOrDefault(httpRequest.method() + " " + path, defaultHandler)
                .handle(httpRequest, params, byteBuf);
    }
}
