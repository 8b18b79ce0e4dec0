/*
 * Builds clients for OkHttpClientProvider from its default builder, all on WarmConnection.pool,
 * with a 10-second connect timeout.
 */
package com.elveno.app

import android.content.Context
import com.facebook.react.modules.network.OkHttpClientFactory
import com.facebook.react.modules.network.OkHttpClientProvider
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** Builds clients on the shared pool; adds the disk cache only for callers that want it. */
class WarmClientFactory(private val app: Context) : OkHttpClientFactory {
    override fun createNewNetworkModuleClient(): OkHttpClient {
        val builder = OkHttpClientProvider.createClientBuilder().connectionPool(WarmConnection.pool)
        // Each client gets its own Dispatcher, so the limit of 10 requests per host applies per
        // client. The disk cache is added only when wantsCache finds a networking caller on the
        // stack.
        builder.connectTimeout(10, TimeUnit.SECONDS).dispatcher(Dispatcher().apply { maxRequestsPerHost = 10 }).apply { if (WarmConnection.wantsCache()) cache(WarmConnection.httpCache(app)) }
        return builder.build()
    }
}
