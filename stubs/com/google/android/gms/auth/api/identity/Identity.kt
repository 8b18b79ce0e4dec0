// Stand-in for Google's phone-number hint, a sign-in service that is not rebuilt: the hint intent
// opens a plain picker, and the number is read from the extra that the picker puts in its result.
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task

class GetPhoneNumberHintIntentRequest {
  class Builder {
    fun build() = GetPhoneNumberHintIntentRequest()
  }

  companion object {
    @JvmStatic fun builder() = Builder()
  }
}

object Identity {
  @JvmStatic fun getSignInClient(context: Context) = SignInClient(context)
}

class SignInClient(private val context: Context) {
  companion object {
    const val ACTION_PICK_PHONE_NUMBER = "com.google.android.gms.auth.api.identity.PICK_PHONE_NUMBER"
    const val EXTRA_PHONE_NUMBER = "phone_number"
  }

  fun getPhoneNumberHintIntent(request: GetPhoneNumberHintIntentRequest): Task<PendingIntent> =
    Task(runCatching {
      PendingIntent.getActivity(context, 0, Intent(ACTION_PICK_PHONE_NUMBER), PendingIntent.FLAG_IMMUTABLE)
    })

  fun getPhoneNumberFromIntent(data: Intent?): String =
    data?.getStringExtra(EXTRA_PHONE_NUMBER) ?: throw IllegalArgumentException("no phone number in the result")
}
