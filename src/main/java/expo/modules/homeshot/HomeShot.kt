/*
 * Shows the last shot of the home screen, which the JavaScript side saves as homeshot.png in the
 * files directory, as the window's background behind the React root view.
 */
package expo.modules.homeshot

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import java.io.File

object HomeShot {
  /** True when the shot was there, decoded and is now the cover; false changes nothing. */
  fun show(activity: Activity): Boolean {
    val bitmap = BitmapFactory.decodeFile(File(activity.filesDir, "homeshot.png").path) ?: return false
    activity.window.setBackgroundDrawable(BitmapDrawable(activity.resources, bitmap))
    return true
  }
}
