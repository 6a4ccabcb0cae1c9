// Stand-in for Flutter's method channels: both sides' calls are carried in process.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)

class BinaryMessenger {
    val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()
    val toDart = mutableListOf<String>()

    // The Dart side's call
    fun send(channel: String, method: String, arguments: Any?): String {
        var reply = ""
        handlers.getValue(channel).onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = "success" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        return reply
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.handlers[name] = handler
    }

    fun invokeMethod(method: String, arguments: Any?) {
        // Only records the method name and drops the arguments, whereas Flutter encodes the call
        // and sends it to Dart.
        messenger.toDart += method
    }
}
