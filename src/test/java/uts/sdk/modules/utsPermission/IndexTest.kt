/*
 * Checks the plug-in's script-facing calls against Robolectric shadows: permission checks, request
 * codes and their single answer, the settings intent, and the push and location checks. Each test
 * gets a fresh instance whose init points the host object at the application and a new activity,
 * and request() collects success answers into got.
 */
package uts.sdk.modules.utsPermission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.app.NotificationManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IndexTest {
  private val app = RuntimeEnvironment.getApplication()
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val got = mutableListOf<Any?>()

  init {
    UTSAndroid.context = app
    UTSAndroid.activity = activity
  }

  /**
   * Returns the request code by reading what the shadow activity last recorded; nothing lands in
   * got until a result is dispatched under that code.
   */
  private fun request(vararg names: String): Int {
    requestPremissionsByJs(OptionsJSONObject().apply {
      this.names = names.toList()
      success = object : UTSCallback() {
        override fun invoke(vararg args: Any?) = got.add(args[0])
      }
    })
    return shadowOf(activity).lastRequestedPermission.requestCode
  }

  @Test
  fun checkPermission() {
    shadowOf(app).grantPermissions(CAMERA)
    assertTrue(checkPermissionByJs(CAMERA))
    assertFalse(checkPermissionByJs(RECORD_AUDIO))
  }

  @Test
  fun requestAnswersOnceUnderItsCode() {
    val code = request(CAMERA, RECORD_AUDIO)
    assertTrue(code in 1001..1011)
    assertArrayEquals(arrayOf(CAMERA, RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions)
    // 999 is not the request's code and must be ignored, and the second dispatch under the right
    // code must also add nothing, so got holds exactly one Results.
    for (c in listOf(999, code, code)) UTSAndroid.dispatchRequestPermissionsResult(c, arrayOf(CAMERA, RECORD_AUDIO), intArrayOf(0, -1))
    assertEquals(listOf(Results(listOf(CAMERA, RECORD_AUDIO), listOf(0, -1))), got)
  }

  @Test
  fun codesWrapFrom1011To1001() {
    // Twelve requests against eleven codes, 1001 to 1011, must wrap at least once wherever the
    // counter starts, so some neighbouring pair is 1011 then 1001.
    val codes = List(12) { request(CAMERA) }
    assertTrue(codes.all { it in 1001..1011 } && (1011 to 1001) in codes.zipWithNext())
  }

  @Test
  fun gotoAppSettingsNeedsAnActivity() {
    gotoAppSettingsByJs()
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
    assertEquals(Uri.fromParts("package", app.packageName, null), intent.data)
    UTSAndroid.activity = null
    gotoAppSettingsByJs()
    assertNull(shadowOf(activity).nextStartedActivity)
  }

  @Test
  fun checkSystemEnablePush() {
    assertTrue(checkSystemEnablePushByJs())
    shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
    assertFalse(checkSystemEnablePushByJs())
  }

  @Test
  fun checkSystemEnableLocationFollowsGpsOnly() {
    val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
    locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    assertTrue(checkSystemEnableLocationByJs())
    // Network stays enabled while GPS is turned off, so a false here shows the check ignores the
    // network provider.
    locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
    assertFalse(checkSystemEnableLocationByJs())
  }
}
