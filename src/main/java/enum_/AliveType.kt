/*
 * The mark of LAUNCH, 1, never equals the unset value of Constants.TYPE, -1.
 */
package enum_

/** How the app was brought up; mark is the value stored in Constants.TYPE. */
enum class AliveType(val mark: Int) {
    LAUNCH(1)
}
