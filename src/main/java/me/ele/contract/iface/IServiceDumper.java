/*
 * Contract for returning any object that describes the service's state.
 */
package me.ele.contract.iface;

/**
 * 服务信息导出，返回的对象会以JSON输出。
 */
public interface IServiceDumper {
    Object dumpInfo();
}
