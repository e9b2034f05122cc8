/*
 * Suspending pass-through that asks FileMetadataRepository to replace oldFilePath with filePath.
 */
package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.db.FileMetadataRepository

suspend fun UpdateFilePathLambda(oldFilePath: String, filePath: String) {
    FileMetadataRepository.updateFilePath(oldFilePath, filePath)
}
