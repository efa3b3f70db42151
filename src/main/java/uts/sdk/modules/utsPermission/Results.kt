/*
 * Pairs the requested permission names with their platform grant results.
 */
package uts.sdk.modules.utsPermission

data class Results(
	var permissions: List<String>,
	var grantResults: List<Number>
)
