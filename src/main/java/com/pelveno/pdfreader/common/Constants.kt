/*
 * Holds the app-wide string and integer keys for intent actions, extras, notification parameters,
 * dialog results and PDF suffix and MIME checks, plus the two legal-page links and a fixed content
 * Uri. The accessor functions at the end only return these stored values.
 */
package com.pelveno.pdfreader.common

import android.net.Uri

object Constants {
    const val PREVIEW_ACTION = "preview_action"
    const val CLOSE_EDIT_ACTION = "close_edit_action"
    const val START_EDIT_ACTION = "start_edit_action"

    const val ACTION_REFRESH_PDF_LIST = "action.refresh.list.pdf"
    const val INTENT_PARAMS_EXTRA_URI = "inputUri"

    const val NO = 0
    const val YES = 1

    /**
     * Notification action codes start at 100, which keeps them apart from the 0 and 1 used by
     * NO/YES and DIALOG_CANCEL/DIALOG_OK.
     */
    const val ACTION_NOTIFICATION_OPEN_APP = 100
    const val ACTION_NOTIFICATION_CLICK_DOCUMENT = 101
    const val ACTION_NOTIFICATION_CLICK_BOOKMARK = 102

    const val NOTIFICATION_PARAMS_ACTION_ID = "action"
    const val NOTIFICATION_PARAMS_NOTIFICATION_ID = "notificationId"
    const val NOTIFICATION_PARAMS_FILE_URI = "fileUri"
    const val DIALOG_CANCEL = 0
    const val DIALOG_OK = 1

    const val PDF_SUFFIX = ".pdf"
    const val SELF_SCHEME = "PDFReader"

    const val ACTION_INIT_TAB = "action.init.tab"
    const val ACTION_INIT_RECENT = "action.init.recent"
    const val ACTION_INIT_BOOKMARKS = "action.init.bookmarks"

    const val MIME_TYPE_PDF = "application/pdf"

    val USER_AGREEMENT_LINK = "https://docs.example/terms-of-service"
    val PRIVACY_POLICY_LINK = "https://docs.example/privacy-policy"

    val EMPTY_URI_PDF: Uri = Uri.parse("content://1.pdf")

    /**
     * The names the settings, the default-viewer check and the launcher tips read the links and the
     * placeholder PDF Uri under (imported as PdfFileProvider).
     */
    val instance get() = this
    /**
     * Both Uri getters return the same EMPTY_URI_PDF instance, which is parsed once when the
     * object is initialized.
     */
    fun getPdfUri() = EMPTY_URI_PDF
    fun getFileUri() = EMPTY_URI_PDF
    fun getPrivacyUrl() = PRIVACY_POLICY_LINK
    fun getTermsUrl() = USER_AGREEMENT_LINK
}
