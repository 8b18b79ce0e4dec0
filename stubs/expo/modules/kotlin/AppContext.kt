// Stand-ins for the Expo module API's shared context and the promise an async function settles.
package expo.modules.kotlin

import android.app.Activity

class AppContext {
  /** The activity that the React host has resumed; null before there is one and after it ends. */
  var currentActivity: Activity? = null
}

fun interface Promise {
  fun resolve(value: Any?)
}
