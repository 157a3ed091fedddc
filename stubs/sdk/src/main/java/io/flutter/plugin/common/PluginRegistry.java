// Stand-in for the Flutter plugin API, which no registry serves: what a plugin is registered with.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();
    }
}
