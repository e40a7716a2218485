/*
 * Passes calls for password recovery, profile, MQTT config, connected accounts, company domains
 * and patient feedback through to RemoteAuthEndpoint, mostly returning its streams unchanged. Only
 * two methods do extra work: removeConnectedAccount reshapes the result into a Completable, and
 * patientFeedback builds multipart form parts. The only state is the injected service.
 */
package com.obvero.rpm.data.repository

import com.obvero.core.data.api.request.UpdatePasswordRequest
import com.obvero.core.data.api.request.UpdateProfileRequest
import com.obvero.core.data.api.response.BaseResponseWithMessage
import com.obvero.core.data.api.response.CompanyDomain
import com.obvero.core.data.api.response.ConnectedAccountResponse
import com.obvero.core.data.api.response.ForgotPasswordResponse
import com.obvero.core.data.api.response.MqttConfig
import com.obvero.core.data.api.response.UserProfile
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.ArrayList
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

class RemoteAuthRepository @Inject constructor(val service: RemoteAuthEndpoint) {

    fun forgotPassword(username: String?, emailOrPhone: String?): Observable<ForgotPasswordResponse> {
        return service.forgotPassword(username, emailOrPhone)
    }

    fun verifyToken(opt: String?): Observable<ForgotPasswordResponse> {
        return service.verifyToken(opt)
    }

    fun updateUserPassword(
        token: String?,
        body: UpdatePasswordRequest?
    ): Observable<ForgotPasswordResponse> {
        return service.updateUserPassword(token, body)
    }

    fun profile(): Single<UserProfile> {
        return service.profile()
    }

    fun mqttConfig(): Single<MqttConfig> {
        return service.mqttConfig()
    }

    fun updateUserProfile(body: UpdateProfileRequest): Single<Response<UserProfile>> {
        return service.updateUserProfile(body)
    }

    fun getConnectedAccount(): Observable<ConnectedAccountResponse> {
        return service.getConnectedAccount()

    }

    /**
     * The response value is discarded. Any error is turned into normal completion, so subscribers
     * see the same outcome whether or not the removal succeeded.
     */
    fun removeConnectedAccount(id: String?): Completable {
        return service.removeConnectedAccount(id)
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * A getter rather than a stored value, so each read asks the service for a new stream.
     */
    val companyDomainList: Observable<ArrayList<CompanyDomain>>
        get() = service.getCompanyDomainList()

    fun patientFeedback(
        files: List<File>,
        message: String,
        metadata: String? = null
    ): Single<BaseResponseWithMessage> {
        // The message goes in the "message" form field.
        val messageBody = MultipartBody.Part.createFormData("message", message)

        // Each file becomes a part named "files" with its own file name and an octet-stream type.
        // An empty list sends no file parts. OkHttp reads the file contents when the body is
        // written, not here.
        val partList: List<MultipartBody.Part> = files.map { file ->
            MultipartBody.Part.createFormData(
                "files", file.name,
                file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
        }

        // When metadata is null, the part is null and is passed to the service that way.
        val metadataMessagePart = metadata?.let {
            MultipartBody.Part.createFormData("metadata", it)
        }

        return service.patientFeedback(messageBody, partList, metadataMessagePart)
    }
}
