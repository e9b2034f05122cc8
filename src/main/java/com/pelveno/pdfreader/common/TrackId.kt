/*
 * Holds a fixed set of string keys, one per named ad slot or user action, gathered in one Kotlin
 * object so that every reference reads the same literal. The object keeps no mutable state and
 * needs no setup, because its fields are initialized when the object is first accessed.
 */
package com.pelveno.pdfreader.common

/**
 * Every member is a plain val rather than const val, so each value is read through the object
 * instance at runtime and cannot be used as an annotation argument.
 */
object TrackId {
    /**
     * The AD_TRACK_INT_1xx series runs from 101 to 107. Each value must be copied exactly, because
     * nothing here normalizes or looks up the text.
     */
    val AD_TRACK_INT_101 = "10com.acmeapps.team.sdk1"
    val AD_TRACK_INT_102 = "1com.acmeapps.team.sdk02"
    val AD_TRACK_INT_103 = "1com.acmeapps.team.sdk03"
    val AD_TRACK_INT_104 = "10com.acmeapps.team.sdk4"
    val AD_TRACK_INT_105 = "10com.acmeapps.team.sdk5"
    val AD_TRACK_INT_106 = "10com.acmeapps.team.sdk6"
    val AD_TRACK_INT_107 = "10com.acmeapps.team.sdk7"
    /**
     * The AD_TRACK3xx keys form a second series of five, and only 304 carries NAT in its name.
     */
    val AD_TRACK301 = "3com.acmeapps.team.sdk01"
    val AD_TRACK302 = "3com.acmeapps.team.sdk02"
    val AD_TRACK303 = "3com.acmeapps.team.sdk03"
    val AD_TRACK_NAT_304 = "3com.acmeapps.team.sdk04"
    val AD_TRACK305 = "3com.acmeapps.team.sdk05"

    /**
     * The event keys below have differing numeric prefixes, so nothing should be derived from a
     * key's length or prefix.
     */
    val EVENT_FIRST_OPEN = "100com.acmeapps.team.sdk00"

    val EVENT_OPEN_SPLASH_PAGE = "90com.acmeapps.team.sdk0073"

    val EVENT_OPEN_MAIN_PAGE = "900com.acmeapps.team.sdk001"

    //back to foreground
    val EVENT_BACKTOFOREGROUND = "100com.acmeapps.team.sdk001"

    val EVENT_OPEN_TOOL_PAGE = "10com.acmeapps.team.sdk0002"

    //点击scan document
    val EVENT_CLICK_SCAN_BTN = "1000com.acmeapps.team.sdk03"

    //点击merge pdf
    val EVENT_CLICK_PDF_MERGE = "100com.acmeapps.team.sdk004"

    //点击split pdf
    val EVENT_CLICK_PDF_SPLIT = "100com.acmeapps.team.sdk005"

    //点击add pdf password
    val EVENT_ADD_PDF_PASSWORD = "1000com.acmeapps.team.sdk06"

    //点击remove pdf password
    val EVENT_REMOVE_PDF_PASSWORD = "10000com.acmeapps.team.sdk7"

    //点击rename
    val EVENT_CLICK_RENAME = "100com.acmeapps.team.sdk008"

    //点击delete
    val EVENT_CLICK_DELETE = "10com.acmeapps.team.sdk0009"

    //点击details
    val EVENT_CLICK_DETAILS = "10001com.acmeapps.team.sdk0"

    //点击share
    val EVENT_CLICK_SHARE = "10com.acmeapps.team.sdk0011"

    //点击recent tab
    val EVENT_OPEN_RECENT_PAGE = "100com.acmeapps.team.sdk012"

    //点击bookmarks tab
    val EVENT_OPEN_BOOKMARKS_PAGE = "1000com.acmeapps.team.sdk13"

    //点击bookmarks
    val EVENT_CLICK_BOOKMARKS = "1000com.acmeapps.team.sdk14"

    //点击remove recent
    val EVENT_CLICK_REMOVE_RECENT = "10com.acmeapps.team.sdk0015"

    //点击notification permission设置
    val EVENT_CLICK_NOTIFICATION_PERMISSION = "100com.acmeapps.team.sdk016"

    //点击default pdf reader设置
    val EVENT_CLICK_PDF_LAUNCHER_SETTING = "100com.acmeapps.team.sdk017"

    //点击language ok
    val EVENT_CLICK_LANGUAGE_OK = "100com.acmeapps.team.sdk018"

    //点击home tab切换
    val EVENT_CLICK_SWITCH_HOME_TAB = "100com.acmeapps.team.sdk019"


    //点击notification提醒
    val EVENT_CLICK_NOTIFICATION = "100com.acmeapps.team.sdk020"

    //点击切换横屏模式
    val EVENT_CLICK_SWITCH_LANDSCAPE = "100com.acmeapps.team.sdk021"

    //点击preview more btn
    val EVENT_CLICK_PREVIEW_MORE_BTN = "10com.acmeapps.team.sdk0022"

    //点击print
    val EVENT_CLICK_PRINT = "100com.acmeapps.team.sdk023"

    //点击排序方式
    val EVENT_CLICK_SORT = "10com.acmeapps.team.sdk0024"

    //点击select all
    val EVENT_CLICK_SELECT_ALL = "1000com.acmeapps.team.sdk25"

    //点击search
    val EVENT_CLICK_SEARCH = "100com.acmeapps.team.sdk026"

    //点击open preview页面
    val EVENT_CLICK_OPEN_PREVIEW = "1000com.acmeapps.team.sdk27"

    /**
     * The name suffix 28 matches the value's trailing digits, as 29 does below.
     */
    val EVENT_NOTIFICATION_SHOW_28 = "1000com.acmeapps.team.sdk28"

    val EVENT_NOTIFICATION_SHOW_29 = "1000com.acmeapps.team.sdk29"

    //切换主题
    val EVENT_SWITCH_NIGHT_30 = "1000com.acmeapps.team.sdk30"

    /**
     * Each SWITCH_NIGHT key from 30 to 34 is a separate string, so treating them as one event
     * means comparing against all five values.
     */
    val EVENT_SWITCH_NIGHT_31 = "1000com.acmeapps.team.sdk31"

    val EVENT_SWITCH_NIGHT_32 = "1000com.acmeapps.team.sdk32"

    val EVENT_SWITCH_NIGHT_33 = "1000com.acmeapps.team.sdk33"

    /**
     * This is the last SWITCH_NIGHT variant, and the keys after it return to the CLICK naming.
     */
    val EVENT_SWITCH_NIGHT_34 = "1000com.acmeapps.team.sdk34"

    //编辑页点击确认
    val EVENT_CLICK_EDIT_BTN = "1000com.acmeapps.team.sdk35"

    //详情点击编辑
    val EVENT_CLICK_EDIT_DETAILS = "1000com.acmeapps.team.sdk36"

    //拦截回退弹框
    val EVENT_CLICK_EXIT_DIALOG_BTN = "1000com.acmeapps.team.sdk37"
}
