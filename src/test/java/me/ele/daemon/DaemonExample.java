/*
 * Starts a DaemonServer whose checker always reports available, whose first dumper reports JVM
 * name, uptime and used heap, and whose second returns the program arguments, then prints the port
 * and blocks.
 */
package me.ele.daemon;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 示例：像服务那样启动DaemonServer，soa导出程序参数中的服务名，Ctrl-C停止。
 */
public class DaemonExample {
    public static void main(String[] args) throws Exception {
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        DaemonServer server = new DaemonServer(() -> true, () -> {
            // LinkedHashMap keeps the three entries in insertion order in the dump.
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", runtime.getName());
            info.put("uptimeMillis", runtime.getUptime());
            info.put("heapUsedBytes", ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed());
            return info;
        }, () -> Arrays.asList(args));
        server.start();
        System.out.println("DaemonServer listening on port " + server.getPort());
        // Joining the current thread never returns, so the JVM stays up until it is killed.
        Thread.currentThread().join();
    }
}
