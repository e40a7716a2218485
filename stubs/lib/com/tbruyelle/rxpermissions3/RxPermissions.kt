// Replaces com.tbruyelle.rxpermissions3.RxPermissions (library not served): runtime permission
// requests as an Observable, over the fragment's ActivityResult permission request; only the
// members the app calls (constructor with a Fragment, request, isGranted). Create it in onCreate.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class RxPermissions(private val fragment: Fragment) {

    private var pending: PublishSubject<Boolean>? = null

    private val launcher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val subject = pending
            pending = null
            subject?.onNext(result.values.all { it })
            subject?.onComplete()
        }

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Emits once: true when every permission is (or becomes) granted. Only the ones not yet
     * granted are asked for; the request is made on the main thread.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filterNot { isGranted(it) }
        if (missing.isEmpty()) {
            Observable.just(true)
        } else {
            val subject = PublishSubject.create<Boolean>()
            pending = subject
            subject.doOnSubscribe { launcher.launch(missing.toTypedArray()) }
        }
    }.subscribeOn(AndroidSchedulers.mainThread())
}
