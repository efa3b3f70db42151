/*
 * Checks and requests Android runtime permissions and reports the outcome through callbacks.
 * requestPremissions stores each Options in callbackMap under a rotating request code, then asks
 * the platform for the permissions. The handler registered at load time looks up that code when
 * results arrive, passes a Results to success, and removes the entry. Other functions open this
 * app's settings page and test whether notifications and the GPS provider are on, and the ByJs
 * functions forward to them.
 */
package uts.sdk.modules.utsPermission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.console

val GRANTED: Int = PackageManager.PERMISSION_GRANTED

/**
 * Shared counter that requestPremissions advances before each use, so codes cycle through 1001 to
 * 1011.
 */
var requestCode = 1000

val callbackMap: Map<Number, Options> = Map<Number, Options>()

// Routes permission results back to the callback registered under the request code
val permissionsResultRegistration = run {
  UTSAndroid.onAppActivityRequestPermissionsResult { requestCode, permissions, grantResults ->
    console.log("requestCode", requestCode, " at uni_modules/uts-permission/utssdk/app-android/index.uts:62")
    var options = callbackMap.get(requestCode)
    if (options != null) {
      var results = Results(permissions, grantResults!!)
      options.success?.invoke(results)
      // Deleting the entry after the callback makes each registration fire at most once.
      callbackMap.delete(requestCode)
    }
  }
}

fun checkPermission(permission: String): Boolean {
  var context = UTSAndroid.getAppContext()
  // From API 23 the check runs against the calling process or this app, while older releases ask
  // PackageManager for this package's grant.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    var permissionState = context?.checkCallingOrSelfPermission(permission)
    return GRANTED == permissionState
  }
  var packageManager = context!!.getPackageManager()
  var packageName = context.getPackageName()
  var permissionState = packageManager?.checkPermission(permission, packageName)
  return GRANTED == permissionState
}

fun requestPremissions(opts: Options): Unit {
  if (requestCode > 1010) {
    requestCode = 1000
  }
  requestCode++
  var context = UTSAndroid.getUniActivity()
  opts.names.let({
    var code = requestCode
    opts._callbackId_ = code
    callbackMap.set(code, opts)
    ActivityCompat.requestPermissions(context!!, it.toTypedArray(), code)
  })
}

fun gotoAppSettings(): Unit {
  var context: Activity? = UTSAndroid.getUniActivity()
  context?.let({
    // The package-scheme Uri points the details screen at this app.
    var uri: Uri = Uri.fromParts("package", it.getPackageName(), null)
    var intent: Intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
    it.startActivity(intent)
  })
}

fun checkSystemEnablePush(): Boolean {
  return NotificationManagerCompat.from(UTSAndroid.getAppContext()!!).areNotificationsEnabled()
}

fun checkSystemEnableLocation(): Boolean {
  val locationManager = UTSAndroid.getAppContext()?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  // Only the GPS provider is tested, so network-based location is not reflected.
  return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

fun checkPermissionByJs(permission: String): Boolean {
  return checkPermission(permission)
}

fun requestPremissionsByJs(opts: OptionsJSONObject): Unit {
  return requestPremissions(Options(opts.names,
    opts._callbackId_ ,
    fun(res) {
      opts.success?.invoke(res)
    }))
}

fun gotoAppSettingsByJs(): Unit {
  return gotoAppSettings()
}

fun checkSystemEnablePushByJs(): Boolean {
  return checkSystemEnablePush()
}

fun checkSystemEnableLocationByJs(): Boolean {
  return checkSystemEnableLocation()
}
