/*
 * A sealed outcome: loading, a success with a value, or a failure with a code and message.
 */
package state

sealed class Result2<out T> {
    class Loading<T>: Result2<T>()
    class Success<T>(val value: T): Result2<T>()
    class Failure<T>(val code: Int, val message: String): Result2<T>()
}
