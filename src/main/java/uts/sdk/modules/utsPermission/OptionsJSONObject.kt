/*
 * JSON-object form of the request options for script callers, holding success as a UTSCallback.
 */
package uts.sdk.modules.utsPermission

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class OptionsJSONObject(): UTSJSONObject() {
	lateinit var names: List<String>
	var _callbackId_: Number? = null
	var success: UTSCallback? = null
}
