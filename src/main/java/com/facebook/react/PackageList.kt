/*
 * The app's packages, which autolinking generates in a real build: Expo's modules package with
 * the app's local Expo modules.
 */
package com.facebook.react

import android.app.Application
import expo.modules.ExpoModulesPackage
import expo.modules.phonehint.PhoneHintModule

class PackageList(application: Application) {
  val packages: MutableList<ReactPackage>
    get() = mutableListOf(ExpoModulesPackage(listOf(::PhoneHintModule)))
}
