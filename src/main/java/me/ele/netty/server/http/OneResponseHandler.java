/*
 * Base for handlers that turn one aggregated request into exactly one response. channelRead0
 * decodes the query parameters from the URI and passes them, the request and its body to the
 * subclass's handle, then writes and flushes the result. Being sharable, one instance can sit in
 * many connection pipelines at once.
 */
package me.ele.netty.server.http;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.util.List;
import java.util.Map;

/**
 * 每个请求回写一个响应的Handler基类，可被多个连接共享。
 */
@ChannelHandler.Sharable
public abstract class OneResponseHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) throws Exception {
        Map<String, List<String>> params = new QueryStringDecoder(request.uri()).parameters();
        // SimpleChannelInboundHandler releases the request after this returns, so handle must not
        // keep the content buffer.
        ctx.writeAndFlush(handle(request, params, request.content()));
    }

    protected abstract FullHttpResponse handle(HttpRequest httpRequest, Map<String, List<String>> params,
                                               ByteBuf content) throws Exception;

    /**
     * 参数的第一个值，没有时为null。
     */
    protected String getParam(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        // Only the first value counts: for "?key=a&key=b" this returns "a".
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
