/*
 * Provides helpers for a PDF viewer: slide and scale animations that show or hide views, local
 * broadcast events, checks for when to show a review prompt, and PDFBox drawing of free-hand
 * strokes, underlines, mid-lines and highlights onto a page. Each drawing method appends a content
 * stream to the page, draws, closes the stream and then calls getSavePdf. getSavePdf writes the
 * whole document to one fixed cache file. savePdf later copies that file over the user's file, and
 * isNeedSaveEditFile and deleteEditCacheFile test for it and discard it. Coordinate helpers map
 * view points to page points and back by the ratio of view size to page size.
 */
package com.pelveno.pdfreader.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.view.CoordinateInfo
import com.pelveno.pdfreader.ui.view.PDFPreviewView
import com.pelveno.pdfreader.ui.view.PdfTextCoordinateInfo
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.tom_roush.pdfbox.text.TextPosition

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Calendar

object PdfViewUtils {

    /**
     * 显示顶部布局
     */
    fun showTopView(view: View) {
        // Visibility is set before animating so the slide back to translationY 0 is seen; this
        // undoes the offset left by hideTopView.
        view.visibility = View.VISIBLE
        view.animate()
            .translationY(0f)
            .setDuration(200)
            .start()
    }

    fun showBottomView(view: View) {
        // Undoes the downward offset left by hideBottomView; visibility is set first so the
        // slide-in is drawn.
        view.visibility = View.VISIBLE
        view.animate()
            .translationY(0f)
            .setDuration(200)
            .start()
    }


    /**
     * 隐藏顶部布局
     */
    fun hideTopView(view: View, visibility: Int = View.GONE) {
        // Slides the view up by its own height so it leaves the top edge; the visibility change
        // waits for the end action so the view stays drawn while it moves. Passing INVISIBLE
        // instead of the GONE default keeps its layout space.
        view.animate()
            .translationY(-view.height.toFloat())
            .setDuration(200)
            .withEndAction {
                view.visibility = visibility
            }
            .start()
    }

    fun hideBottomView(view: View, visibility: Int = View.GONE) {
        // Moves down by twice the view height, e.g. a 120 px bar ends at translationY 240.
        view.animate()
            .translationY(view.height.toFloat()*2)
            .setDuration(200)
            .withEndAction {
                view.visibility = visibility
            }
            .start()
    }

    /**
     * Draws the drawable stretched into a fixed 100x50 ARGB_8888 bitmap, whatever its own size;
     * returns null only when the drawable cannot be loaded.
     */
    fun drawableToBitmap(context: Context, @DrawableRes drawableId: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        val bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap!!)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * One fixed cache path is shared by every edit, so each save overwrites the last and at most
     * one pending edit exists; getSavePdf builds the same path on its own, so both must change
     * together.
     */
    fun getPdfSaveCachePath(): String {
        return PdfApplication.sInstance.cacheDir.path + "/pdf_cache/1.pdf"
    }

    @SuppressLint("CheckResult")
    fun isNeedSaveEditFile(): Boolean  {
        // The cache file existing is the signal that unsaved edits are pending; any exception
        // while checking yields false.
        return runCatching {
            val cacheFile = File(getPdfSaveCachePath())
            cacheFile.exists()
        }.getOrDefault(false)
    }

