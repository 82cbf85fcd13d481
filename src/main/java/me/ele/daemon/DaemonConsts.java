/*
 * URI paths under which the daemon server registers its HTTP endpoints.
 */
package me.ele.daemon;

public interface DaemonConsts {
    String HEARTBEAT_URI = "/heartbeat";
    String SOA_DUMP_URI = "/soa";
    String APP_DUMP_URI = "/app";
    String CONFIG_URI = "/config";
}
