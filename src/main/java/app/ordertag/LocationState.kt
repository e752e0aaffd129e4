/*
 * Closed set of three location states, so a when over them needs no else branch.
 */
package app.ordertag

sealed class LocationState {
    object Disabled : LocationState()
    object Active : LocationState()
    object Unknown : LocationState()
}
