package voice

import android.speech.tts.TextToSpeech
import com.zentafen.appconfig.AppKit

/**
 * 语音播报：用系统 TTS 朗读播单和安全提示。引擎就绪前的文字先排队，就绪后依次朗读。
 */
object VoiceBroadcaster {
    private var tts: TextToSpeech? = null
    private var ready = false
    private val pending = mutableListOf<String>()

    @Synchronized
    fun speak(text: String?) {
        if (text.isNullOrEmpty()) return
        if (ready) {
            tts?.speak(text, TextToSpeech.QUEUE_ADD, null, text.hashCode().toString())
            return
        }
        pending.add(text)
        if (tts == null) {
            tts = TextToSpeech(AppKit.get()) { status -> onReady(status) }
        }
    }

    fun play(text: String?) = speak(text)

    @Synchronized
    private fun onReady(status: Int) {
        if (status != TextToSpeech.SUCCESS) {
            tts?.shutdown()
            tts = null
            pending.clear()
            return
        }
        ready = true
        pending.forEach { tts?.speak(it, TextToSpeech.QUEUE_ADD, null, it.hashCode().toString()) }
        pending.clear()
    }
}
