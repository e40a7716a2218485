/*
 * Builds a Retrofit for one base URL, using the HTTP client from HttpClient.getClient for the
 * given TokenManager and the shared Gson from GsonProvider. RxJava3 and coroutine return types are
 * both supported. Each call creates a fresh Retrofit, and nothing here caches it.
 */
package com.obvero.rpm.di

import com.obvero.core.helper.GsonProvider
import com.obvero.rpm.data.repository.TokenManager
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient(
    private val baseUrl: String = "",
    private val httpClient: HttpClient,
) {
    fun getRetrofitClient(tokenManager: TokenManager): Retrofit =
        Retrofit
            .Builder()
            .client(httpClient.getClient(tokenManager))
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
}
