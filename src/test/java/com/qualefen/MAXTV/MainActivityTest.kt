/*
 * Drives MainActivity's "maxtv/volume_keys" channel as Dart would, under Robolectric with
 * in-process channel stubs, and checks which volume key presses the activity consumes, how they
 * move the music stream and what it reports back to Dart.
 */
package com.qualefen.MAXTV

import android.media.AudioManager
import android.media.AudioManager.STREAM_MUSIC
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_VOLUME_DOWN
import android.view.KeyEvent.KEYCODE_VOLUME_UP

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
    /**
     * JUnit builds a fresh instance for each test, so each test starts at music volume 5 and can
     * step it both ways.
     */
    private val audio = activity.getSystemService(AudioManager::class.java)!!.apply { setStreamVolume(STREAM_MUSIC, 5, 0) }

    private fun call(method: String, arguments: Any? = null) = messenger.send("maxtv/volume_keys", method, arguments)

    /**
     * The infix and does not short-circuit, so both events are always dispatched; the result is
     * true only if both are handled.
     */
    private fun press(keyCode: Int) = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) and
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))

    @Test
    fun heldVolumeKeysMoveMusicVolumeAndTellDart() {
        assertEquals("success", call("acquire"))
        assertTrue(press(KEYCODE_VOLUME_UP))
        assertEquals(6, audio.getStreamVolume(STREAM_MUSIC))
        assertTrue(press(KEYCODE_VOLUME_DOWN))
        assertEquals(5, audio.getStreamVolume(STREAM_MUSIC))
        // Two presses make four key events but two messages, one per press.
        assertEquals(listOf("volumeKey", "volumeKey"), messenger.toDart)
        assertFalse(press(KeyEvent.KEYCODE_ENTER))
    }

    @Test
    fun holdsNestReleasesStopAtZeroUnheldKeysPassOn() {
        assertFalse(press(KEYCODE_VOLUME_UP))
        call("acquire")
        call("setSuppress", true)
        call("release")
        assertTrue(press(KEYCODE_VOLUME_UP))
        call("setSuppress", "yes")
        assertFalse(press(KEYCODE_VOLUME_UP))
        // This release comes with no hold left; the single acquire below must still make the next
        // press handled, so a surplus release may not leave a debt.
        call("release")
        call("setSuppress")
        call("acquire")
        assertTrue(press(KEYCODE_VOLUME_DOWN))
        assertEquals(5, audio.getStreamVolume(STREAM_MUSIC))
        assertEquals("notImplemented", call("volumeUp"))
    }
}
