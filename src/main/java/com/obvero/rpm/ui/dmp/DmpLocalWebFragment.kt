/*
 * Hosts a WebView that loads local DMP HTML pages and connects them to the app in both directions.
 * loadData sets the title and subscribes to two activity-scoped view models. It then loads the
 * page right away, except for the review page, which loads only once the share view model reports
 * its review data ready. When a page finishes loading, MyWebViewClient matches its URL and pushes
 * data into it through callJs. The page calls back through methods exposed under the name
 * "android"; each one posts its work to the main-thread handler, then updates a view model,
 * navigates or finishes the activity. The binding exists only from initView to onDestroyView, so
 * anything touching it must run inside that window.
 */
package com.obvero.rpm.ui.dmp

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature

import com.obvero.core.data.api.request.DmpSelectResponse
import com.obvero.core.data.api.request.DmpSurvey
import com.obvero.core.data.api.request.DmpWebReminder
import com.obvero.core.data.api.request.PreConditionResponseModel
import com.obvero.core.data.api.request.SendVitalSignDeviceModel
import com.obvero.core.data.api.request.SubmittedInfo
import com.obvero.core.data.api.request.UserInfoForDmp
import com.obvero.core.data.local.db.entity.DmpRecord
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.exceptions.NoInternetConnection
import com.obvero.core.helper.GsonProvider
import com.obvero.core.helper.UnitConverter
import com.obvero.core.helper.extension.safeNavigate
import com.obvero.rpm.R
import com.obvero.rpm.data.event_models.LogOutEvent
import com.obvero.rpm.databinding.FragmentDmpWebviewBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseVoiceOverFragment
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareDataViewModel
import com.obvero.rpm.ui.dmp.viewmodels.DmpSubmitDataViewModel
import com.obvero.rpm.worker.LocalAlarmWorker
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import java.util.Calendar

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus

import timber.log.Timber

@AndroidEntryPoint(BaseVoiceOverFragment::class)
class DmpLocalWebFragment : Hilt_DmpLocalWebFragment(){

    companion object {
        /**
         * Argument key read by getUrl; when present, its string replaces the page chosen by
         * DMPVersionControl.
         */
        const val URL_KEY = "url_key"
    }

    /**
     * Set in initView and cleared in onDestroyView; the binding getter throws while it is null.
     */
    private var _binding: FragmentDmpWebviewBinding? = null

    // This property is only valid between initView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Kept so the OK button of the exit dialog can remove it before the activity finishes.
     */
    var callback: OnBackPressedCallback? = null

    private val useTextToSpeak = true
    /**
     * Fixed at true, so the base fragment is always told that text-to-speech is in use.
     */
    override fun isUseTextToSpeak() = useTextToSpeak

    /**
     * Activity-scoped, so any other fragment in the same activity that asks for these types gets
     * the same instances and their state.
     */
    private val submitDataViewModel: DmpSubmitDataViewModel by activityViewModels()
    private val shareViewModel: DmpShareDataViewModel by activityViewModels()

