/*
 * Contract for a single yes/no answer on whether the service is available.
 */
package me.ele.contract.iface;

/**
 * 服务可用性检查，由使用Daemon的服务提供。
 */
public interface IServiceChecker {
    boolean isAvailable();
}
