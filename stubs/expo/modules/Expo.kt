// Stand-ins for Expo's host factory, module package, lifecycle dispatcher and activity-delegate
// wrapper. The host creates each module of its packages once, all sharing one AppContext, and
// stands for the JavaScript side that calls a module's async functions by name.
package expo.modules

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.events.OnActivityResultPayload
import expo.modules.kotlin.modules.Module

class ExpoModulesPackage(val modules: List<() -> Module>) : ReactPackage

class ExpoReactHost(packageList: List<ReactPackage>) : ReactHost {
  val appContext = AppContext()
  private val definitions =
    packageList.filterIsInstance<ExpoModulesPackage>().flatMap { it.modules }
      .map { it().also { module -> module.appContext = appContext }.definition() }
      .associateBy { it.name }

  override fun onHostResume(activity: Activity?) {
    appContext.currentActivity = activity
  }

  override fun onHostDestroy(activity: Activity?) {
    appContext.currentActivity = null
  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    val payload = OnActivityResultPayload(requestCode, resultCode, data)
    definitions.values.forEach { definition -> definition.activityResultListeners.forEach { it(activity, payload) } }
  }

  /** What JavaScript's `Module.function()` does: runs the named async function with [promise]. */
  fun callAsync(module: String, function: String, promise: Promise) =
    definitions.getValue(module).asyncFunctions.getValue(function)(promise)
}

object ExpoReactHostFactory {
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
    ExpoReactHost(packageList)
}

/**
 * Expo's dispatcher passes these calls on to the app's registered lifecycle listeners; this stub
 * only logs them.
 */
object ApplicationLifecycleDispatcher {
  private const val TAG = "ExpoLifecycle"

  @JvmStatic
  fun onApplicationCreate(application: Application) {
    Log.i(TAG, "onApplicationCreate ${application.javaClass.name}")
  }

  @JvmStatic
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {
    Log.i(TAG, "onConfigurationChanged $newConfig")
  }
}

/**
 * Expo's wrapper also notifies registered Expo activity listeners on create, resume, pause and
 * destroy; this stub only forwards to the wrapped delegate.
 */
class ReactActivityDelegateWrapper(
  activity: Activity,
  val isNewArchitectureEnabled: Boolean,
  val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, delegate.mainComponentName) {
  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)

  override fun onResume() = delegate.onResume()

  override fun onPause() = delegate.onPause()

  override fun onDestroy() = delegate.onDestroy()

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
    delegate.onActivityResult(requestCode, resultCode, data)
}
