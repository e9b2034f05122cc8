/*
 * Moves a file into a fixed subfolder of the shared Documents directory by copying it and then
 * deleting the source. The suspend function builds the target path from the source's file name and
 * creates any missing folders. It returns the target path, or null when an IOException occurs.
 */
package com.pelveno.pdfreader.utils

import android.os.Build
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.file.StandardOpenOption

suspend fun moveFileToDocuments(sourceFilePath: String): String? {
    val sourceFile = File(sourceFilePath)
    val destinationFile =
        File(
            Environment.getExternalStorageDirectory(),
            Environment.DIRECTORY_DOCUMENTS + File.separator + "com.docuscanpdf.reader" + File.separator + File(
                sourceFilePath
            ).name
        )

    Log.i("xx", "moveFile2Documents sourceFilePath =$sourceFilePath  , destinationFile = ${destinationFile.path}")
    try {
        destinationFile.parentFile?.mkdirs()
        // When source and target resolve to the same file, it returns early, because copying would
        // truncate the file onto itself and the delete would then remove it.
        if (sourceFile.canonicalPath == destinationFile.canonicalPath) {
            return destinationFile.path
        }
        // Android O and later copy through NIO channels, truncating any existing target; older
        // versions fall back to stream copying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FileChannel.open(sourceFile.toPath()).use { sourceChannel ->
                FileChannel.open(
                    destinationFile.toPath(),
                    StandardOpenOption.CREATE,
                    StandardOpenOption.WRITE,
                    StandardOpenOption.TRUNCATE_EXISTING
                ).use { destinationChannel ->
                    destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size())
                }
            }
        } else {
            FileInputStream(sourceFile).use { inputStream ->
                FileOutputStream(destinationFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        }
        // 删除源文件
        sourceFile.delete()

        Log.i("xx", "moveFile2Documents end  , file path = $destinationFile")
        return destinationFile.path
    } catch (e: IOException) {
        e.printStackTrace()
    }
    // Null means the copy failed; because the delete comes after the copy, the source is left in
    // place.
    return null
}
