/*
 * Runs each script-facing plug-in call once against a Robolectric activity and prints the answers
 * without asserting them. The host object is filled first, and the permission result is fed back
 * by hand under the code the request used.
 */
package uts.sdk.modules.utsPermission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

// Plays the host and a script page, printing what each job answers.
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test
  fun run() {
    val app = RuntimeEnvironment.getApplication()
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    UTSAndroid.context = app
    UTSAndroid.activity = activity
    // Only CAMERA is granted, so the first line prints true for CAMERA and false for RECORD_AUDIO.
    shadowOf(app).grantPermissions(CAMERA)
    println("checkPermission CAMERA: ${checkPermissionByJs(CAMERA)}, RECORD_AUDIO: ${checkPermissionByJs(RECORD_AUDIO)}")
    requestPremissionsByJs(OptionsJSONObject().apply {
      names = listOf(CAMERA, RECORD_AUDIO)
      success = object : UTSCallback() {
        override fun invoke(vararg args: Any?) = println("requestPremissions: ${args[0]}")
      }
    })
    val request = shadowOf(activity).lastRequestedPermission
    // 0 and -1 are Android's granted and denied values, so the success callback prints one granted
    // and one denied permission.
    UTSAndroid.dispatchRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, -1))
    gotoAppSettingsByJs()
    val intent = shadowOf(activity).nextStartedActivity
    println("gotoAppSettings: ${intent.action} ${intent.data}")
    println("checkSystemEnablePush: ${checkSystemEnablePushByJs()}")
    println("checkSystemEnableLocation: ${checkSystemEnableLocationByJs()}")
  }
}
