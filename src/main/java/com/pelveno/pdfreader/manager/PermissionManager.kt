package com.pelveno.pdfreader.manager

import android.content.Context

/**
 * The all-files-access check of the Office lists, held by AdManager2.
 */
object PermissionManager {

    /**
     * This is the same check as FileManager.hasAllFilesAccess.
     */
    fun hasFilePermission(context: Context?): Boolean = AdManager2.hasAllFilesAccess(context)
}
