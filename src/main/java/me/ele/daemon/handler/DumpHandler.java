/*
 * Serves whatever the injected dumper reports as pretty-printed UTF-8 JSON with status 200. The
 * dumper is fixed at construction and asked for fresh data on every request.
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

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import me.ele.contract.iface.IServiceDumper;
import me.ele.netty.server.http.OneResponseHandler;
import me.ele.utils.json.JacksonHelper;

@AllArgsConstructor
public class DumpHandler extends OneResponseHandler {

    /**
     * Lombok generates a constructor that throws NullPointerException when the dumper is null.
     */
    @NonNull
    private final IServiceDumper dumper;

    @Override
    protected FullHttpResponse handle(HttpRequest httpRequest, Map<String, List<String>> params,
                                      ByteBuf byteBuf) throws Exception {
        // The dump is serialized before the response exists, so an exception from dumpInfo or from
        // Jackson leaves handle without any partial response being built.
        FullHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                Unpooled.wrappedBuffer(JacksonHelper.getPrettyMapper().writeValueAsString(dumper.dumpInfo()).getBytes(CharsetUtil.UTF_8)));
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_TYPE, "application/json; charset=utf-8");
        // The length is taken from the encoded buffer, so it counts UTF-8 bytes rather than
        // characters.
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, httpResponse.content().readableBytes());
        return httpResponse;
    }
}