    fun savePdf(pdfFileItem: PdfFileItem?): Boolean {
        if (pdfFileItem == null) return false
        val file = File(pdfFileItem.filePath)
        val cacheFile = File(getPdfSaveCachePath())
        return try {
            // The edited copy is written beside the target first, so the original file is only
            // replaced once that copy has completed.
            // copyTo throws NoSuchFileException, an IOException, when no edited cache file exists,
            // so this returns false.
            val tempFile = File(file.path + ".tmp")
            cacheFile.copyTo(tempFile, true)
            if (file.exists()) {
                file.delete()
            }
            // The method's result is renameTo's success flag; the cache file is left in place, and
            // deleteEditCacheFile removes it.
            tempFile.renameTo(file)
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    @SuppressLint("CheckResult")
    fun deleteEditCacheFile() {
        // return@runCatching leaves only the lambda; a missing file is a no-op, and any failure is
        // swallowed.
        runCatching {
            val cacheFile = File(getPdfSaveCachePath())
            if (!cacheFile.exists()) return@runCatching
            cacheFile.delete()
        }
    }

    /**
     * Tries the Play Store app's market scheme first; only when no activity handles it does the
     * browser URL below open, and that second start is not caught.
     */
    fun toGpReview(activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.viewerapp"))
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            //打开失败，使用网页打开
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.viewerapp"))
            activity.startActivity(intent)
        }

    }

    /**
     * True only when the reviewed flag is unset, the stored count is below 3 and the stored time
     * is not on today's date.
     */
    fun isNeedShowReviewDialog(): Boolean {
        if (SharedPreferencesHelper.getBoolean("key_reviewed", false)) return false
        if (SharedPreferencesHelper.getInt("key_review_count") >= 3) return false
        if (isToday(SharedPreferencesHelper.getLong("key_review_time"))) return false
        return true
    }

    fun isToday(timeInMillis: Long): Boolean {
        // A zero timestamp returns false at once, so it never counts as today.
        if (timeInMillis == 0L) return false
        val calendar = Calendar.getInstance()
        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = System.currentTimeMillis()
        calendar.timeInMillis = timeInMillis
        // Compares calendar fields in the default time zone: 23:59 yesterday and 00:01 today
        // differ in DAY_OF_MONTH, so this is false though they are minutes apart.
        return currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && currentCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && currentCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Reverses shrinkAndHide; the view is made visible first so growth from scale 0 and alpha 0 is
     * seen.
     */
    fun enlargeAndShow(view: View) {
        view.visibility = View.VISIBLE
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(200)
            .start()
    }

    fun shrinkAndHide(view: View) {
        // The view becomes GONE only after the 200 ms shrink ends, so it can still take touches
        // during the animation.
        view.animate()
            .scaleX(0f)
            .scaleY(0f)
            .alpha(0f)
            .setDuration(200)
            .withEndAction {
                view.visibility = View.GONE
            }
            .start()
    }

    fun postEvent(action: String) {
        // Uses the application context, so it works from any caller; only receivers registered
        // through registerEvent in this process for the same action receive it.
        LocalBroadcastManager.getInstance(PdfApplication.sInstance).sendBroadcast(Intent(action))
    }

    fun registerEvent(activity: Activity, receiver: BroadcastReceiver, intentFilter: IntentFilter) {
        // The same receiver object must later go to unRegisterEvent.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter)
    }

    fun unRegisterEvent(activity: Activity, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
    }


    @Throws(IOException::class)
    fun drawPdfGraffiti(document: PDDocument?, pageIndex: Int, imageView: PDFPreviewView, hashText: Boolean) {
        if (document == null) return
        val currentPage = document.getPage(pageIndex)
        // APPEND keeps the page's existing content and adds these operations after it; the last
        // argument compresses the new stream.
        val contentStream = PDPageContentStream(document, document.getPage(pageIndex),
            PDPageContentStream.AppendMode.APPEND, true)
        val pdfWidth = currentPage.mediaBox.width
        val pdfHeight = currentPage.mediaBox.height
        contentStream.apply {
            saveGraphicsState()

            // Translating by page height and then flipping y gives a top-left origin with y
            // pointing down, like Android; on an 842-high page a point at y 100 lands at PDF y
            // 742.
            transform(com.tom_roush.pdfbox.util.Matrix.getTranslateInstance(0f, currentPage.mediaBox.height))
            transform(com.tom_roush.pdfbox.util.Matrix.getScaleInstance(1f,-1f))
        }
        contentStream.setStrokingColor(239, 175, 7)
        contentStream.setLineWidth(5f)

        // Each recorded point either starts a new subpath or extends the current one; the single
        // stroke() after the loop draws every subpath in orange at width 5.
        imageView.pathXYList.forEach {
            val pdfPoint = androidCoordinateToPdf(imageView, it.x, it.y,
                pdfWidth, pdfHeight, hashText)
            if (it.isMoveTo) {
                contentStream.moveTo(pdfPoint.first, pdfPoint.second)
            } else  {
                contentStream.lineTo(pdfPoint.first, pdfPoint.second)
            }
        }

        contentStream.stroke()
        // Restoring the state drops the flip and must come before close().
        contentStream.restoreGraphicsState()
        contentStream.close()
        // Writes the whole document to the cache file that savePdf later copies over the user's
        // file.
        getSavePdf(document)
    }

    /**
     * 去掉矩阵的缩放和平移后，将视图坐标按视图与PDF的尺寸比例转换为PDF坐标
     */
    private fun androidCoordinateToPdf(
        matrix: Matrix?,
        androidX: Float,
        androidY: Float,
        viewWidth: Float,
        viewHeight: Float,
        pdfWidth: Float,
        pdfHeight: Float
    ): Pair<Float, Float> {
        // Reads scale from indices 0 and 4 and translation from 2 and 5 of the 3x3 matrix,
        // ignoring skew and rotation; a null matrix leaves all zeros, so the divisions give
        // Infinity or NaN.
        val matrixArr = FloatArray(9)
        matrix?.getValues(matrixArr)
        val scaleX = matrixArr[0]
        val scaleY = matrixArr[4]
        val moveX = matrixArr[2]
        val moveY = matrixArr[5]
        // Example: touch x 300, moveX 100, scaleX 2 gives view x 100; with view width 1080 and
        // page width 595 that is about 55.1.
        val pdfX = (androidX - moveX) / scaleX * (pdfWidth / viewWidth)
        val pdfY = (androidY - moveY) / scaleY * (pdfHeight / viewHeight)
        return Pair(pdfX, pdfY)
    }

    private fun androidCoordinateToPdf(
        pdfPreviewView: PDFPreviewView,
        androidX: Float,
        androidY: Float,
        pdfWidth: Float,
        pdfHeight: Float,
        hasText: Boolean = false
    ): Pair<Float, Float> {
        val matrixArr = FloatArray(9)
        // Same unzoom step as above, using the preview's own scaleMatrix and its width and height.
        pdfPreviewView.scaleMatrix?.getValues(matrixArr)
        val scaleX = matrixArr[0]
        val scaleY = matrixArr[4]
        val moveX = matrixArr[2]
        val moveY = matrixArr[5]
        val pdfViewY = (androidY - moveY) / scaleY
        val pdfViewX = (androidX - moveX) / scaleX
        val pdfX: Float = pdfViewX * (pdfWidth / pdfPreviewView.width)
        // With hasText the y is flipped to PDF's bottom-up origin: page 842, view 1684 and view y
        // 400 give 842 - 200 = 642; otherwise the result is 200, top-down, which drawPdfGraffiti's
        // flipped stream expects.
        val pdfY = if (hasText) {
            pdfHeight - pdfViewY * (pdfHeight / pdfPreviewView.height) //PDF是自下而上
        } else {
            pdfHeight / pdfPreviewView.height * pdfViewY
        }
        return Pair(pdfX, pdfY)
    }

    /**
     * 将PDF坐标转换为Android坐标
     */
    fun pdfCoordinateToAndroid(
        pdfX: Float,
        pdfY: Float,
        viewWidth: Float,
        viewHeight: Float,
        pdfWidth: Float,
        pdfHeight: Float
    ): Triple<Float, Float, Float> {
        // Only the size ratio is applied, no zoom matrix; page width 595 and view width 1190 give
        // scaleX 2, so pdfX 100 maps to 200.
        val scaleX = viewWidth / pdfWidth
        val scaleY = viewHeight / pdfHeight

        // 第三个值为x方向的放大系数
        return Triple(pdfX * scaleX, pdfY * scaleY, scaleX)
    }

    fun pdfCoordinateToAndroidScale(
        viewWidth: Float,
        viewHeight: Float,
        pdfWidth: Float,
        pdfHeight: Float
    ): Pair<Float, Float> {
        // Gives the same ratios without a point, for callers that scale sizes rather than
        // positions.
        val scaleX = viewWidth / pdfWidth
        val scaleY = viewHeight / pdfHeight

        return Pair(scaleX, scaleY)
    }

    /**
     *  Save  Pdf
     */
    @Throws(IOException::class)
    fun getSavePdf(document: PDDocument) {
        // mkdirs runs first so save() does not fail on a missing folder; save overwrites any
        // earlier file. Toast needs a thread with a Looper, so callers must run this on the main
        // thread.
        val dir = PdfApplication.sInstance.cacheDir.path + "/pdf_cache"
        val file = dir + "/1.pdf"
        val folder = File(dir)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        document.save(File(file))
        Toast.makeText(PdfApplication.sInstance, "save success", Toast.LENGTH_SHORT).show()
    }

    @Throws(IOException::class)
    fun drawPdfTextUnderLine(
        document: PDDocument?,
        textStripper: PDFTextStripper,
        info: CoordinateInfo
    ) {
        if (document == null) return
        // Draws on textStripper.currentPage, the page the stripper is on, so it must be called
        // while that page is the target.
        val contentStream = PDPageContentStream(
            document, textStripper.currentPage,
            PDPageContentStream.AppendMode.APPEND, true
        )
        contentStream.setStrokingColor(255, 150, 0)
        contentStream.setLineWidth(15f)
        // isTransform flips a top-down y into PDF space: height 842 and text y 100 give 742.
        val y = if (info.isTransform) info.pdfHeight - info.pdfTextY else info.pdfTextY
        //下划线不加偏移
        contentStream.moveTo(info.pdfTextX, y)
        contentStream.lineTo(info.pdfTextX + info.pdfTextWidth, y)
        contentStream.stroke()
        contentStream.fill()
        contentStream.close()
        getSavePdf(document)
    }

    @Throws(IOException::class)
    fun drawPdfTextMidLine(
        document: PDDocument?,
        textStripper: PDFTextStripper,
        info: CoordinateInfo
    ) {
        if (document == null) return
        val contentStream = PDPageContentStream(document, textStripper.currentPage,
            PDPageContentStream.AppendMode.APPEND, true)
        contentStream.setStrokingColor(255, 150, 0)
        contentStream.setLineWidth(15f)
        // Places the line half the text height plus 10 below pdfTextY: y 700 and height 12 give
        // 684, or 842 - 684 = 158 when flipped.
        val y = if (info.isTransform) {
            info.pdfHeight - (info.pdfTextY - info.pdfTextHeight / 2 - 10)
        } else {
            info.pdfTextY - info.pdfTextHeight / 2 - 10
        }
        contentStream.moveTo(info.pdfTextX, y)
        contentStream.lineTo(info.pdfTextX + info.pdfTextWidth, y)
        contentStream.stroke()
        contentStream.fill()
        contentStream.close()
        getSavePdf(document)
    }

    @Throws(IOException::class)
    fun drawPdfTextHighLight(
        document: PDDocument?,
        textStripper: PDFTextStripper,
        info: CoordinateInfo
    ) {
        if (document == null) return
        val contentStream = PDPageContentStream(document, textStripper.currentPage,
            PDPageContentStream.AppendMode.APPEND, true)
        //透明度
        val graphicsState = PDExtendedGraphicsState()

        // Half alpha on fills keeps the text readable beneath the highlight.
        graphicsState.setNonStrokingAlphaConstant(0.5f)
        contentStream.setGraphicsStateParameters(graphicsState)
        contentStream.setNonStrokingColor(150, 229, 235)
        // pdfTextY is used as given, with no isTransform flip; for y 700 and height 10 the
        // rectangle spans 682 to 702.
        contentStream.addRect(
            info.pdfTextX, info.pdfTextY - 1.8f*info.pdfTextHeight,
            info.pdfTextWidth, 2*info.pdfTextHeight
        )
        contentStream.fill()
        contentStream.close()
        getSavePdf(document)
    }

    fun createPDImageXObjectFromDrawable(document: PDDocument): PDImageXObject? {
        return try {
            // Turns the bundled drawable, as a 100x50 bitmap, into a lossless image; an
            // IOException yields null.
            LosslessFactory.createFromImage(document, drawableToBitmap(PdfApplication.sInstance, R.drawable.pdf_text_bg))
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    @Throws(IOException::class)
    fun drawPdfTextHighLight2(
        document: PDDocument?,
        textStripper: PDFTextStripper,
        info: CoordinateInfo
    ) {
        if (document == null) return
        val contentStream = PDPageContentStream(document, textStripper.currentPage,
            PDPageContentStream.AppendMode.APPEND, true)
        // Without an image the method returns before drawing or saving.
        val pdImageXObject = createPDImageXObjectFromDrawable(document) ?: return
        // This y is the image's lower-left corner, placed 1.8 text heights below pdfTextY and
        // flipped when isTransform is set.
        val y = if (info.isTransform) {
            info.pdfHeight - (info.pdfTextY - 1.8f*info.pdfTextHeight)
        } else {
            info.pdfTextY - 1.8f*info.pdfTextHeight
        }
        val graphicsState = PDExtendedGraphicsState()

        graphicsState.setNonStrokingAlphaConstant(0.5f)
        contentStream.setGraphicsStateParameters(graphicsState)
        // The 100x50 image is stretched to the text width and twice the text height, at half
        // alpha.
        contentStream.drawImage(pdImageXObject, info.pdfTextX, y,
            info.pdfTextWidth, 2*info.pdfTextHeight)
        contentStream.stroke()
        contentStream.fill()
        contentStream.close()
        getSavePdf(document)
    }

    fun convertInputStreamToByteArray(input: InputStream?): ByteArray? {
        // readBytes reads to the end and does not close the stream; a null stream yields null.
        return input?.readBytes()
    }

    fun createPdfTextCoordinateInfoList(textPositions: List<TextPosition>?): List<PdfTextCoordinateInfo> {
        if (textPositions == null) return emptyList()
        val result = mutableListOf<PdfTextCoordinateInfo>()
        //过滤掉空字符串和空格
        val collectedTextPositions = mutableListOf<TextPosition>()
        textPositions.forEach {
            // Drops characters whose unicode is empty or one space.
            if (it.unicode.length > 0 && it.unicode != " ") {
                collectedTextPositions.add(it)
            }
        }
        //根据yDirAdj对collectedTextPositions中的元素分组
        val groupedTextPositions = collectedTextPositions.groupBy { it.yDirAdj }
        var pdfHeight = 0f
        // groupBy splits lines by exact float equality of yDirAdj and keeps first-seen order, so
        // each distinct y yields one entry.
        groupedTextPositions.forEach loop@{
            val yList = it.key
            if (pdfHeight < yList) pdfHeight = yList
            // Sorting by x puts each line's characters in left-to-right order before they are
            // joined.
            val itemList = it.value.sortedBy {it.xDirAdj }
            val firstTextPosition: TextPosition = itemList.first()
            val xDirAdj = firstTextPosition.xDirAdj
            var unicode = ""
            itemList.forEach { item ->
                unicode += item.unicode
            }
            // Width runs from the first character's start to the last one's end: x 50 and endX 130
            // give 80.
            val width = itemList.last().endX - itemList.first().xDirAdj
            // Height comes from the first character only; the y is the group key.
            result.add(PdfTextCoordinateInfo(xDirAdj, yList, width, itemList.first().height, unicode))
        }
        return result
    }

}
