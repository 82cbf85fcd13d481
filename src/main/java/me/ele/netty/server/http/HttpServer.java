/*
 * Runs a Netty NIO server bound to one port, where each accepted connection's pipeline gets an
 * HTTP codec, then an aggregator that merges a request into one full message, then whatever the
 * caller's initializer adds. The group and channel exist only after start(), so getPort() and
 * stop() must come after it. stop() first closes the listening channel and waits, then shuts the
 * event loops down.
 */
package me.ele.netty.server.http;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;

import java.net.InetSocketAddress;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;

/**
 * HTTP服务器：每个连接先加上HTTP编解码和聚合，再交给initializer加入业务Handler。端口为0时使用空闲端口。
 */
@RequiredArgsConstructor
public class HttpServer {
    /**
     * 1024 * 1024 = 1,048,576 bytes, the largest request body the aggregator will assemble.
     */
    private static final int MAX_CONTENT_LENGTH = 1024 * 1024;

    private final int port;

    private final Consumer<Channel> initializer;

    private EventLoopGroup group;

    private Channel channel;

    public void start() throws InterruptedException {
        group = new NioEventLoopGroup();
        channel = new ServerBootstrap()
                .group(group)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(MAX_CONTENT_LENGTH));
                        initializer.accept(ch);
                    }
                })
                .bind(port).sync().channel();
    }

    /**
     * 实际监听的端口。
     */
    public int getPort() {
        // When bound to port 0 the system picks a free port, so only the bound address gives the
        // real number.
        return ((InetSocketAddress) channel.localAddress()).getPort();
    }

    public void stop() {
        channel.close().syncUninterruptibly();
        group.shutdownGracefully();
    }
}
