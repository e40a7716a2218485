/*
 * Hilt module for the singleton component that wires up the networking graph. It builds HttpClient
 * from the app context and client id, then RetrofitClient and the authenticated Retrofit on top of
 * it, the Retrofit endpoint interfaces, a socket client and a separate Retrofit for public
 * endpoints. No provider carries a scope annotation, so Hilt calls them again for each injection
 * and builds a new HttpClient, Retrofit and endpoint each time. The companion-held cache in
 * HttpClient is what keeps one disk cache shared.
 */
package com.obvero.rpm.di

import android.content.Context

import com.obvero.core.data.model.TokenStore
import com.obvero.core.helper.GsonProvider
import com.obvero.rpm.data.api.HubEndpoint
import com.obvero.rpm.data.api.PublicApiEndpoint
import com.obvero.rpm.data.api.RemoteAuthEndpoint
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.RemoteVersionEndpoint
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.data.repository.TokenManager
import com.obvero.rpm.constant.Constants
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import io.socket.client.Socket

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    fun tokenProvider(sharedPrefs: SharedPrefs): TokenStore {
        // The second arguments are the fallbacks passed to SharedPrefs: "" for the token and -1
        // for the login time.
        return TokenStore(
            token = sharedPrefs.getString("utoken", ""),
            loginTime = sharedPrefs.getLong("cache_login_time", -1)
        )
    }

    @Provides
    fun providerRetrofit(
        tokenStore: TokenStore,
        retrofitClient: RetrofitClient,
        tokenManager: TokenManager
    ): Retrofit {
        return retrofitClient.getRetrofitClient(tokenManager)
    }



    @Provides
    fun providerSocket(httpClient: HttpClient): SocketClient {
        return SocketClient(httpClient)
    }

    @Provides
    fun providerSocketInstance(
        tokenStore: TokenStore,
        socketClient: SocketClient,
        tokenManager: TokenManager
    ): Socket {
        return socketClient.getSocketClient(tokenStore, tokenManager)
    }

    @Provides
    fun providerRetrofitClient(httpClient: HttpClient): RetrofitClient {
        return RetrofitClient(Constants.API_BASE_URL, httpClient)
    }

    @Provides
    fun providerHttpClient(
        @ApplicationContext context: Context,
        appRepository: AppRepository
    ): HttpClient {
        return HttpClient(context, appRepository.clientId)
    }



    @Provides
    fun providerUserService(retrofitClient: Retrofit): RemoteAuthEndpoint {
        // Each endpoint below is created from the injected Retrofit, so all of them share its base
        // URL and client setup.
        return retrofitClient.create(RemoteAuthEndpoint::class.java)
    }


    @Provides
    fun provideRemoteVersion(retrofitClient: Retrofit): RemoteVersionEndpoint {
        return retrofitClient.create(RemoteVersionEndpoint::class.java)
    }


    @Provides
    fun provideHubEndpoint(retrofitClient: Retrofit): HubEndpoint {
        return retrofitClient.create(HubEndpoint::class.java)
    }


    @Provides
    fun provideRemotePatientScheduleEndpoint(retrofitClient: Retrofit): RemoteUserEndpoint {
        return retrofitClient.create(RemoteUserEndpoint::class.java)
    }

    @Provides
    fun providePublicApiService(
        httpClient: HttpClient
    ): PublicApiEndpoint {
        // Uses createPublicHttpClient, so calls through this endpoint carry the common client
        // headers but no Authorization header and no HTTP cache. It sets its own Gson converter
        // and both the RxJava3 and coroutine call adapters.
        return Retrofit.Builder()
            .client(httpClient.createPublicHttpClient())
            .baseUrl(Constants.API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(PublicApiEndpoint::class.java)
    }

}
