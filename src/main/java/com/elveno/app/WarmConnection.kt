package com.elveno.app

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.facebook.react.modules.network.OkHttpClientProvider
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Request
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Shares one OkHttp connection pool among the React Native network clients
 * and opens an early connection to the API.
 */
object WarmConnection {
  private const val API = "https://api.demoapp.example"
  private const val TAG = "demoappNet"
  /**
   * Keeps up to 8 idle connections for 5 minutes each. Every factory-built client shares this
   * pool, which lets later clients reuse the warm-up connection.
   */
  internal val pool = ConnectionPool(8, 5, TimeUnit.MINUTES)

  // Created on first use; needs a Context for the cache directory.
  @Volatile private var cache: Cache? = null

  internal fun httpCache(app: Context): Cache {
    return cache ?: synchronized(this) {
      // This is double-checked locking. The volatile read skips the lock once the cache exists,
      // and the recheck inside the lock ensures only one Cache is made for the directory. The size
      // cap is 10 × 1024 × 1024 = 10 MiB.
      cache ?: Cache(File(app.cacheDir, "http-cache"), 10L * 1024 * 1024).also { cache = it }
    }
  }

  /** True when the client is being built for React Native's networking module or for Expo fetch. */
  internal fun wantsCache(): Boolean {
    // A Throwable is created only to read the current stack. Any frame from React Native's
    // NetworkingModule or an expo.modules.fetch class makes the result true.
    return Throwable().stackTrace.any {
      it.className.startsWith("com.facebook.react.modules.network.NetworkingModule") || it.className.startsWith("expo.modules.fetch.")
    }
  }

  fun start(context: Context) {
    val app = context.applicationContext
    // Install the factory before React starts; the cache is only opened
    // when a client is built.
    try {
      OkHttpClientProvider.setOkHttpClientFactory(WarmClientFactory(app))
    } catch (e: Throwable) {
      Log.w(TAG, "shared pool not set", e)
      // If installing the factory throws, the warm-up request is skipped as well.
      return
    }
    if (API.isEmpty()) return
    Thread({
      val t0 = SystemClock.elapsedRealtime()
      try {
        val request = Request.Builder().url("$API/v1/health").build()
        // createClient goes through the factory just installed, so the connection lands in the
        // shared pool. The use block reads and closes the response so the connection can be
        // reused.
        OkHttpClientProvider.createClient().newCall(request).execute().use { it.body?.string() }
        Log.i(TAG, "warm connection to $API in ${SystemClock.elapsedRealtime() - t0} ms")
      } catch (e: Throwable) {
        // Best effort: failures are only logged.
        Log.i(TAG, "no warm connection to $API: ${e.message}")
      }
    }, "bf-warm-connection").apply { isDaemon = true }.start()
  }
}
