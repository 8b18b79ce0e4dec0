// Stand-in for React Native's OkHttp client provider, which its networking callers build their
// clients from.
package com.facebook.react.modules.network

import okhttp3.OkHttpClient

fun interface OkHttpClientFactory {
  fun createNewNetworkModuleClient(): OkHttpClient
}

object OkHttpClientProvider {
  private var factory: OkHttpClientFactory? = null

  @JvmStatic
  fun setOkHttpClientFactory(factory: OkHttpClientFactory) {
    this.factory = factory
  }

  @JvmStatic
  fun createClient(): OkHttpClient =
    factory?.createNewNetworkModuleClient() ?: createClientBuilder().build()

  @JvmStatic
  fun createClientBuilder() = OkHttpClient.Builder()
}
