package bean

/**
 * The remote daily caps of one ad type (stored as JSON by AdLimitChecker). A value below 0 turns
 * that cap off, so a record with no config limits nothing.
 */
data class LimitRecord(
    var request: Int = -1,
    var show: Int = -1,
    var fillFail: Int = -1,
    var click: Int = -1
)
