// Stand-ins for React Native's application, host and activity-delegate types. The JS engine and
// renderer don't run on the JVM: loading the app puts a plain root view on the activity.
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

interface ReactApplication {
  val reactHost: ReactHost
}

/** A package of native modules that the host is built from. */
interface ReactPackage

interface ReactHost {
  fun onHostResume(activity: Activity?)

  fun onHostDestroy(activity: Activity?)

  fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(context: Context) {
    DefaultNewArchitectureEntryPoint.fabricEnabled = true
  }
}

open class ReactActivityDelegate(val activity: Activity, val mainComponentName: String?) {
  private val host get() = (activity.application as ReactApplication).reactHost

  open fun onCreate(savedInstanceState: Bundle?) {
    activity.setContentView(FrameLayout(activity).apply { tag = mainComponentName })
  }

  open fun onResume() = host.onHostResume(activity)

  open fun onPause() {}

  open fun onDestroy() = host.onHostDestroy(activity)

  open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
    host.onActivityResult(activity, requestCode, resultCode, data)
}
