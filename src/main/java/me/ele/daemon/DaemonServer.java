/*
 * Builds the daemon's HTTP server around one routing handler that dispatches each request by
 * method and path to a daemon handler. Heartbeat, the application dump, the SOA dump and config
 * reads are GET routes, while config writes and removals use PUT and DELETE on the same config
 * path. The router is constructed with a default handler carrying 400 Bad Request. The private
 * constructor passes that router to the HttpServer base class.
 */
package me.ele.daemon;

import io.netty.channel.ChannelHandler;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;

import me.ele.contract.iface.IServiceChecker;
import me.ele.contract.iface.IServiceDumper;
import me.ele.daemon.handler.ConfigDeleteHandler;
import me.ele.daemon.handler.ConfigGetHandler;
import me.ele.daemon.handler.ConfigPutHandler;
import me.ele.daemon.handler.DumpHandler;
import me.ele.daemon.handler.HeartbeatHandler;
import me.ele.netty.server.http.DefaultHandler;
import me.ele.netty.server.http.HttpServer;
import me.ele.netty.server.http.HttpServerUrlHandler;

public class DaemonServer extends HttpServer {

    public DaemonServer(IServiceChecker serviceChecker, IServiceDumper appDumper, IServiceDumper soaDumper) {
        // Both dump paths use the same DumpHandler class and differ only in the dumper passed in,
        // so appDumper and soaDumper must not be swapped; a null checker or dumper fails here
        // through Lombok's @NonNull checks.
        this(new HttpServerUrlHandler(new DefaultHandler(HttpResponseStatus.BAD_REQUEST))
                .register(HttpMethod.GET, DaemonConsts.HEARTBEAT_URI, new HeartbeatHandler(serviceChecker))
                .register(HttpMethod.GET, DaemonConsts.APP_DUMP_URI, new DumpHandler(appDumper))
                .register(HttpMethod.GET, DaemonConsts.SOA_DUMP_URI, new DumpHandler(soaDumper))
                .register(HttpMethod.GET, DaemonConsts.CONFIG_URI, new ConfigGetHandler())
                .register(HttpMethod.PUT, DaemonConsts.CONFIG_URI, new ConfigPutHandler())
                .register(HttpMethod.DELETE, DaemonConsts.CONFIG_URI, new ConfigDeleteHandler())
        );
    }

    private DaemonServer(ChannelHandler channelHandler) {
        // The lambda adds the single router as the last stage of each channel's pipeline.
        super(0, ch -> ch.pipeline().addLast(channelHandler));
    }
}
