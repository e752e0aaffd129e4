/*
 * Maps an integer status code onto a Status value; any code not listed, such as 0, 5 or 8, falls
 * through to Status.Gone.
 */
package app.ordertag

import state.Status

object StateResolver {

    fun fromCode(statusInt: Int): Status = when (statusInt) {
        -2    -> Status.Errored
        -1    -> Status.Hidden
        2     -> Status.Empty
        1     -> Status.Idle
        7     -> Status.Ready
        6     -> Status.Busy
        3     -> Status.Done
        4     -> Status.Cancelled
        else  -> Status.Gone
    }
}
