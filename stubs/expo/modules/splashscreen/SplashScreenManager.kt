// Stand-in for Expo's splash screen: it stays up over the registered activity until hide().
package expo.modules.splashscreen

import android.app.Activity
import android.util.Log

object SplashScreenManager {
  /** The activity that the splash screen covers now, or null. */
  var activity: Activity? = null
    private set

  /** Like the real splash screen, this must come before the activity sets its content. */
  fun registerOnActivity(activity: Activity) {
    check(activity.window.peekDecorView() == null) { "splash screen registered after the content" }
    this.activity = activity
  }

  fun hide() {
    if (activity == null) Log.w("SplashScreen", "hide() with no registered activity")
    activity = null
  }
}
