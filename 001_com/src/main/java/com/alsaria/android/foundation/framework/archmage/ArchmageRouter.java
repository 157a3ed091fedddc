/*
 * Dispatches "module/action" keys to per-module ArchmageService handlers. register maps a module
 * name to a handler class, and invoke splits the key at its first slash. It then takes the
 * module's single cached handler, creating it on first use, and passes it the action and
 * arguments. Both maps are guarded by the class lock, but the handler's own invoke runs outside
 * that lock. lookup, route, resolve, get and the endpoint and url methods all just forward to
 * invoke.
 */
package com.alsaria.android.foundation.framework.archmage;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls between modules by key "module/action": the module's registered ArchmageService handles
 * the action with the given arguments and its answer is returned.
 */
public final class ArchmageRouter {

    /**
     * Module name to handler class, filled by register; instances are made from these only when a
     * key for the module is first invoked.
     */
    private static final Map<String, Class<? extends ArchmageService>> handlerClasses = new HashMap<>();
    private static final Map<String, ArchmageService> handlers = new HashMap<>();

    private ArchmageRouter() {
    }

    public static synchronized void register(String module, Class<? extends ArchmageService> handlerClass) {
        handlerClasses.put(module, handlerClass);
        // Dropping the cached instance makes the next call create the newly registered class
        // instead of reusing a handler of the old one.
        handlers.remove(module);
    }

    /**
     * The handler is created on first use.
     *
     * @throws IllegalArgumentException if key is not "module/action" or no handler is registered for the module
     */
    public static Object invoke(String key, Object... args) {
        int slash = key == null ? -1 : key.indexOf('/');
        // Rejects a null key, a key with no slash, a leading slash or a trailing slash. For
        // example "pay/start" gives module "pay" and action "start", while "a/b/c" gives module
        // "a" and action "b/c".
        if (slash <= 0 || slash == key.length() - 1) {
            throw new IllegalArgumentException("Illegal key:" + key);
        }
        return handler(key.substring(0, slash)).invoke(key.substring(slash + 1), args);
    }

    private static synchronized ArchmageService handler(String module) {
        ArchmageService handler = handlers.get(module);
        if (handler == null) {
            Class<? extends ArchmageService> handlerClass = handlerClasses.get(module);
            if (handlerClass == null) {
                throw new IllegalArgumentException("No handler for module " + module);
            }
            try {
                // The handler class needs an accessible no-argument constructor; otherwise the
                // failure is rethrown as an IllegalStateException.
                handler = handlerClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + handlerClass.getName(), e);
            }
            handlers.put(module, handler);
        }
        return handler;
    }

    public static Object lookup(String key, Object... args) {
        return invoke(key, args);
    }

    public static Object route(String key, Object... args) {
        return invoke(key, args);
    }

    public static Object resolve(String key, Object... args) {
        return invoke(key, args);
    }

    public static Object get(String key, Object... args) {
        return invoke(key, args);
    }

    public static Object getEndpoint(String key, Object... args) {
        return invoke(key, args);
    }

    public static Object resolveEndpoint(String key, Object... args) {
        return invoke(key, args);
    }

    public static Object getUrl(String key, Object... args) {
        return invoke(key, args);
    }
}
