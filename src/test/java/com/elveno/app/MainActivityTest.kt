/*
 * Drives MainActivity through Robolectric and checks what its start-up leaves behind: the splash
 * screen, the Expo-wrapped delegate, the window background from a saved home shot, the preferred
 * display mode and the back-press path. Each test builds a fresh activity with start(). The
 * home-shot tests write homeshot.png into the application's files directory first, because that is
 * where HomeShot.show looks for it.
 */
package com.elveno.app

import android.app.Fragment
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.Display
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowDisplayManager.ModeBuilder.modeBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /**
   * setup() runs create, start, post-create, resume and visible in that order, so every assertion
   * sees a resumed activity.
   */
  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

  @Test
  fun startsWithSplashUpAndExpoDelegateWithoutSavedState() {
    val controller = start()
    val activity = controller.get()
    // No home shot saved: the splash stays up over the activity.
    assertSame(activity, SplashScreenManager.activity)
    val wrapper = activity.reactActivityDelegate as ReactActivityDelegateWrapper
    val delegate = wrapper.delegate as DefaultReactActivityDelegate
    assertEquals("main", delegate.mainComponentName)
    // Both flags must be true: the wrapper's own, and the one the inner
    // DefaultReactActivityDelegate was built with.
    assertTrue(wrapper.isNewArchitectureEnabled && delegate.fabricEnabled)
    // If the activity handed its saved state on to super.onCreate, this fragment would be restored
    // after recreate(). Finding none shows that the activity starts without the saved state.
    activity.fragmentManager.beginTransaction().add(Fragment(), "saved").commitNow()
    controller.recreate()
    assertNull(controller.get().fragmentManager.findFragmentByTag("saved"))
  }

  @Test
  fun savedHomeShotCoversWindowAndHidesSplash() {
    val file = File(RuntimeEnvironment.getApplication().filesDir, "homeshot.png")
    // A 7 by 3 RGB image. The width of 7 checked below ties the window background to this file
    // rather than to some other drawable.
    ImageIO.write(BufferedImage(7, 3, BufferedImage.TYPE_INT_RGB), "png", file)
    val activity = start().get()
    assertEquals(7, (activity.window.decorView.background as BitmapDrawable).bitmap.width)
    // registerOnActivity sets activity and only hide() clears it, so null here means hide() ran
    // after the splash was registered.
    assertNull(SplashScreenManager.activity)
  }

  @Test
  fun homeShotThatIsNotAnImageLeavesSplashUp() {
    // Text in place of PNG bytes makes BitmapFactory.decodeFile give null, so HomeShot.show
    // returns false and the splash must stay registered.
    File(RuntimeEnvironment.getApplication().filesDir, "homeshot.png").writeText("not a png")
    assertSame(start().get(), SplashScreenManager.activity)
  }

  @Test
  fun asksForFastestModeAtCurrentSizeOnCreateAndResume() {
    // Robolectric's default display is 320 by 470 pixels. Modes 2 and 3 match that size at 30 and
    // 90 Hz, while mode 4 is larger at 120 Hz. The expected pick is therefore 3, the fastest mode
    // at the current size, not the fastest overall.
    ShadowDisplayManager.setSupportedModes(
      Display.DEFAULT_DISPLAY,
      modeBuilder(2).setWidth(320).setHeight(470).setRefreshRate(30f).build(),
      modeBuilder(3).setWidth(320).setHeight(470).setRefreshRate(90f).build(),
      modeBuilder(4).setWidth(640).setHeight(940).setRefreshRate(120f).build(),
    )
    val attributes = start().get().window.attributes
    assertEquals(3, attributes.preferredDisplayModeId)
    assertEquals(90f, attributes.preferredRefreshRate)
    val logs = ShadowLog.getLogsForTag("demoappHz").map { it.msg }
    // Two matching lines are expected, one from the create step of setup() and one from its resume
    // step.
    assertEquals(2, logs.count { it.startsWith("requested mode 3 at 90.0 Hz") })
  }

  @Test
  fun backMovesTaskBackOnSdk30AndFinishesOnLater() {
    val sdk = Build.VERSION.SDK_INT
    val old = start().get()
    try {
      // SDK_INT is patched only around this back press and restored in finally, so the second
      // activity and other tests see the runner's real level.
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
      old.onBackPressed()
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
    // At SDK 30 the task moves back and the activity stays alive. At the runner's real level,
    // which this test takes to be above 30, the same press finishes it.
    assertTrue(shadowOf(old).isTaskMovedToBack)
    assertFalse(old.isFinishing)
    val current = start().get()
    current.onBackPressed()
    assertTrue(current.isFinishing)
  }
}
