/*
 * Calls the PhoneHint module through the ExpoReactHost stub, as JavaScript would, with the stubbed
 * sign-in client standing in for the hint picker. request() collects what each call's promise
 * resolves. answer() replies to the intent the activity last started for a result, which sends the
 * result back through the activity and the host to the module's listeners.
 */
package expo.modules.phonehint

import android.app.Activity
import android.content.Intent
import com.elveno.app.MainActivity
import com.elveno.app.MainApplication
import com.google.android.gms.auth.api.identity.SignInClient
import expo.modules.ExpoReactHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhoneHintModuleTest {
  private val number = Intent().putExtra(SignInClient.EXTRA_PHONE_NUMBER, "+15550100")

  /** Calls PhoneHint.requestAsync() as JavaScript does; the list gets what the promise resolves. */
  private fun request() = mutableListOf<Any?>().also { results ->
    val host = (RuntimeEnvironment.getApplication() as MainApplication).reactHost as ExpoReactHost
    host.callAsync("PhoneHint", "requestAsync") { results += it }
  }

  private fun answer(activity: Activity, resultCode: Int, data: Intent?) =
    shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, resultCode, data)

  @Test
  fun pickedNumberResolvesWhileOtherCallsAndResultsAreTurnedAway() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val first = request()
    // A second call made while the first is waiting resolves null at once and leaves the first one
    // pending.
    assertEquals(listOf(null), request())
    // A result handed in directly with request code 1 must leave the first call pending. Only the
    // reply to the started picker intent resolves it.
    activity.onActivityResult(1, Activity.RESULT_OK, number)
    assertEquals(emptyList<Any?>(), first)
    answer(activity, Activity.RESULT_OK, number)
    assertEquals(listOf("+15550100"), first)
  }

  @Test
  fun cancelledOrEmptyPickAndMissingActivityResolveNull() {
    // No activity has been resumed yet, so the host's AppContext has no current activity and the
    // call resolves null.
    assertEquals(listOf(null), request())
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The two cases are a cancel with no data, and OK with an intent that lacks the phone extra,
    // where getPhoneNumberFromIntent throws. Both must resolve null.
    for ((resultCode, data) in listOf(Activity.RESULT_CANCELED to null, Activity.RESULT_OK to Intent())) {
      val results = request()
      answer(activity, resultCode, data)
      assertEquals(listOf(null), results)
    }
  }
}
