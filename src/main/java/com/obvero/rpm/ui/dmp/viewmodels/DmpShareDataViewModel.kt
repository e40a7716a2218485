/*
 * Builds a DMP survey from a finished measurement and sends it to the review screen, and also
 * stores reminders and loads remote near-health data. The screen first sets the select response
 * and the device being processed, may feed precondition answers, and then records session ids and
 * filtered cloud data after measuring. initPostPage then reads patient logs for those sessions and
 * adds cloud vital signs, skipping stale repeats per device model and vital sign. It merges the
 * result with the stored precondition vital signs into a DmpSurvey posted to
 * allReviewDataReadyLive. Every background call posts to loading and error and is held in one
 * CompositeDisposable, which is cleared in onCleared.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.core.data.api.request.BaseVitalSignInfo
import com.obvero.core.data.api.request.DmpSelectResponse
import com.obvero.core.data.api.request.DmpSurvey
import com.obvero.core.data.api.request.PreConditionResponseModel
import com.obvero.core.data.api.request.VitalSignInfo
import com.obvero.core.data.api.response.NearHealthData
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.entity.LocalReminderExtendRecord
import com.obvero.core.data.model.VSCapability
import com.obvero.core.helper.SingleLiveEvent
import com.obvero.core.helper.VitalSignHelper
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.UserAuth

import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

@HiltViewModel
class DmpShareDataViewModel @Inject constructor(
    var patientLogRepository: PatientLogRepository,
    private val repositoryReminder: LocalReminderRepository,
    private val userAuth: UserAuth,
    private val remoteDmpRepository: RemoteDmpRepository,
) : ViewModel() {
  var dmpSelectResponse: DmpSelectResponse? = null
  var processingDevice: HealthDevice? = null
  var disposables = CompositeDisposable()
  val error = MutableLiveData<Throwable>()
  val loading = MutableLiveData<Boolean>(false)
  /**
   * Holds precondition answers gathered over repeated updatePreConditionResp calls;
   * preparePostData reads it when the survey is built.
   */
  private val preConditionResponse = PreConditionResponseModel()
  /**
   * Grows across calls to setDataAfterFinishMeasuringStep and is never cleared here, so ids from
   * earlier steps stay in the patient log query.
   */
  var sessionIdsAfterMeasure = arrayListOf<Long>()
  var nearHealthDatas = arrayListOf<NearHealthData>()
  var nearHealthDatasFiltered = arrayListOf<NearHealthData>()
  val allReviewDataReadyLive = MutableLiveData<DmpSurvey>()
  val submitReminderSuccess = SingleLiveEvent<Boolean>()

  /**
   * Folds incoming vital signs into the stored ones: an entry that isSame matches gets only its
   * missing fields filled from the incoming one, and anything unmatched is appended.
   */
  fun updatePreConditionResp(data: PreConditionResponseModel) {
    val newVss = preConditionResponse.vitalSigns ?: arrayListOf()

    data.vitalSigns?.forEach {
      val currentVS = it
      if (newVss.any { it.isSame(currentVS) }) {
        newVss.first { it.isSame(currentVS) }.mergeMissingInfo(currentVS)
      } else {
        newVss += it
      }
    }

    preConditionResponse.vitalSigns = newVss
  }

  fun updateProcessingDevice(device: HealthDevice?) {
    this.processingDevice = device
  }
  /**
   * Returns true only when a device and a select response are both set and at least one vital sign
   * the device produces appears in vtsOfPreCondition; otherwise it falls through to false.
   */
  fun shouldDoPreCondition(): Boolean {
    processingDevice?.let { _ ->
    dmpSelectResponse?.let{
      val remain = getProcessVitalSigns()
      remain.forEach {
        if(it in dmpSelectResponse!!.vtsOfPreCondition){
          return true
        }
      }
    }
}
    return false
  }
  fun setDataAfterFinishMeasuringStep(
      sessionIdsAfterMeasure: List<Long>,
      nearHealthDataFiltereds: ArrayList<NearHealthData>,
  ) {
    // Session ids are appended, while the filtered cloud list is replaced in full.
    this.sessionIdsAfterMeasure.addAll(sessionIdsAfterMeasure)
    nearHealthDatasFiltered.clear()
    nearHealthDatasFiltered.addAll(nearHealthDataFiltereds)
  }

  fun setSelectResponse(dmpSelectResponse: DmpSelectResponse) {
    this.dmpSelectResponse = dmpSelectResponse
  }

  /**
   * Turns the device model's hardware capabilities into vital sign names; blood pressure expands
   * to systolic and diastolic and SpO2 becomes oxygen saturation. With no device the list is
   * empty.
   */
  fun getProcessVitalSigns(): ArrayList<String> {
    val retVss = arrayListOf<String>()
    processingDevice?.let {
      // The model must be known to HardwareMapper, because the !! throws when get returns null.
      val hardware = HardwareMapper.get(it.model)!!
      hardware.capabilities.forEach { cap->
        when (cap.vitalSign) {
          VSCapability.BLOOD_PRESSURE.value -> {
            retVss += VSCapability.SYSTOLIC_BLOOD_PRESSURE.value
            retVss += VSCapability.DIASTOLIC_BLOOD_PRESSURE.value
          }
          VSCapability.SPO2.value -> {
            retVss += VSCapability.OXYGEN_SATURATION.value
          }
          else -> retVss += cap.vitalSign
        }
      }
    }
    retVss.forEach {
      Timber.i("getProcessVitalSigns vs= $retVss")
    }
    return retVss
  }

  fun initPostPage(){
    preparePostData()
  }
  private fun preparePostData(){
    // The chain runs on the io scheduler, so loading and the result go out through postValue
    // rather than setValue.
    disposables.add(
        composeVitalSigns(sessionIdsAfterMeasure)
            .subscribeOn(Schedulers.io())
            .flatMap { processMeasureToDmpSurvey(preConditionResponse,it)}
            .doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }
            .subscribe(
                { resp ->
                  Timber.tag("LDEV").i("preparePostData dmpSurvey = $resp")
                  allReviewDataReadyLive.postValue(resp)
                },
                { error.postValue(it) },
            ))
  }
  private fun processMeasureToDmpSurvey(preConditionResponse: PreConditionResponseModel,
                                        deviceVS:ArrayList<BaseVitalSignInfo>): Single<DmpSurvey> {
    return Single.just(deviceVS)
        .subscribeOn(Schedulers.io())
        .map {
          val vss = arrayListOf<VitalSignInfo>()
          var prevVss = preConditionResponse.vitalSigns
          // A null precondition list is turned into an empty one so the merge below can run
          // unchanged.
          if(prevVss ==null || prevVss.isEmpty()){
            prevVss = arrayListOf()
          }
          else{
            prevVss = preConditionResponse.vitalSigns!!
          }
          // For example, if the device gives glucose and weight and the preconditions hold glucose
          // and mood, the output is glucose (a clone of the precondition entry filled from the
          // reading), weight (a new entry), then mood as it stands.
          it.forEach {
            // The match is cloned so the merge leaves the stored precondition entry untouched.
            var resultVitalSignInfo = prevVss?.find { pvi->
              pvi.vitalSign == it.vitalSign
            }?.clone()
            if(resultVitalSignInfo!=null){
              resultVitalSignInfo.mergeMissingInfo(it)
            }
            else{
              resultVitalSignInfo = VitalSignInfo()
              resultVitalSignInfo.mergeMissingInfo(it)
            }
            vss += resultVitalSignInfo
          }
          //remain prev vital signs
          prevVss.forEach {
            if(deviceVS.firstOrNull{sl-> sl.vitalSign == it.vitalSign}==null){
              vss += it
            }
          }
          // The diabetes type falls back to an empty string when there is no signed-in user.
          DmpSurvey(
              vss,
              userAuth.userId(),
              EnvironmentHelper.currentPlatform(),
              userAuth.user()?.diabetesType ?:"",
              userAuth.user()?.settings
          )
        }
  }
  private fun baseVitalSignOfCloudData():List<BaseVitalSignInfo>{
    // Every detected cloud vital sign is labelled with device model "byod", and while
    // DETECT_CLOUD_STEP_ONLY is true only step count passes the filter.
    val cloudToBases = VitalSignHelper.detectVitalSigns(nearHealthDatasFiltered,EnvironmentHelper.currentPlatform().value).map {
      it.deviceModel = "byod"
      return@map it
    }.filter {
      if(DETECT_CLOUD_STEP_ONLY)
        return@filter it.vitalSign == VSCapability.STEP_COUNT.value
      else{
        return@filter true
      }
    }
    return cloudToBases
  }
  private fun composeVitalSigns(sessionIds: ArrayList<Long>): Single<ArrayList<BaseVitalSignInfo>> {
    // With no sessions the repository is not queried, and the survey uses cloud data alone.
    if(sessionIds.isEmpty()){
      val dmpVss = hashMapOf<String,Long?>()
      val dataProduce = arrayListOf<BaseVitalSignInfo>()
      baseVitalSignOfCloudData().forEach {
        val key = "${it.deviceModel}_${it.vitalSign}"
        val valueTime = dmpVss[key]
        // An entry is skipped when its key already has a start time and its own time is null or
        // not later. For key byod_X with times 100, 90 and 120: 100 is kept, 90 is dropped, and
        // 120 is appended beside 100 and becomes the new mark.
        valueTime?.let { time ->
          if( it.startDateTime ==null || it.startDateTime!! <= time){
            return@forEach
          }
        }
        dmpVss[key] = it.startDateTime
        dataProduce += it
      }
      return Single.just(dataProduce)
    }
    else{
      // Log entries are handled first, so the shared map makes a later cloud entry with the same
      // key count only if it starts after the newest log entry.
      return patientLogRepository.getPatientLogBy(sessionIds)
          .subscribeOn(Schedulers.io())
          .map {
            val dmpVss = hashMapOf<String,Long?>()
            val dataProduce = arrayListOf<BaseVitalSignInfo>()
            it.forEach { logElement ->
              VitalSignHelper.detectVitalSigns(
                  logElement.log,logElement.sessionId,EnvironmentHelper.currentPlatform().value).forEach {
                val key = "${it.deviceModel}_${it.vitalSign}"
                val valueTime = dmpVss[key]
                valueTime?.let { time ->
                  if( it.startDateTime ==null || it.startDateTime!! <= time){
                    return@forEach
                  }
                }
                dmpVss[key] = it.startDateTime
                dataProduce += it
              }
            }
            //bring in the cloud step data
            val cloudToBases = baseVitalSignOfCloudData()
            cloudToBases.forEach {
              Timber.tag("LDEV").i("cloudToBases = $cloudToBases")
              val key = "${it.deviceModel}_${it.vitalSign}"
              val valueTime = dmpVss[key]
              valueTime?.let { time ->
                if( it.startDateTime ==null || it.startDateTime!! <= time){
                  return@forEach
                }
              }
              dmpVss[key] = it.startDateTime
              dataProduce += it
            }
            dataProduce
          }
    }
  }
  /**
   * Saves the reminder on io and fires the one-shot submitReminderSuccess event when the store
   * completes.
   */
  fun addReminder(record: LocalReminderExtendRecord) {
    disposables.addAll(
        repositoryReminder
            .storeRecord(record)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }
            .subscribe(
                {
                  submitReminderSuccess.postValue(true)
                },
                { error.postValue(it) },
            ))
  }
  fun loadNearHealthData(){
    // Runs only when EnvironmentHelper.isVaProduct() is true; otherwise nearHealthDatas keeps its
    // old contents.
    if(!EnvironmentHelper.isVaProduct()){
      return
    }
    disposables.add(
        remoteDmpRepository.fetchNearHealthDataRemote()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }
            .subscribe(
                {
                  Timber.tag("LDEV").i("loadNearHealthData Done, data = ${it.size}")
                  for (item in it) {
                    Timber.tag("LDEV").i("loadNearHealthData Done, item = ${item}")
                  }
                  // The fetched list replaces the old one. It is held only here, and the filtered
                  // list used by the survey comes in through setDataAfterFinishMeasuringStep.
                  nearHealthDatas.clear()
                  nearHealthDatas.addAll(it)
                },
                { error.postValue(it) },
            ))
  }
  override fun onCleared() {
    super.onCleared()
    // Clearing the composite disposes pending subscriptions, so no callback posts to LiveData
    // after the ViewModel is gone.
    disposables.clear()
  }
  companion object{
    /**
     * While true, cloud data adds only step count to the survey.
     */
    private const val DETECT_CLOUD_STEP_ONLY = true
  }
}
