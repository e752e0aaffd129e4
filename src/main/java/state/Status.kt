/*
 * A closed set of singleton states, so a when over Status can be exhaustive without an else
 * branch.
 */
package state

sealed class Status {
    object Idle: Status()
    object Hidden: Status()
    object Busy: Status()
    object Ready: Status()
    object Done: Status()
    object Errored: Status()
    object Empty: Status()
    object Gone: Status()
    object Cancelled: Status()
}
