package com.obvero.rpm.ui.tutorial

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.BuildConfig
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.repository.RemoteVersionRepository
import com.obvero.rpm.helper.TutorialAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Opens a tutorial page: TUTORIAL_BASE_URL/<tutorial key>, with the token of the tutorial site.
 * The token is fetched once (GET v1/tutorial/auth) and kept in [TutorialAuth].
 */
@HiltViewModel
class TutorialViewModel @Inject constructor(
    private val tutorialAuth: TutorialAuth,
    private val remoteVersionRepository: RemoteVersionRepository,
) : ViewModel() {

    /** The page url and the token to open it with (null: the page opens without one). */
    val pageToOpen = MutableLiveData<Pair<String, String?>>()

    private val disposables = CompositeDisposable()

    fun getTutorialUrl(arg: TutorialArg?): String {
        val tag = arg?.tutorialTag
        return if (tag.isNullOrBlank()) BuildConfig.TUTORIAL_BASE_URL else "${BuildConfig.TUTORIAL_BASE_URL}/$tag"
    }

    fun open(arg: TutorialArg?) {
        val url = getTutorialUrl(arg)
        disposables.add(
            tutorialToken()
                .subscribeOn(Schedulers.io())
                .subscribe({ token ->
                    pageToOpen.postValue(url to token)
                }, {
                    // The page is public; without a token it still opens.
                    Timber.w(it, "tutorial token")
                    pageToOpen.postValue(url to null)
                })
        )
    }

    private fun tutorialToken(): Single<String> {
        val cached = tutorialAuth.getToken()
        if (!cached.isNullOrEmpty()) return Single.just(cached)
        return remoteVersionRepository.getTutorialToken()
            .map { it.token ?: throw IllegalStateException("no tutorial token") }
            .doOnSuccess { tutorialAuth.storeToken(it) }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
