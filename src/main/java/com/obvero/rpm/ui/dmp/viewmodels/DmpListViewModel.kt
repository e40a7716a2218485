/*
 * Loads the signed-in user's DMP records for a list screen after a device clock check. loadDmp
 * clears the backing list, runs checkTimeNtp on an io thread and then asks the repository for the
 * user's records, whatever Boolean the check emitted. The result is copied under a lock into
 * dmpDatas and posted as a new list to dmpDatasLive. loading goes true on subscribe and false in
 * doFinally, and failures go to error. The clock check can also post the fetched server time to
 * flagShowAdjustTimeWarming, and all subscriptions are held in disposables until onCleared.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.local.db.entity.DmpRecord
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.SNTPClient
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.vpncontrol.PotsService
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject

@HiltViewModel
class DmpListViewModel @Inject constructor(
    private val userAuth:UserAuth,
    private val dmpUserRepository: DmpUserRepository
): ViewModel() {
    var disposables = CompositeDisposable()
    val error = SingleLiveEvent<Throwable>()
    val loading = SingleLiveEvent<Boolean>(false)
    val flagShowAdjustTimeWarming = SingleLiveEvent<Long>(0L)

    val dmpDatasLive = MutableLiveData<ArrayList<DmpRecord>>()
    private val dmpDatas = arrayListOf<DmpRecord>()

    fun loadDmp(context: Context){
        // Cleared at once so the cached list is empty while the new load runs.
        synchronized(dmpDatas) { dmpDatas.clear() }
        val dis = checkTimeNtp(context)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe{
                loading.postValue(true)
            }
            .doFinally{
                loading.postValue(false)
            }
            .flatMap{
                dmpUserRepository.getAllDmp(userAuth.userId())
            }
            .subscribe({models->
                synchronized(dmpDatas) {
                    dmpDatas.clear()
                    if (models.isNotEmpty()){
                        dmpDatas.addAll(models)
                    }
                    // A copy is posted so observers never hold the list that later loads clear and
                    // refill under the lock.
                    dmpDatasLive.postValue(ArrayList(dmpDatas))
                }
            },{err->
                error.postValue(err)
            })
        disposables.add(dis)
    }

    // Emits false when offline, behind the VPN, or when the device clock is off by 30 minutes or more
    private fun checkTimeNtp(context:Context):Single<Boolean>{
        // Offline or VPN cases return false at once without an SNTP request.
        val hasConnection = CoreDeviceHelper.hasConnection(context)
        if (!hasConnection)return Single.just(false)
        if (PotsService.isVPNRunning())return Single.just(false)
        // Any fetch error is logged and turned into false by onErrorReturnItem, so this check
        // never fails the load chain.
        return SNTPClient.fetchTime().subscribeOn(Schedulers.io()).flatMap{
            val now = Calendar.getInstance().timeInMillis
            // The threshold is 1,800,000 ms. If the device is 31 minutes ahead, the difference is
            // 1,860,000 ms, so the warning gets the fetched time and the check emits false.
            if (Math.abs(now-it) >= 1000*60*30){
                flagShowAdjustTimeWarming.postValue(it)
                Single.just(false)

            }else{
                Single.just(true)
            }
        }.doOnError{ it.printStackTrace() }.onErrorReturnItem(false)
    }
    override fun onCleared() {
        super.onCleared()
        // Disposes any load still running so it cannot post to LiveData after the ViewModel is
        // gone.
        disposables.clear()
    }
}
