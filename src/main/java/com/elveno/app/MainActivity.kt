/*
 * Hosts the React Native UI and prepares the screen around it. onCreate registers the splash
 * screen, asks for the display's fastest mode, and hides the splash only when HomeShot.show
 * reports true. onResume repeats the display-mode request. The React delegate is Expo's wrapper
 * around a default delegate for the "main" component. On Android R and older, back presses send a
 * root activity's task to the background instead of finishing it.
 */
package com.elveno.app

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Display
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.homeshot.HomeShot
import expo.modules.splashscreen.SplashScreenManager

class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Registration runs before the base onCreate and before the hide call below; hide is only
    // valid on an activity that was registered first.
    SplashScreenManager.registerOnActivity(this)
    // Passing null instead of savedInstanceState means the base activity restores no saved state,
    // so a recreated activity starts from a fresh view hierarchy.
    super.onCreate(null)
    // Request the highest refresh rate here and again on resume.
    requestHighestRefreshRate()
    // Hide the splash screen only once the cover has been shown.
    if (HomeShot.show(this)) {
      // When show returns false, this method leaves the splash screen visible.
      SplashScreenManager.hide()
    }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component. e.g. "MyReactNativeApp"
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    // Expo's wrapper receives the default delegate, and fabricEnabled decides whether the new
    // renderer is used for the "main" component.
    return ReactActivityDelegateWrapper(
          this,
          true,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled
          ){})
  }

  /**
   * Align the back button behavior with Android S
   * where moving root activities to background instead of finishing activities.
   */
  override fun invokeDefaultOnBackPressed() {
      // On SDK 30 and below, back on a root activity moves the whole task to the background, so
      // the activity and its JavaScript state survive. moveTaskToBack returns false for a non-root
      // activity, which then finishes normally.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
          if (!moveTaskToBack(false)) {
              // For non-root activities, use the default implementation to finish them.
              super.invokeDefaultOnBackPressed()
          }
          // Returning here stops the default handler from also running after the task was moved.
          return
      }

      // Use the default back button implementation on Android S
      // because it's doing more than [Activity.moveTaskToBack] in fact.
      super.invokeDefaultOnBackPressed()
  }

  /**
   * Ask the platform for the display's highest refresh-rate mode at the
   * current resolution through
   * [android.view.WindowManager.LayoutParams.preferredDisplayModeId],
   * and log the requested mode together with the supported ones.
   */
  private fun requestHighestRefreshRate() {
    // Any failure while reading modes or setting window attributes lands in the catch below and is
    // only logged.
    try {
      // Either way of getting the display may yield null, and then no request is made.
      val display =
          (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) this.display
          else @Suppress("DEPRECATION") windowManager.defaultDisplay) ?: return
      val current = display.mode
      // Only modes at the current physical resolution compete, so only the refresh rate changes.
      // For example, if the current mode is 1080x2400 and the display offers 1080x2400 at 60 and
      // 120 Hz and 720x1600 at 90 Hz, the 120 Hz mode is picked.
      val best =
          display.supportedModes
              .filter {
                it.physicalWidth == current.physicalWidth &&
                    it.physicalHeight == current.physicalHeight
              }
              .maxByOrNull { it.refreshRate } ?: return
      // Assigning window.attributes hands the edited parameters back to the window; editing the
      // returned object alone would not apply them.
      window.attributes =
          window.attributes.also {
            it.preferredDisplayModeId = best.modeId
            it.preferredRefreshRate = best.refreshRate
          }
      Log.i(
          "demoappHz",
          "requested mode ${best.modeId} at ${best.refreshRate} Hz" +
              " (current ${current.refreshRate} Hz," +
              " modes ${display.supportedModes.joinToString { it.refreshRate.toString() }})"
      )
    } catch (e: Exception) {
      // Hint, not a contract - the OS may refuse.
      Log.w("demoappHz", "could not request the refresh rate", e)
    }
  }

  // Re-apply the request each time the activity comes to the foreground.
  override fun onResume() {
    super.onResume()
    // Runs after super.onResume, so the request is renewed every time the activity returns to the
    // foreground.
    requestHighestRefreshRate()
  }
}
