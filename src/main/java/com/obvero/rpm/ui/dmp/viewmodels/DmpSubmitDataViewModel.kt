/*
 * Holds the DMP record picked for a form and submits that form's data. setCurrentDmp stores the
 * record, and getKeyPage reads its setting key to choose a page key. submitDmpData parses a JSON
 * string into PayloadToApiSubmit, stamps the submission time and hands it to
 * remoteDmpRepository.storeAndSubmitDmp on an io thread. A true result posts success. A false
 * result posts failure plus a connection error message, and thrown errors go to error. loading
 * brackets the request.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.core.data.api.request.PayloadToApiSubmit
import com.obvero.core.data.local.db.entity.DmpRecord
import com.obvero.core.helper.GsonProvider
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.rpm.R
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.PhoneLineService
import com.obvero.rpm.ui.dmp.DmpAliasLocal
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@HiltViewModel
class DmpSubmitDataViewModel @Inject constructor(
    var remoteDmpRepository: RemoteDmpRepository,
    var phoneLineService: PhoneLineService,
    var userAuth: UserAuth
):ViewModel() {
    private var currentDmpRecord: DmpRecord?=null
    var disposables = CompositeDisposable()
    val error = MutableLiveData<Throwable>()
    val loading = SingleLiveEvent(false)
    val isSubmittedDataSuccess = SingleLiveEvent<Boolean>()
    fun setCurrentDmp(dmp:DmpRecord){
        currentDmpRecord = dmp
    }
    fun getCurrentDmp() = currentDmpRecord
    fun getKeyPage():String{
        // The key is lowercased and compared to aliases. A DIABETES or DM match returns the DM
        // key, and any other key is returned lowercased. With no record, setting or key, the
        // result is "".
        return if (currentDmpRecord?.dmpSetting?.key?.lowercase() == DmpAliasLocal.DIABETES.key){
            DmpAliasLocal.DM.key
        }else if (currentDmpRecord?.dmpSetting?.key?.lowercase() == DmpAliasLocal.DM.key){
            DmpAliasLocal.DM.key
        }else{
           currentDmpRecord?.dmpSetting?.key?.lowercase() ?: ""
        }
    }
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
    fun submitDmpData(context: Context, data:String){
        try {
            val payload = GsonProvider.get().fromJson(data, PayloadToApiSubmit::class.java)
            // Overwrites any submissionTime from the JSON with the device time in milliseconds.
            payload.submissionTime = System.currentTimeMillis()
            val dis =  remoteDmpRepository.storeAndSubmitDmp(payload)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe{
                    loading.postValue(true)
                }
                .doFinally{
                    loading.postValue(false)
                }
                .subscribe(
                    {success->
                        if (!success){
                            // Both a false flag and an error are posted, so a screen watching
                            // either one sees the failure.
                            isSubmittedDataSuccess.postValue(false)
                            error.postValue(Throwable(context.getString(R.string.connection_got_trouble)))
                        }else{
                            isSubmittedDataSuccess.postValue(true)
                        }
                    },
                    {throwable->
                        error.postValue(throwable)
                    }
                )
            disposables.add(dis)
        }catch (e:Exception){
            error.postValue(e)
        }

    }

}
