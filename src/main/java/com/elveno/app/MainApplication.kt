/*
 * Starts the application process. onCreate sets the new-architecture release level, installs the
 * shared HTTP setup and warm-up, then loads React Native and notifies Expo lifecycle listeners.
 * The React host is built lazily from the autolinked package list. Configuration changes are
 * forwarded to Expo.
 */
package com.elveno.app

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory

class MainApplication : Application(), ReactApplication {

  /**
   * Built on first access, not at construction; the empty apply block adds no packages beyond the
   * autolinked ones.
   */
  override val reactHost: ReactHost by lazy {
    ExpoReactHostFactory.getDefaultReactHost(
      context = applicationContext,
      packageList =
        PackageList(this).packages.apply {},
    )
  }

  override fun onCreate() {
    super.onCreate()
    // "stable" uppercased names STABLE, and the catch also falls back to STABLE, so the result is
    // STABLE either way.
    DefaultNewArchitectureEntryPoint.releaseLevel = try {
      ReleaseLevel.valueOf("stable".uppercase())
    } catch (e: IllegalArgumentException) {
      ReleaseLevel.STABLE
    }
    // Open a connection to the API early, before React starts.
    WarmConnection.start(this)
    // Runs after WarmConnection.start, so the client factory is already installed when React
    // Native's networking builds its clients.
    ReactNativeApplicationEntryPoint.loadReactNative(this)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
