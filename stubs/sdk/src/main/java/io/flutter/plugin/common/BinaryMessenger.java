// Stand-in for the Flutter plugin API, which no registry serves: the channel to the Dart side of a
// Flutter engine. No Flutter engine runs here.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
