// Stand-in for the Flutter plugin API, which no registry serves: a named channel between Dart and
// the app. Calls from Dart reach the handler; with no Flutter engine here, calls to Dart go
// nowhere.
package io.flutter.plugin.common;

public class MethodChannel {
    private MethodCallHandler handler;

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
    }

    public MethodChannel(BinaryMessenger messenger, String name) {
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    public void invokeMethod(String method, Object arguments) {
    }
}
