/*
 * Carries the permission names, the assigned request code and the result callback.
 */
package uts.sdk.modules.utsPermission

data class Options(
	var names: List<String>,
	var _callbackId_: Number? = null,
    var success: ((result: Results) -> Unit)? = null
)
