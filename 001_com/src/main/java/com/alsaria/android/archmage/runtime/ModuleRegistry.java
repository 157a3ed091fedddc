/*
 * Registry that hands out one route filter, one init monitor and one performance monitor. The
 * registry itself is a lazily created singleton, and each getter caches, on its first call, the
 * instance held by a private holder subclass of the matching type.
 */
package com.alsaria.android.archmage.runtime;

/**
 * 模块、服务注册点
 */
public class ModuleRegistry {

    private ModuleRegistry() {
    }

    /**
     * This class is loaded only when getInstance first touches it, and class initialization builds
     * the registry exactly once.
     */
    private static final class InstanceHolder {
        private static final ModuleRegistry instance = new ModuleRegistry();
    }

    public static ModuleRegistry getInstance() {
        return InstanceHolder.instance;
    }

    private RouteFilter routeFilter;//路由过滤器
    private InitMonitor initMonitor;//初始化监视器
    private PerformanceMonitor performanceMonitor;//性能监视器

    /**
     * 获取路由过滤器
     */
    public RouteFilter getRouteFilter(){
        // The cached field and the holder's static field point to the same object, so every call
        // returns the one RouteFilterHolder instance.
        if (routeFilter == null) {
                    this.routeFilter = RouteFilterHolder.getInstance();
                }
        return routeFilter;
    }

    /**
     * 获取初始化监视器
     */
    public InitMonitor getInitMonitor(){
        if (initMonitor == null) {
            this.initMonitor = InitMonitorHolder.getInstance();
        }
        return initMonitor;
    }


    /**
     * 获取性能监视器
     */
    public PerformanceMonitor getPerformanceMonitor(){
        if (performanceMonitor == null) {
            this.performanceMonitor = PerformanceMonitorHolder.getProviderInstance();
        }
        return performanceMonitor;
    }


    /**
     * Each holder subclass only builds one instance of its base type in a static field when the
     * holder class is initialized.
     */
    private static class PerformanceMonitorHolder extends PerformanceMonitor {
        private static PerformanceMonitorHolder instance = new PerformanceMonitorHolder();

        private static PerformanceMonitorHolder getProviderInstance() {
            return instance;
        }

    }

    private static class InitMonitorHolder extends InitMonitor{
        private static InitMonitorHolder instance = new InitMonitorHolder();

        private static InitMonitorHolder getInstance() {
            return instance;
        }
    }

    private static class RouteFilterHolder extends RouteFilter{
        private static RouteFilterHolder instance = new RouteFilterHolder();

        private static RouteFilterHolder getInstance() {
            return instance;
        }

    }
}
