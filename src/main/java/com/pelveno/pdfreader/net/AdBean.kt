/*
 * Six mutable strings, each empty by default, so AdBean() takes no arguments.
 */
package com.pelveno.pdfreader.net

class AdBean(
    var splashInt: String = "",
    var pageInt: String = "",
    var natId: String = "",
    var bannerId: String = "",
    var splashId: String = "",
    var listNatId: String = ""
)
