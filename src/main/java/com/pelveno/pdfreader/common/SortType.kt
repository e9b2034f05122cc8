package com.pelveno.pdfreader.common

/**
 * Sort order codes; creation time or name, each in both directions.
 */
object SortType {
    val NEW_TO_OLD = 1
    val OLD_TO_NEW = 2
    val A_Z = 3
    val Z_A = 4
}
