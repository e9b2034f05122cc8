/*
 * Moves stored file metadata from the old path to the new one via FileMetadataRepository.
 */
package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.db.FileMetadataRepository

internal suspend fun updateMetadataPath(oldFilePath: String, filePath: String) {
    FileMetadataRepository.updateFilePath(oldFilePath, filePath)
}
