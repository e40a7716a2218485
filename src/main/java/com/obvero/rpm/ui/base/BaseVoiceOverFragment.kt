package com.obvero.rpm.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.UtteranceProgressListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import java.util.Locale
import timber.log.Timber

/**
 *
 * This class manage the TextToSpeech logic.
 *
 * All fragment/activity must extend this class if we need a support for TextToSpeech in the screen.
 *
 */
abstract class BaseVoiceOverFragment : BaseFragment() {
    /**
     * Shared through the activity, so every voice-over fragment in it uses one engine, and
     * clearSpeak from any of them also stops the others' speech.
     */
    private val baseVoiceOverViewModel: BaseVoiceOverViewModel by activityViewModels()

    abstract fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    abstract fun loadData()
    abstract fun isUseTextToSpeak(): Boolean
    open fun onSpeakerDone(utteranceId: String?) {}
    open fun onVoiceAnswerResponse(spokenText: String) { }
    private val userSelectedLanguage: Locale
        get() {
            val baseActivity = requireActivity() as BaseActivity
            return baseActivity.getCurrentLanguage()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        initView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initTts, because setting the engine language reads the lateinit
        // systemLocale.
        baseVoiceOverViewModel.init(userSelectedLanguage)

        // loadData runs once on either path. With speech on, it waits for the engine's init
        // callback.
        if (isUseTextToSpeak() && baseVoiceOverViewModel.currentVoiceOverEnable)
            initTts()
        else {
            loadData()
        }
    }

    /**
     * loadData still runs when the engine fails to start, so the screen loads without speech. The
     * listener is only attached on success.
     */
    private fun initTts() =
        baseVoiceOverViewModel.initTts(requireContext()) { isSuccess ->
            if (isSuccess)
                setTtsListener()
            loadData()
        }

    /**
     *
     * @param text: Text to speak
     * @param utteranceId: Id of the message we speak, reported back in [onSpeakerDone].
     * @param isFlush: if [isFlush] is true, the current playing sound is dropped and the new message is played.
     * If false, the new message will be queued.
     */
    fun doSpeak(
        text: String?,
        utteranceId: String? = null,
        isFlush: Boolean? = true
    ) = baseVoiceOverViewModel.doSpeak(text, utteranceId, isFlush)

    /**
     *
     * @param texts: Texts to speak
     * @param utteranceId: Id of the message we speak, reported back in [onSpeakerDone].
     * @param isFlush: if [isFlush] is true, the current playing sound is dropped before the new messages.
     * If false, the new messages will be queued.
     * @return false if no message was queued to speak
     */
    fun doSpeakTheOption(
        texts: List<String>,
        utteranceId: String? = null,
        isFlush: Boolean = false
    ): Boolean =
        baseVoiceOverViewModel.doSpeakTheOption(texts, utteranceId, isFlush)


    /**
     *
     * Set the listener we need when we speak with TextToSpeech. Cover all the state, currently only onDone is essential.
     */
    private fun setTtsListener() {
        // These callbacks may not run on the main thread, so onSpeakerDone overrides must not
        // touch views directly.
        baseVoiceOverViewModel.textToSpeech.setOnUtteranceProgressListener(object :
            UtteranceProgressListener() {

            override fun onStart(uterranceId: String?) {
                Timber.tag("LDEV").i("TT speak onStart for $uterranceId")
            }

            override fun onDone(utteranceId: String?) {
                onSpeakerDone(utteranceId)
            }

            override fun onError(utteranceId: String?) {
                Timber.tag("LDEV").i("TT speak onError for $utteranceId")
            }
        })
    }

    /**
     *
     * showing the SpeechRecognizer screen
     */
    fun displaySpeechRecognizer() {
        // This flag is set only when the engine accepted the language, so the recognizer is never
        // shown with voice-over off or when the engine failed.
        if (!baseVoiceOverViewModel.readySpeechToText) return
        // Create an intent that can start the Speech Recognizer activity
        val speechRecognizerIntent =
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                // Set model
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                // Set language
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, baseVoiceOverViewModel.systemLocale.toLanguageTag())
            }

        // Start the activity and wait for a result
        displaySpeechRecognizeResultLauncher.launch(speechRecognizerIntent)
    }

    /**
     * Registered in a property initializer, so it happens at construction, before the fragment is
     * created, as the result API requires.
     */
    private val displaySpeechRecognizeResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Take the first of the strings the recognizer thought it could have heard
                val spokenText: String? =
                    result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                        .let { results ->
                            if (results.isNullOrEmpty()) null else results[0]
                        }
                // Cancelled results and empty recognitions never reach onVoiceAnswerResponse. It
                // only gets non-empty text.
                if (spokenText.isNullOrEmpty()) return@registerForActivityResult
                onVoiceAnswerResponse(spokenText)
            }

        }

    /**
     * Stops current speech and drops option chains still waiting on their delay.
     */
    override fun onPause() {
        super.onPause()
        baseVoiceOverViewModel.clearSpeak()
    }

    override fun onDestroy() {
        super.onDestroy()
        baseVoiceOverViewModel.clearSpeak()
    }
}
