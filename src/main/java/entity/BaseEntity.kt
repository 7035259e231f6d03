/*
 * Parsing with Gson through get2 leaves both fields null; only configs.get fills them from the
 * answer.
 */
package entity

/** The result code and message of the backend's answer, carried by every entity parsed from it. */
open class BaseEntity {
    var errorCode: Int? = null
    var errorMessage: String? = null
}
