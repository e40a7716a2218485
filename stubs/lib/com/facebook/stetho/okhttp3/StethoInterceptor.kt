// Replaces com.facebook.stetho.okhttp3.StethoInterceptor (library not served): the debugging
// bridge is not part of this build, so the network interceptor passes each request on unchanged.
package com.facebook.stetho.okhttp3

import okhttp3.Interceptor
import okhttp3.Response

class StethoInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