    /**
     * WebView calls the bridge methods off the main thread, so each one posts its work here before
     * touching views, navigation or the activity.
     */
    private val deliver = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so it intercepts back presses only
        // while the fragment is started and is dropped when the fragment is destroyed.
        callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            handleBackPress()
        }
    }

    /**
     * Shows a confirmation dialog. Cancel only dismisses it; OK removes the back callback,
     * dismisses the dialog and finishes the host activity.
     */
    private fun handleBackPress() {
        SimpleAlertDialog
            .warning(
                requireContext(), R.string.exit_dmp_warning
            )
            .setNegativeButton(requireContext().getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(requireContext().resources.getString(R.string.ok)) { dialog, _ ->
                callback?.remove()
                dialog.dismiss()
                requireActivity().finish()
            }
            .show()
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must come before initWebView, which reads binding and would throw on a null _binding.
        _binding = FragmentDmpWebviewBinding.inflate(inflater, container, false)
        initWebView()
        return binding.root
    }

    override fun loadData() {
        requireActivity().setTitle(getString(R.string.dmp))
        // Read once here for choosing the title and the load path; loadPage calls getUrl again.
        val url = getUrl()
        // The pre-condition page takes its title from the device being processed. If there is no
        // device or it has no type, the generic title set above stays.
        if (url.contains("pre-condition-measure.html")) {
            shareViewModel.processingDevice?.type?.let { type ->
                requireActivity().setTitle(
                    getString(HardwareMapper.getTypeDescription(type, EnvironmentHelper.isVaProduct()))
                )
            }
        } else {
            // dmpTitle returns null when neither an alias nor a template title exists; the generic
            // title then stays.
            dmpTitle(submitDataViewModel.getCurrentDmp())?.let { title ->
                requireActivity().setTitle(title)
            }
        }
        // Every observer is bound to viewLifecycleOwner, so it stops delivering once the view is
        // destroyed.
        submitDataViewModel.loading.observe(viewLifecycleOwner) {
            if (it) startLoading() else stopLoading()
        }
        // Each submit result, true or false, is forwarded to the page's onSubmitted function.
        submitDataViewModel.isSubmittedDataSuccess.observe(viewLifecycleOwner) { res ->
            val script = buildJsOnSubmitted(res)
            callJs(script)
        }
        // A missing connection gets its own message; every other error shows the generic
        // sync-later warning.
        submitDataViewModel.error.observe(viewLifecycleOwner) { e ->
            if (e is NoInternetConnection) {
                showWarning(R.string.no_internet_sync_later)
            } else {
                showWarning(R.string.unexpected_error_sync_later)
            }
        }
        // Only a true value acts: it schedules the one-time alarm setup and finishes the activity.
        // False or null does nothing.
        shareViewModel.submitReminderSuccess.observe(viewLifecycleOwner) { res ->
            if (res == true) {
                LocalAlarmWorker.startOneTimeSetup(requireContext())
                requireActivity().finish()
            }
        }
        // Every non-null value reloads the page, so posting new review data more than once reloads
        // it each time.
        shareViewModel.allReviewDataReadyLive.observe(viewLifecycleOwner){ data ->
            if(null != data) loadPage()
        }

        // The review page waits for initPostPage to produce data, which the observer above turns
        // into a load. onPageFinished then reads the same LiveData value. Every other page loads
        // immediately.
        if (url.contains("review-and-edit-vitalsigns.html")) {
            shareViewModel.initPostPage()
        }else{
            loadPage()
        }
    }

    /**
     * Parses the lowercased setting key as JSON into DmpAliasLocal. When parsing yields null, as
     * Gson does for a null key, it falls back to the template title. Otherwise it uses the alias's
     * string resource.
     */
    private fun dmpTitle(local: DmpRecord?): String? {
        val key = local?.dmpSetting?.key?.lowercase()
        val localAlias: DmpAliasLocal? = Gson().fromJson(key, DmpAliasLocal::class.java)

        return if (localAlias == null) {
            local?.dmpSetting?.dmpTemplate?.title
        } else{
            requireContext().getString(localAlias.nameSrc)
        }
    }

    /**
     * Hides the WebView while the view model reports loading. The cast requires the loading
     * drawable to be Animatable, or it throws.
     */
    private fun startLoading() {
        binding.apply {
            wvFullpage.visibility = View.GONE
            animLoading.visibility = View.VISIBLE
            (animLoading.drawable as Animatable).start()
        }
    }

    /**
     * Reverses startLoading: shows the WebView again and stops the animation.
     */
    private fun stopLoading() {
        binding.apply {
            wvFullpage.visibility = View.VISIBLE
            animLoading.visibility = View.GONE
            (animLoading.drawable as Animatable).stop()
        }
    }

    /**
     * Turns on JavaScript and DOM storage, plus file and content access, so pages opened from file
     * URLs can load other local files. zoom and scroll bars are turned off.
     */
    private fun initWebView() = binding.apply {
        wvFullpage.addJavascriptInterface(this@DmpLocalWebFragment, "android")
        wvFullpage.settings.apply {
            loadWithOverviewMode = true
            allowFileAccess = true
            javaScriptEnabled = true
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = true
            cacheMode = WebSettings.LOAD_DEFAULT
            loadsImagesAutomatically = true
            setSupportZoom(false)
        }
        wvFullpage.isVerticalScrollBarEnabled = false
        wvFullpage.isHorizontalScrollBarEnabled = false
        wvFullpage.webViewClient = MyWebViewClient()
    }

    /**
     * Resolves the URL again on every call, so an argument override applies to each reload.
     */
    private fun loadPage() { binding.wvFullpage.loadUrl(getUrl()) }

    private fun loadNearHealthData() {
        shareViewModel.loadNearHealthData()
    }

    /**
     * Observers are removed and then the binding is cleared, both before super. This keeps a late
     * emission from reaching callJs or the loading views with no binding.
     */
    override fun onDestroyView() {
        submitDataViewModel.loading.removeObservers(viewLifecycleOwner)
        submitDataViewModel.isSubmittedDataSuccess.removeObservers(viewLifecycleOwner)
        shareViewModel.allReviewDataReadyLive.removeObservers(viewLifecycleOwner)
        shareViewModel.submitReminderSuccess.removeObservers(viewLifecycleOwner)
        submitDataViewModel.error.removeObservers(viewLifecycleOwner)

        _binding = null
        super.onDestroyView()
    }

    // A url passed in the arguments overrides the start page of the DMP version.
    private fun getUrl(): String {
        // DMPVersionControl picks the page from the start page and the current key page.
        var advancePage = DMPVersionControl.getAdvancePage(
            requireContext(), DmpPage.START_PAGE, submitDataViewModel.getKeyPage()
        )
        arguments?.getString(URL_KEY)?.let { advancePage = it }
        return advancePage
    }

    /**
     * An inner class, so it can read the fragment's view models, userAuth and callJs.
     */
    inner class MyWebViewClient : WebViewClientCompat() {
        @SuppressLint("RequiresFeature")
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val startPageUrl = getUrl()
            val keyPage = submitDataViewModel.getKeyPage()
            // The match is a substring test. A key page of "diet" matches ".../diet.html" but also
            // ".../mydiet.html", and that page then receives the diet plans.
            if(url.contains("$keyPage.html")){
                val script = buildNativeSendDietReminder(userAuth.allDietPlans())
                callJs(script)
            }
            // The instructions page receives the user info first; loading nearby health data is
            // started afterwards.
            if (url.contains("instructions.html")) {
                val transScript = buildNativeSendInfo()
                callJs(transScript)
                loadNearHealthData()
            }
            if (url.contains("pre-condition-measure.html")){
                // Sends the vital signs of the device being processed as a JSON object.
                val scriptOfDevice: String = buildNativeSendVitalSignsOfDevice(shareViewModel.getProcessVitalSigns())
                callJs(scriptOfDevice)
            }
            if (url.contains("review-and-edit-vitalsigns.html")){
                // Uses the current value of the review LiveData. Since the page is loaded only
                // after a non-null value arrives, that value is normally set.
                val scriptOfDevice: String = buildNativeSendDMPData(shareViewModel.allReviewDataReadyLive.value)
                callJs(scriptOfDevice)
            }
            if (url.contains("zone-question.html")){}

            if (url.contains("purple.html")){}

            if (url.contains("response.html")){}

        }

        @SuppressLint("RequiresFeature")
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
            // Acts only when the error description can be read. An unresolved host triggers a
            // reload. A lost connection swaps in the bundled error page, with the code and
            // description in its query, if the code can be read too. Any other error is left to
            // super alone.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)) {
                val errorDescription = error.description.toString()
                when {
                    errorDescription.contains("ERR_NAME_NOT_RESOLVED") -> view.reload()
                    (errorDescription.contains("ERR_INTERNET_DISCONNECTED") && WebViewFeature.isFeatureSupported(
                        WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE)) -> view.loadUrl(
                            "file:///android_asset/custom_wv_error.html?errorCode=${error.errorCode}&errorDescription=${error.description}"
                    )
                }
            }
            // Reached in every case, including after a reload or an error-page load.
            super.onReceivedError(view, request, error)
        }
    }

    /**
     * evaluateJavascript must run on the main thread with the binding alive. Every caller here is
     * an observer, the web client or a posted block. The result is only logged.
     */
    private fun callJs(jsCommand: String) {
        Timber.i("callJs $jsCommand")
        binding.wvFullpage.evaluateJavascript(jsCommand) { res ->
            Timber.i("trigger callJs res: $res")
        }
    }

    // Called by the page to close the hosting activity.
    @JavascriptInterface
    fun closeWebview() {
        // Exceptions are swallowed, for example when requireActivity throws because the fragment
        // was detached before the post ran.
        deliver.post {
            try {
                requireActivity().finish()
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    // Called by the page when a DMP group is selected.
    // model: DmpSelectResponse
    @JavascriptInterface
    fun receiveDmpSelected(data: String?) {
        Timber.tag("LDEV").i("server receiveDmpSelected $data")
        // Null or empty input returns before anything is posted; in this and the other bridge
        // methods, parse or navigation failures are silently dropped.
        if (data.isNullOrEmpty()) return
        deliver.post {
            try {
                val model = GsonProvider.get().fromJson(data, DmpSelectResponse::class.java)
                // The selection is stored in the shared view model before navigating, so the
                // destination can read it.
                shareViewModel.setSelectResponse(model)
                findNavController().safeNavigate(R.id.navigation_device_list)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    // Called by the page with the pre-conditions of a device.
    // model: PreConditionResponseModel
    @JavascriptInterface
    fun receivePreconditionByDevice(data: String?) {
        Timber.tag("LDEV").i("server receivePreconditionByDevice $data")
        if (data.isNullOrEmpty()) return
        deliver.post {
            try {
                val model: PreConditionResponseModel = GsonProvider.get().fromJson(data, PreConditionResponseModel::class.java)
                shareViewModel.updatePreConditionResp(model)
                // An empty bundle under this key acts as a signal; the model itself travels
                // through the shared view model set just before.
                setFragmentResult("_pre_condition_request", Bundle())
                findNavController().popBackStack()
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    // Called by the page to create a reminder.
    // model:DmpWebReminder
    @JavascriptInterface
    fun sendReminder(reminderData: String?) {
        Timber.tag("LDEV").i("server sendReminder $reminderData")
        if (reminderData.isNullOrEmpty()) return
        deliver.post {
            try {
                val reminder = GsonProvider.get().fromJson(reminderData, DmpWebReminder::class.java)
                // Only a time later than now creates a reminder. A time one minute in the past
                // takes the else branch and finishes the activity without saving anything.
                val calendar = reminder.timeCalendar
                if (calendar.timeInMillis > Calendar.getInstance().timeInMillis) {
                    // The title lowercases the whole localized text and then capitalizes only its
                    // first character.
                    val localReminder = LocalReminderExtendRecord.makeFromLocal(
                        userAuth.userId(),
                        reminder.dmpId,
                        reminder.dmpAlias,
                        StringUtils.capitalize(getString(R.string.local_reminder, reminder.dmpAlias).lowercase()),
                        reminder.messsage,
                        false,
                        calendar.time,
                        null
                    )
                    // On success, the submitReminderSuccess observer schedules the alarm setup and
                    // finishes the activity.
                    shareViewModel.addReminder(localReminder)
                } else {
                    Timber.i("The time from server is not valid ${reminder.time}")
                    requireActivity().finish()
                }
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    // Called by the page to make a call to a hotline
    // model: String (example: "+1234567890")
    @JavascriptInterface
    fun receivedNumberToCall(data: String?) {
        Timber.tag("LDEV").i("server receivedNumberToCall $data")
        if (data.isNullOrEmpty()) return
        deliver.post {
            try {
                // The number is checked again inside; a dialog asks before anything is dialed.
                jsReceivedNumberToCall(data)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    // Called by the page when the session is no longer authorized; logs the user out.
    @JavascriptInterface
    fun isUnauthorized() {
        deliver.post {
            try {
                Timber.tag("LDEV").i("server isUnauthorized")
                // Logging out is left to whatever subscribes to LogOutEvent on the default bus.
                EventBus.getDefault().post(LogOutEvent())
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * Asks for confirmation. Yes opens the dialer with the number filled in; ACTION_DIAL does not
     * place the call itself.
     */
    private fun jsReceivedNumberToCall(number: String) {
        if (number.isEmpty()) {
            return
        }
        SimpleAlertDialog.warning(requireContext(), getString(R.string.confirm_call_hotline) + "\n" + number)
            .setTitle(getString(R.string.title_warning))
            .setNegativeButton(getString(R.string.btn_no), null) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.btn_yes), null) { dialog, _ ->
                dialog.dismiss()
                try {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
                    startActivity(intent)
                } catch (ex: Exception) {
                    Timber.tag("LDEV").i("Can not move to Dialer app")
                }
            }.show()
    }


    // Called by the page to send a text to a hotline
    // model: String (example: "+1234567890")
    @JavascriptInterface
    fun receivedNumberToText(data: String?) {
        Timber.tag("LDEV").i("server receivedNumberToText $data")
        if (data.isNullOrEmpty()) return
        deliver.post {
            try {
                jsReceivedNumberToText(data)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * Same flow as the call dialog, but it opens a messaging app through an sms URI.
     */
    private fun jsReceivedNumberToText(number: String) {
        if (number.isEmpty()) {
            return
        }
        SimpleAlertDialog.warning(requireContext(), getString(R.string.confirm_text_hotline) + "\n" + number)
            .setTitle(getString(R.string.title_warning))
            .setNegativeButton(getString(R.string.btn_no), null) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.btn_yes), null) { dialog, _ ->
                dialog.dismiss()
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null))
                    startActivity(intent)
                } catch (ex: Exception) {
                    Timber.tag("LDEV").i("Can not move to SMS app")
                }
            }.show()
    }

    // Called by the page to submit DMP data
    @JavascriptInterface
    fun receiveSubmitData(data: String?) {
        Timber.tag("LDEV").i("server receiveSubmitData $data")
        if (data.isNullOrEmpty()) return
        deliver.post {
            try {
                // The outcome returns through the loading, isSubmittedDataSuccess and error
                // observers set in loadData.
                submitDataViewModel.submitDmpData(requireContext(), data)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    // Called by the page to speak texts
    // model: List<String>
    @JavascriptInterface
    fun speakText(data: String?) {
        Timber.tag("LDEV").i("server speakText $data")
        if (data.isNullOrEmpty()) return
        deliver.post {
            try {
                jsTextToSpeak(data)
            } catch (e: Exception) {
                // Unlike the other bridge methods, failures here are logged with the input data.
                Timber.tag("LDEV").e(e, "speakText error with data=> $data")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun jsTextToSpeak(jsonData: String) {
        // The cast is unchecked: Gson builds the list from whatever JSON array arrives, so the
        // page must send only strings.
        val options = Gson().fromJson(jsonData, ArrayList::class.java) as ArrayList<String>
        doSpeakTheOption(options)
    }

    private fun buildNativeSendVitalSignsOfDevice(vitalSigns: ArrayList<String>): String {
        val model = SendVitalSignDeviceModel(vitalSigns)
        // The model is serialized with Gson, so the page receives a JSON object literal. The
        // typeof guard skips the call when the page does not define the function.
        return "if (typeof sendVitalSignsOfDevice == 'function') { sendVitalSignsOfDevice(${Gson().toJson(model)}); }"
    }

    private fun buildNativeSendDMPData(dmpSurvey: DmpSurvey?): String {
        // Inserts the survey's toString() text straight into the script; a null survey becomes the
        // literal null.
        return "if (typeof nativeSendDMPData == 'function') { nativeSendDMPData(${dmpSurvey}); }"
    }

    private fun buildNativeSendDietReminder(dietPlans: String?): String {
        // The plans string is inserted as-is, so it must already be a valid JavaScript expression
        // such as JSON text.
        return "if (typeof nativeSendDietReminder == 'function') { nativeSendDietReminder(${dietPlans}); }"
    }

    private fun buildNativeSendInfo(): String {
        // Like the other builders, it interpolates the object's toString() text into the call.
        return "if (typeof nativeSendInfo == 'function') { nativeSendInfo(${makeSettingForDmp()}); }"
    }

    /**
     * Requires the host activity to be a BaseActivity; the cast throws otherwise. The language is
     * converted with UnitConverter.parseLangCode, and the user fields are null when there is no
     * user.
     */
    private fun makeSettingForDmp() = UserInfoForDmp(
            UnitConverter.parseLangCode((activity as BaseActivity).getCurrentLanguage()),
            userAuth.user()?.settings,
            userAuth.user()?.diabetesType,
            userAuth.user()?.dietPlans,
        )

    /**
     * Wraps the boolean in SubmittedInfo and inserts its toString() text as the argument of
     * onSubmitted.
     */
    private fun buildJsOnSubmitted(isSuccess: Boolean): String {
        val model = SubmittedInfo(isSuccess)
        return "if (typeof onSubmitted == 'function') { onSubmitted(${model}); }"
    }

}
