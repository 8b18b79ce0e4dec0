// Stand-in for Google Play services' Task: here it is already complete when it is handed back.
package com.google.android.gms.tasks

class Task<T>(private val result: Result<T>) {
  fun addOnSuccessListener(listener: (T) -> Unit) = apply { result.onSuccess(listener) }

  fun addOnFailureListener(listener: (Exception) -> Unit) = apply {
    result.onFailure { listener(it as? Exception ?: Exception(it)) }
  }
}
