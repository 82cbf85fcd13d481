/*
 * Reports service health as a response with no body: 200 when the injected checker says the
 * service is available, 503 otherwise.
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

import lombok.AllArgsConstructor;
import lombok.NonNull;

import me.ele.contract.iface.IServiceChecker;
import me.ele.netty.server.http.OneResponseHandler;

@AllArgsConstructor
public class HeartbeatHandler extends OneResponseHandler {

    /**
     * Lombok's generated constructor rejects a null checker with NullPointerException.
     */
    @NonNull
    private final IServiceChecker checker;

    @Override
    protected FullHttpResponse handle(HttpRequest httpRequest, Map<String, List<String>> params,
                                      ByteBuf byteBuf) throws Exception {
        // The checker is queried on every request, so the status reflects the service's state at
        // that moment.
        FullHttpResponse httpResponse = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                checker.isAvailable() ? HttpResponseStatus.OK : HttpResponseStatus.SERVICE_UNAVAILABLE);
        // The response has no body, so Content-Length is 0.
        httpResponse.headers().set(HttpHeaders.Names.CONTENT_LENGTH, httpResponse.content().readableBytes());
        return httpResponse;
    }
}
