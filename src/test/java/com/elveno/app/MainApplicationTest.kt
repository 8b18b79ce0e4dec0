/*
 * Checks what MainApplication sets up when Robolectric creates it for each test: the
 * new-architecture flags, Expo's lifecycle calls, and the OkHttp clients that React Native
 * networking and Expo fetch build from OkHttpClientProvider. Calls that return nothing are proved
 * through ShadowLog, by the messages they log under their tags.
 */
package com.elveno.app

import android.content.res.Configuration
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.modules.network.OkHttpClientProvider
import expo.modules.fetch.FetchClient
import java.io.File
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Matches a message that contains text anywhere, not only at its start.
   */
  private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { text in it.msg }

  @Test
  fun startSetsUpSharedClientsWarmsUpAndTellsExpo() {
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)
    assertTrue(DefaultNewArchitectureEntryPoint.fabricEnabled)
    assertTrue(logged("ExpoLifecycle", "onApplicationCreate"))
    val client = OkHttpClientProvider.createClient()
    assertSame(WarmConnection.pool, client.connectionPool)
    assertEquals(10_000, client.connectTimeoutMillis)
    assertEquals(10, client.dispatcher.maxRequestsPerHost)
    // Each client gets its own dispatcher, so the limit of 10 requests per host applies per
    // client, while the connection pool stays shared.
    assertNotSame(client.dispatcher, OkHttpClientProvider.createClient().dispatcher)
    // The warm-up message may be logged after start-up returns, so the log is polled every 20 ms
    // for up to 10 seconds before the final assertion.
    val until = System.currentTimeMillis() + 10_000
    while (!logged("demoappNet", "no warm connection to https://api.demoapp.example") &&
      System.currentTimeMillis() < until) Thread.sleep(20)
    assertTrue(logged("demoappNet", "no warm connection to https://api.demoapp.example"))
  }

  @Test
  fun clientsShareOneConnectionAndOnlyNetworkingCallersGetTheCache() {
    MockWebServer().use { server ->
      repeat(2) {
        server.enqueue(MockResponse())
        OkHttpClientProvider.createClient().newCall(Request(server.url("/"))).execute().close()
      }
      server.takeRequest()
      // RecordedRequest.sequenceNumber counts requests on one connection. A value of 1 on the
      // second request shows it reused the first request's connection from the shared pool.
      assertEquals(1, server.takeRequest().sequenceNumber)
    }
    // A plain provider client has no cache. Only a caller from the expo.modules.fetch package gets
    // one: the same instance each time, 10 × 1024 × 1024 = 10,485,760 bytes, stored under
    // cacheDir/http-cache.
    assertNull(OkHttpClientProvider.createClient().cache)
    val cache = FetchClient.build().cache!!
    assertSame(cache, FetchClient.build().cache)
    assertEquals(10L * 1024 * 1024, cache.maxSize())
    assertEquals(File(app.cacheDir, "http-cache"), cache.directory)
  }

  @Test
  fun configurationChangeReachesExpo() {
    app.onConfigurationChanged(Configuration())
    assertTrue(logged("ExpoLifecycle", "onConfigurationChanged"))
  }
}
