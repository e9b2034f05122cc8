package f

/**
 * Same annotation as lint.LintSuppress: the platform's SuppressLint under the name the code uses.
 */
typealias LintSuppress = android.annotation.SuppressLint
