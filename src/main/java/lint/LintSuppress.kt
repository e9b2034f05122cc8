package lint

/**
 * The lint suppression the code names LintSuppress("Id", ...) is the platform's SuppressLint.
 */
typealias LintSuppress = android.annotation.SuppressLint
