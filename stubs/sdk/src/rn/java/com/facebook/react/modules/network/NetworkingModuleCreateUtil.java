package com.facebook.react.modules.network;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Stand-in for the app's helper that sat in React Native's own package (it is neither in the tree
 * nor in React Native): it creates the "Networking" module that NetworkingReactPackage puts in
 * place of the core one, here React Native's own module on its default client.
 */
public final class NetworkingModuleCreateUtil {

    private NetworkingModuleCreateUtil() {
    }

    public static NetworkingModule create(ReactApplicationContext context) {
        return new NetworkingModule(context);
    }
}
