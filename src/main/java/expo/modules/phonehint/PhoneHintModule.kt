/*
 * Asks Google Play services for a phone number hint and gives JavaScript the chosen number, or
 * null on cancel or failure. The picker starts from the current activity, and its answer returns
 * through the activity result callback. One stored promise links the two, so only one request runs
 * at a time.
 */
package expo.modules.phonehint

import android.app.Activity
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class PhoneHintModule : Module() {
  companion object {
    /**
     * Lets the result handler pick out this module's result from other activity results.
     */
    private const val REQUEST_CODE = 47021
  }

  // The single in-flight promise; concurrent requests resolve null right away.
  private var pending: Promise? = null

  override fun definition() = ModuleDefinition {
    Name("PhoneHint")

    AsyncFunction("requestAsync") { promise: Promise ->
      val activity = appContext.currentActivity
      // With no activity or a request already open, the new caller gets null and the stored
      // promise is left alone.
      if (activity == null || pending != null) {
        promise.resolve(null)
        return@AsyncFunction
      }
      pending = promise

      val request = GetPhoneNumberHintIntentRequest.builder().build()
      Identity.getSignInClient(activity)
        .getPhoneNumberHintIntent(request)
        .addOnSuccessListener { pendingIntent ->
          try {
            activity.startIntentSenderForResult(
              pendingIntent.intentSender,
              REQUEST_CODE,
              null,
              0,
              0,
              0
            )
          } catch (_: Exception) {
            // A failed launch still settles the stored promise, so later requests are not blocked.
            settle(null)
          }
        }
        .addOnFailureListener { settle(null) }
    }

    // Results re-enter via onActivityResult and are routed by request code.
    OnActivityResult { sender, payload ->
      if (payload.requestCode != REQUEST_CODE) return@OnActivityResult
      if (payload.resultCode == Activity.RESULT_OK && payload.data != null) {
        val phone = try {
          Identity.getSignInClient(sender).getPhoneNumberFromIntent(payload.data)
        } catch (_: Exception) {
          null
        }
        // phone is null if reading the intent threw, and the slot is cleared either way.
        settle(phone)
      } else {
        // Cancelled (or no number picked) — resolve null, not a rejection.
        settle(null)
      }
    }
  }

  /**
   * A second call finds pending null and does nothing.
   */
  private fun settle(number: String?) {
    pending?.resolve(number)
    pending = null
  }
}
