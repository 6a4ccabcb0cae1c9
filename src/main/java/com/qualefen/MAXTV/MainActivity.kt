/*
 * Lets the Flutter side take over the hardware volume keys through a method channel. Dart calls
 * acquire, release or setSuppress to raise or lower a shared counter. While that counter is above
 * zero, dispatchKeyEvent consumes volume key events, changes the media volume itself and sends
 * volumeKey back to Dart.
 */
package com.qualefen.MAXTV

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    private val volumeKeysChannel = "maxtv/volume_keys"
    /**
     * A counter rather than a flag, so each acquirer needs its own release; two acquires and one
     * release leave it at 1, still suppressed.
     */
    private var suppressCount = 0
    private var channel: MethodChannel? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, volumeKeysChannel).also { ch ->
            ch.setMethodCallHandler { call, result ->
                when (call.method) {
                    "acquire" -> {
                        suppressCount++
                        result.success(null)
                    }
                    "release" -> {
                        // Never drops below zero, so extra releases are ignored.
                        if (suppressCount > 0) suppressCount--
                        result.success(null)
                    }
                    "setSuppress" -> {
                        val suppress = call.arguments as? Boolean
                        // A null or non-Boolean argument counts as false and releases.
                        if (suppress == true) suppressCount++ else if (suppressCount > 0) suppressCount--
                        result.success(null)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }

    // While suppressed, volume keys adjust the media stream directly and notify Flutter instead of the system UI handling them.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (suppressCount > 0) {
            val delta = when (event.keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> AudioManager.ADJUST_RAISE
                KeyEvent.KEYCODE_VOLUME_DOWN -> AudioManager.ADJUST_LOWER
                else -> null
            }
            if (delta != null) {
                // Held keys repeat ACTION_DOWN, so each repeat adjusts again.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // Flags 0 keep the system volume panel hidden.
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, delta, 0)
                    channel?.invokeMethod("volumeKey", null)
                }
                // Key-up is consumed too, so the system never sees half a press.
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
