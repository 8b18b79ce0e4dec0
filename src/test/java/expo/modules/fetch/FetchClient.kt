package expo.modules.fetch

import com.facebook.react.modules.network.OkHttpClientProvider

/** Builds a client from Expo fetch's package, as Expo fetch does. */
object FetchClient {
  fun build() = OkHttpClientProvider.createClient()
}
