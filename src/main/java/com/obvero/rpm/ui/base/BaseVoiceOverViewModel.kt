/*
 * Holds one TextToSpeech engine plus readiness flags, and speaks single prompts or timed sequences
 * of options through it. init must run before initTts, because the engine's init callback sets the
 * language from the lateinit systemLocale. readyTTS turns true only after the engine reports
 * SUCCESS and accepts that language; until then both speak methods return false without touching
 * the engine. Sequences are RxJava chains kept in compositeDisposable, so clearSpeak can cancel
 * pending options and also stop the engine.
 */
package com.obvero.rpm.ui.base

import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.local.prefs.SharedPrefs
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@HiltViewModel
class BaseVoiceOverViewModel @Inject constructor(
    var sharedPrefs: SharedPrefs
) : ViewModel() {
    companion object {
        private const val INFO_UTTERANCE_ID = "_info_id"
        private const val FINISH_UTTERANCE_ID = "finish_survey"
        private const val SPEECH_REQUEST_CODE = 0
    }

    var readyTTS: Boolean = false
    var readySpeechToText: Boolean = false
    lateinit var textToSpeech: TextToSpeech
    lateinit var systemLocale: Locale
    val compositeDisposable = CompositeDisposable()
    var currentVoiceOverEnable = true

    fun init(currentLocale: Locale) {
        // The voice-over preference defaults to true when the key has never been stored.
        currentVoiceOverEnable = sharedPrefs.getBoolean("_is_voice_over_enable", true)
        systemLocale = currentLocale
    }

    /**
     * Any earlier engine is shut down before a new one replaces it. The callback gets true
     * whenever the engine started, even if the language is unsupported and readyTTS stays false.
     */
    fun initTts(context: Context, callback: (Boolean) -> Any) {
        if (::textToSpeech.isInitialized)
            textToSpeech.shutdown()
        textToSpeech = TextToSpeech(context) { initLang ->
            if (initLang == TextToSpeech.SUCCESS)
                setTextToSpeechLanguage()
            callback.invoke(initLang == TextToSpeech.SUCCESS)
        }
    }


    private fun setTextToSpeechLanguage() {
        val initLang: Int = textToSpeech.setLanguage(systemLocale)
        if (initLang == TextToSpeech.LANG_NOT_SUPPORTED || initLang == TextToSpeech.LANG_MISSING_DATA)
            // Both flags always get the same value, so speech recognition is offered only when the
            // TTS language check passes.
            readySpeechToText = false.also { readyTTS = false }
        else {
            readySpeechToText = true.also { readyTTS = true }
            textToSpeech.voice.locale
        }
    }

    /**
     * Returns true only when the text was handed to the engine. Only isFlush == true flushes;
     * false and null both queue, e.g. isFlush = null gives QUEUE_ADD.
     */
    fun doSpeak(
        text: String?,
        utteranceId: String? = INFO_UTTERANCE_ID,
        isFlush: Boolean? = true
    ) =
        if (text.isNullOrEmpty() || !readyTTS)
            false
        else {
            textToSpeech.speak(
                text,
                if (isFlush != true) TextToSpeech.QUEUE_ADD else TextToSpeech.QUEUE_FLUSH,
                null,
                utteranceId
            )
            true
        }

    /**
     *
     * @param texts: Texts to speak
     * @param utteranceId: Id of the message we speak.
     * @param isFlush: if [isFlush] is true, the current playing sound is dropped before the new messages.
     * If false, the new messages will be queued.
     * @return false if no message was queued to speak
     */
    fun doSpeakTheOption(
        texts: List<String>,
        utteranceId: String? = INFO_UTTERANCE_ID,
        isFlush: Boolean = false
    ): Boolean {
        if (!readyTTS) return false
        // Flushing comes before the empty check, so an empty list with isFlush = true still stops
        // current speech and returns false.
        if (isFlush) clearSpeak()
        if (texts.isEmpty()) return false

        var observable: Completable = Completable.complete()
        // Each deferred step starts its 500 ms delay only after the previous step completes, so
        // three options are queued about 0.5 s, 1 s and 1.5 s after subscribing. onSpeakerDone
        // therefore sees the caller's id only once the last option finishes.
        texts.forEachIndexed { index, currentOption ->
            observable = observable.andThen(Completable.defer {
                Single.just(1)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .map {
                        // Only the last option carries the caller's utterance id
                        doSpeak(
                            currentOption,
                            if (index == texts.lastIndex) utteranceId else null,
                            false
                        )
                    }
                    .ignoreElement()
            })
        }
        // Keeping the subscription in the composite lets clearSpeak cancel options whose delay has
        // not yet run.
        val disposable = observable.subscribe()
        compositeDisposable.add(disposable)
        return true
    }

    /**
     * clear disposes pending chains but keeps the composite usable for later calls; stop is
     * guarded by readyTTS, which is only true once the engine exists.
     */
    fun clearSpeak() {
        compositeDisposable.clear()
        if (readyTTS)
            textToSpeech.stop()
    }

    override fun onCleared() {
        super.onCleared()
        clearSpeak()
        // The engine may never have been created if initTts was not called.
        if (::textToSpeech.isInitialized)
            textToSpeech.shutdown()
    }
}
