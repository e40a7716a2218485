/*
 * Fetches DMP templates and settings, submits DMP payloads and pulls near health data, using a
 * remote user endpoint, a phone-line service and a local payload cache. Payloads go through
 * storeAndSubmitDmp: the payload is cached in the DAO first, publishDmpPayload then picks the
 * network or the phone line, and the cached row is deleted only when the send is accepted.
 * syncUnSyncedPayloads later drains the rows still cached, one at a time, until the cache is
 * empty. fetchNearHealthDataRemote adds matching patient devices to the health records returned by
 * the server.
 */
package com.obvero.rpm.data.repository

import android.content.Context
import com.obvero.core.data.api.request.MeasureParam
import com.obvero.core.data.api.request.NearHealthDataRequest
import com.obvero.core.data.api.request.PayloadToApiSubmit
import com.obvero.core.data.api.response.DmpConfigVersionInfo
import com.obvero.core.data.api.response.DmpStaticVersionInfo
import com.obvero.core.data.api.response.NearHealthData
import com.obvero.core.data.local.db.dao.CachedDmpPayloadDAO
import com.obvero.core.data.local.db.entity.CachedDmpPayload
import com.obvero.core.exceptions.NoInternetConnection
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.core.helper.DLog
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.PhoneLineService
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import androidx.room.rxjava3.EmptyResultSetException
import com.rjakar.rxcom.model.SerialResponseCode
import okhttp3.ResponseBody

class RemoteDmpRepository @Inject constructor(
    @ApplicationContext val context: Context,
    val userAuth: UserAuth,
    val appRepository: AppRepository,
    val cachedDmpPayloadDAO: CachedDmpPayloadDAO,
    val service: RemoteUserEndpoint,
    var phoneLineService: PhoneLineService
) {

    fun staticTemplateDownload(version: String): Single<ResponseBody> {
        return service.staticTemplateDownload()
    }

    fun getRawDmpSetting(): Single<ResponseBody> {
        return service.getRawDmpSetting()
    }

    fun staticTemplateVersion(version: String?): Single<DmpStaticVersionInfo> {
        return service.staticTemplateVersion(version)
    }

    fun dmpSettingVersion(version: String?): Single<DmpConfigVersionInfo> {
        return service.dmpSettingVersion(version)
    }

    /**
     * Sends a dmp payload — does NOT save it locally.
     * */
    private fun publishDmpPayload(dmpSubmitPayload: PayloadToApiSubmit): Single<Boolean> {
        val supportPhoneLine = EnvironmentHelper.isSupportPhoneLine()
        // The phone line is usable only when the wired-connection setting is on, a connectible
        // line exists and the environment supports phone lines. The forced flag counts only when
        // the line is usable.
        val canConnectPhoneLine = appRepository.useWiredConnection() && phoneLineService.hasConnectibleLine() && supportPhoneLine
        val forcedPhoneLine = canConnectPhoneLine && appRepository.isForcedPhoneLine()

        // The network is used whenever there is a connection, unless the phone line is both usable
        // and forced. A forced but unusable line therefore still falls back to the network.
        if (CoreDeviceHelper.hasConnection(context) && !forcedPhoneLine) {
            return service.submitDmpData(
                dmpSubmitPayload,
                userAuth.clinicId()
            ).map { response ->
                if (!response.isSuccessful) {
                    // A failed HTTP response is only logged. The Single emits false rather than an
                    // error, so the caller keeps the cached row.
                    DLog.ec("DMP", "publishDmpPayload error ${response.errorBody()?.string()}")
                }
                response.isSuccessful
            }
        }
        // This is reached when there is no connection or the phone line is forced. A send counts
        // as accepted only when the serial reply equals the ACK code.
        if (canConnectPhoneLine) {
            return phoneLineService.publishDmpLog(dmpSubmitPayload)
                .map { it == SerialResponseCode.ACK.code }
        }

        // With neither route available the Single fails, and any row cached by the caller stays
        // for a later sync.
        return Single.error(NoInternetConnection())
    }

    /**
     * Saves a dmp payload in local db and returns the row id.
     * */
    private fun storeSendingDmp(payload: PayloadToApiSubmit): Single<Long> {
        // The returned row id is the key that clearSendDmp later uses to delete this exact entry.
        return cachedDmpPayloadDAO.add(CachedDmpPayload(payload))
    }

    /**
     * Sends a dmp payload and saves it locally before sending
     * and deletes it from local db if success.
     * Return success if all good
     * */
    fun storeAndSubmitDmp(payload: PayloadToApiSubmit): Single<Boolean> {
        // Storing before publishing keeps the payload if sending returns false or errors, for
        // example with NoInternetConnection. Only an accepted send deletes the row and emits true.
        // A rejection emits false and leaves the row for syncUnSyncedPayloads.
        return storeSendingDmp(payload).flatMap { id ->
            publishDmpPayload(payload).flatMap { sent ->
                if (sent) clearSendDmp(id).map { true } else Single.just(false)
            }
        }
    }

    /**
     * Deletes a cached dmp payload by its row id.
     * */
    private fun clearSendDmp(submitId: Long): Single<Int> {
        return cachedDmpPayloadDAO.deleteById(submitId)
    }

    /**
     * Syncs all unsynced payloads.
     * */
    fun syncUnSyncedPayloads(): Completable {
        // When no user is logged in, the sync completes at once and leaves the cache untouched.
        if (userAuth.isUserLogin().not()) {
            return Completable.complete()
        }
        // Each pass reads one unsynced record, sends or drops it, and repeat() subscribes again
        // for the next one. The loop ends when Room's Single reports no rows with
        // EmptyResultSetException, which is turned into normal completion.
        return cachedDmpPayloadDAO.getUnSyncedPayloads()
            .flatMap { record ->
                val payload = record.payload
                // A record with a null payload cannot be sent, so it is deleted without
                // publishing.
                if (payload != null) {
                    // A rejected payload raises IllegalStateException, which stops the repeat
                    // loop. Because only EmptyResultSetException is swallowed, the Completable
                    // fails and the remaining rows stay cached.
                    publishDmpPayload(payload).flatMap { sent ->
                        if (sent) clearSendDmp(record.id) else Single.error(IllegalStateException("dmp payload ${record.id} not accepted"))
                    }
                } else {
                    clearSendDmp(record.id)
                }
            }.repeat()
            .ignoreElements()
            .onErrorComplete { it is EmptyResultSetException }

    }

    /**
     * Sends a requests to server to fetch near health data.
     * */
    fun fetchNearHealthDataRemote(): Single<ArrayList<NearHealthData>> {
        // The window runs from one hour before now (3,600,000 ms) to ten seconds after it (10,000
        // ms). For example, now = 10,000,000 gives [6,400,000, 10,010,000].
        val currentTime = System.currentTimeMillis().let {
            arrayListOf(it - (1000 * 60 * 60), it + (1000 * 10))
        }
        val body = NearHealthDataRequest(measure = MeasureParam(currentTime))
        return service.getNearHealthData(body)
            .map {
                it.data
            }.flatMap { healths ->
                service.getPatientDevices()
                    .map {
                        // onEach changes the same list in place. Each record gets the first device
                        // whose hwId equals health.h, or null if none matches. If fetching the
                        // devices fails, the health list is returned without this device
                        // information.
                        healths.onEach { health ->
                            health.cloudDeviceInfo = it.find { cloudDevice ->
                                cloudDevice.hwId == health.h
                            }
                        }
                    }
                    .onErrorResumeNext { Single.just(healths) }
            }
    }
}
