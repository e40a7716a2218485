/*
 * Builds the app's OkHttp clients from one base builder, which sets two-minute timeouts (1000 * 60
 * * 2 = 120000 ms), basic logging, Stetho network inspection and headers that describe the client.
 * The authenticated client adds a disk cache and AuthInterceptor and is built once per HttpClient
 * instance, on the first getClient call. The public client is built fresh on each call, without
 * cache or auth. The Cache object lives in the companion, so every HttpClient shares one cache
 * instance.
 */
package com.obvero.rpm.di

import android.content.Context

import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.data.repository.TokenManager
import com.obvero.rpm.helper.EnvironmentHelper
import com.facebook.stetho.okhttp3.StethoInterceptor

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

class HttpClient(val context: Context, private val clientId: String) {
    private var client: OkHttpClient? = null

    /**
     * Later calls reuse the first client, so the TokenManager passed on the first call is the one
     * it keeps.
     */
    fun getClient(tokenManager: TokenManager): OkHttpClient {
        if (client == null) {
            client = createHttpClient(context, tokenManager)
        }
        return client!!
    }

    private fun getBaseBuilder(): OkHttpClient.Builder {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // Application interceptors run in the order they are added. This one runs after logging,
        // and AuthInterceptor, added later, runs after it. The Stetho network interceptor sees the
        // final request with all headers.
        val headerInterCept = Interceptor { chain ->
            val request: Request = chain.request()
            val newRequest: Request = request.newBuilder()
                .addHeader("client-version", DeviceDetails.appVersionName)
                .addHeader("timezone", DeviceDetails.timeZone)
                .addHeader("device-name", DeviceDetails.deviceName)
                .addHeader("client-type", DeviceDetails.osName)
                .addHeader("client-id", clientId)
                .addHeader("os-version", DeviceDetails.osVersion.toString())
                .addHeader("environment-type", EnvironmentHelper.currentPlatform().value)
                .build()
            chain.proceed(newRequest)
        }
        return OkHttpClient.Builder()
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .addInterceptor(loggingInterceptor)
            .addNetworkInterceptor(StethoInterceptor())
            .addInterceptor(headerInterCept)
    }

    fun createPublicHttpClient():OkHttpClient {
        return getBaseBuilder().build()

    }

    private fun createHttpClient(context: Context, tokenManager: TokenManager): OkHttpClient {
        val httpCacheDirectory = File(context.cacheDir, "HttpCache")
        val cache = sharedCache(httpCacheDirectory)
        val builder = getBaseBuilder()
            .cache(cache)
            .addInterceptor(AuthInterceptor(context, tokenManager))
        return builder.build()
    }

    companion object {
        private const val DEFAULT_CACHE_SIZE = 10 * 1024 * 1024L
        private var cacheInstance: Cache? = null

        @Synchronized
        private fun sharedCache(directory: File): Cache {
            // The directory from the first call wins; once an instance exists, later directories
            // are ignored.
            return cacheInstance ?: Cache(directory, DEFAULT_CACHE_SIZE).also { cacheInstance = it }
        }
        private const val READ_TIMEOUT = 1000 * 60 * 2L
        private const val CONNECT_TIMEOUT = 1000 * 60 * 2L
        private const val WRITE_TIMEOUT = 1000 * 60 * 2L
    }
}
