// Stand-in for the host runtime (io.dcloud.uts), served nowhere: what the plug-in calls, plus the host's side.
package io.dcloud.uts

import android.app.Activity
import android.content.Context

object UTSAndroid {
  var context: Context? = null
  var activity: Activity? = null
  private val permissionsResultCallbacks = mutableListOf<(Int, List<String>, List<Int>) -> Unit>()
  fun getAppContext() = context
  fun getUniActivity() = activity
  fun onAppActivityRequestPermissionsResult(callback: (requestCode: Int, permissions: List<String>, grantResults: List<Int>) -> Unit) {
    permissionsResultCallbacks.add(callback)
  }
  fun dispatchRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    permissionsResultCallbacks.forEach { it(requestCode, permissions.toList(), grantResults.toList()) }
  }
}

class Map<K, V> {
  private val entries = HashMap<K, V>()
  fun get(key: K) = entries[key]
  fun set(key: K, value: V) { entries[key] = value }
  fun delete(key: K) { entries.remove(key) }
}

object console {
  fun log(vararg args: Any?) = println(args.joinToString(" "))
}

abstract class UTSCallback {
  abstract fun invoke(vararg args: Any?): Any?
}

open class UTSJSONObject
