/*
 * Builds, without showing, a cancelable dialog that loads a bundled HTML help page into a WebView
 * with JavaScript on, closes on the skip button, and saves a hide flag to shared preferences
 * whenever its checkbox changes.
 */
package com.obvero.rpm.helper

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.UnitConverter
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.ui.base.BaseActivity

object CustomizedDialog {

    fun autoPilotHelp(activity: Activity, sharedPrefs: SharedPrefs): Dialog? {
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.layout_dialog_autopilot_help, null, false)
        val builder = AlertDialog.Builder(
            activity
        )
        builder.setView(dialogView)
        builder.setCancelable(true)
        val dialog = builder.create()
        val wvContent = dialogView.findViewById<WebView>(R.id.wvContent)
        val btnSkip = dialogView.findViewById<Button>(R.id.btnSkip)
        val cbHide = dialogView.findViewById<CheckBox>(R.id.cbHide)

        // Writes on every toggle, so unchecking stores false again rather than leaving an earlier
        // true in place.
        cbHide.setOnCheckedChangeListener { buttonView, isChecked ->
            sharedPrefs.put("hide_ap_tut", isChecked)
        }

        btnSkip.setOnClickListener { dialog.dismiss() }

        // The cast throws ClassCastException unless the activity is a BaseActivity.
        val language = UnitConverter.parseLangCode((activity as BaseActivity).getCurrentLanguage())
        val url = StringHelper.format("%s?lang=%s", "file:///android_asset/autopilot.html", language)
        wvContent.settings.javaScriptEnabled = true
        wvContent.loadUrl(url)
        return dialog
    }
}
