/*
 * Shows one PDF page, chosen by the index passed in arguments, and finds where that page's text
 * lies on screen. On setup, changeUI sets the layout for the current orientation. It then runs a
 * PDFTextStripper subclass over just that page. Each text run it reports is converted from PDF
 * coordinates to view coordinates and handed to the page view for selection. Later, savePdf writes
 * highlight, underline, strike line or graffiti into the shared document, based on the view's
 * touch status and the edit model set by the caller.
 */
package com.pelveno.pdfreader.ui.pdf.page

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import com.pelveno.pdfreader.common.IntentKey
import com.pelveno.pdfreader.databinding.FragmentPdfPageBinding
import com.pelveno.pdfreader.ui.base.BaseFragment
import com.pelveno.pdfreader.ui.view.CoordinateInfo
import com.pelveno.pdfreader.ui.view.PDFPreviewView
import com.pelveno.pdfreader.ui.view.PdfEditModel
import com.pelveno.pdfreader.ui.view.TouchStatus
import com.pelveno.pdfreader.utils.PdfViewUtils
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.tom_roush.pdfbox.text.TextPosition

class PdfPageFragment :
    BaseFragment<FragmentPdfPageBinding, PdfPageViewModel>(PdfPageViewModel::class.java) {
    private var index: Int = 0
    private var pdfPageWidth: Float = 0f
    private var pdfPageHeight: Float = 0f

    override fun initializeBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPdfPageBinding {
        return FragmentPdfPageBinding.inflate(inflater, container, false)
    }

    /**
     * getText calls writeString once per text run. The conversion is posted 200 ms later on the
     * page view, so it reads the view's size and the stripper's current page at that time, not at
     * extraction time.
     */
    private var pdfStripper = object : PDFTextStripper() {
        override fun writeString(text: String?, textPositions: MutableList<TextPosition>?) {
            super.writeString(text, textPositions)
            binding.pageView.postDelayed({
                textPositions?.first()?.let { first ->
                    val x = first.textMatrix.translateX
                    val y = first.textMatrix.translateY
                    logMsg("textMatrix x $x y $y")

                    // 获取文本列表
                    val coordinateInfoList =
                        PdfViewUtils.createPdfTextCoordinateInfoList(textPositions)

                    val androidWidth = binding.pageView.width.toFloat()
                    val androidHeight = binding.pageView.height.toFloat()

                    pdfPageWidth = currentPage.mediaBox.width.toFloat()
                    pdfPageHeight = currentPage.mediaBox.height.toFloat()

                    logMsg("android viewWidth $androidWidth viewHeight $androidHeight")

                    // 转成android的位置信息
                    val androidCoordinateInfoList = coordinateInfoList.map {
                        // Only the first and third returned values are used: the view x and y, and
                        // w, a multiplier that is later applied to text width.
                        val (x, y, w) = PdfViewUtils.pdfCoordinateToAndroid(
                            it.x,
                            it.y,
                            androidWidth,
                            androidHeight,
                            pdfPageWidth,
                            pdfPageHeight
                        )

                        val (scaleX, scaleY) = PdfViewUtils.pdfCoordinateToAndroidScale(
                            androidWidth,
                            androidHeight,
                            pdfPageWidth,
                            pdfPageHeight,
                        )

                        // Every mapped item overwrites the flag that changeUI set from whether the
                        // page had text. So the scale seen last decides what saveGraffiti
                        // receives.
                        hashText = scaleY < 1 || scaleY == 0f

                        logMsg("text ${it.text} $it")

                        // Raw PDF position and size come first, then the scaled size and view
                        // position. Height is scaled only when scaleY > 1: with textHeight 10, a
                        // scaleY of 2 gives 20, while 0.5 leaves it at 10.
                        CoordinateInfo(
                            it.x,
                            it.y,
                            it.textWidth,
                            it.textHeight,
                            it.textWidth * w,
                            it.textHeight * (if (scaleY > 1) scaleY else 1f),
                            x,
                            y,
                        ).apply {
                            isTransform = scaleY > 1 || scaleY == 0f

                            this.pdfHeight = pdfPageHeight
                        }
                    }

                    logMsg("write page $currentPageNo get pdf text Coordinate $androidCoordinateInfoList")
                    binding.pageView.addCoordinateInfo(androidCoordinateInfoList)
                    logMsg("pdfPageWidth $pdfPageWidth pdfPageHeight $pdfPageHeight")
                }
            }, 200)
        }
    }

    companion object {
        /**
         * setupView reads the index back with a default of -1.
         */
        fun getPdfPageFragment(index: Int): PdfPageFragment {
            val bundle = Bundle()
            bundle.putInt(IntentKey.BITMAP_INDEX_KEY, index)
            return PdfPageFragment().apply {
                arguments = bundle
            }
        }

    }

    private var hashText: Boolean = false

    /**
     * Reads the page's media, crop, trim, bleed and bounding box sizes, together with the bitmap
     * size, into a local builder.
     */
    private fun testShowSize(bitmap: Bitmap) {
        mAppViewModel.sPDDocument?.getPage(index)?.let {
            val sb = StringBuilder()

            sb.apply {
                val trimBox = it.trimBox

                append("-8-8-8--8-8--8-8--8-8")
                append("\n")
            }
            sb.apply {
                append(
                    "bitmap width ${bitmap.width} bitmap height ${bitmap.height} "
                )
                append("\n")
                append("mediaBox page width ${it.mediaBox.width} page height ${it.mediaBox.height}")
                append("\n")
                append("cropBox page width ${it.cropBox.width} page height ${it.cropBox.height}")
                append("\n")
                append("trimBox page width ${it.trimBox.width} page height ${it.trimBox.height}")
                append("\n")
                append("bleedBox page width ${it.bleedBox.width} page height ${it.bleedBox.height}")
                append("\n")
                append("bBox page width ${it.bBox.width} page height ${it.bBox.height}")
            }
        }
    }

    /**
     * In portrait the view matches its parent's width and wraps its height; in landscape these are
     * swapped. After that, recalculateWidth runs.
     */
    fun changeUI() {
        val isPortrait =
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        logMsg("------------>page isPortrait $isPortrait")
        val layoutParams = binding.pageView.layoutParams
        if (isPortrait) {
            layoutParams.width = LayoutParams.MATCH_PARENT
            layoutParams.height = LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.width = LayoutParams.WRAP_CONTENT
            layoutParams.height = LayoutParams.MATCH_PARENT

        }
        binding.pageView.layoutParams = layoutParams
        binding.pageView.recalculateWidth()

        if (index != -1) {
            // Stripper pages are 1-based, so index 0 limits extraction to page 1. Setting start
            // and end to the same value extracts a single page.
            pdfStripper.startPage = index + 1
            pdfStripper.endPage = index + 1
            val text =
                pdfStripper.getText(mAppViewModel.sPDDocument).trim()
            // True when the trimmed page text is non-empty. The delayed writeString work can later
            // overwrite this.
            hashText = text.isNotEmpty()
            // Logs the rotation of the first page, not of this fragment's page.
            logMsg("pdf page rotation ${mAppViewModel.sPDDocument?.pages?.get(0)?.rotation}")

            logMsg("pdf page ${index + 1} text : ${text}")
            binding.pageView.post {
                mAppViewModel.sPDDocument
            }
        }
    }

    override fun setupView() {
        super.setupView()
        arguments?.let {
            // If the key is missing, the index becomes -1 and changeUI is skipped. changeUI also
            // checks for -1 when called directly.
            index = it.getInt(IntentKey.BITMAP_INDEX_KEY, -1)
            if (index != -1) {
                changeUI()
            }
        }
    }

    override fun setupViewClickListener() {
        super.setupViewClickListener()
        // The event is posted only while the view is in ZOOM status.
        binding.pageView.setOnPageClick {
            if (binding.pageView.touchStatus == TouchStatus.ZOOM) {
                PdfViewUtils.postEvent("preview_action")
            }
        }
    }


    val pdfPreviewView: PDFPreviewView get() = binding.pageView

    fun isEdited() = binding.pageView.isEdited

    /**
     * Set from outside through setPdfEditModel. While it is null, savePdf does nothing in
     * SLIDE_TO_SELECT status.
     */
    private var mEditModel: PdfEditModel? = null

    fun setPdfEditModel(status: PdfEditModel?) {
        mEditModel = status
    }

    /**
     * Passes the text flag, which is last set from text scale or page text, together with this
     * page index.
     */
    fun saveGraffiti() {
        PdfViewUtils.drawPdfGraffiti(
            mAppViewModel.sPDDocument, index,
            binding.pageView, hashText
        )
    }

    fun saveHighLight() {
        // When nothing is selected, nothing is drawn. The same applies to underline and strike
        // line.
        binding.pageView.selectTextCoordinateInfo?.let {
            PdfViewUtils.drawPdfTextHighLight2(mAppViewModel.sPDDocument, pdfStripper, it)
        }
    }

    fun saveUnderLine() {
        binding.pageView.selectTextCoordinateInfo?.let {
            PdfViewUtils.drawPdfTextUnderLine(mAppViewModel.sPDDocument, pdfStripper, it)
        }
    }

    fun saveMidLine() {
        binding.pageView.selectTextCoordinateInfo?.let {
            PdfViewUtils.drawPdfTextMidLine(mAppViewModel.sPDDocument, pdfStripper, it)
        }
    }

    /**
     * SLIDE_TO_SELECT uses the edit model to choose the text mark. GRAFFITI saves strokes whatever
     * the edit model is. Any other status saves nothing.
     */
    fun savePdf() {
        when (binding.pageView.touchStatus) {
            TouchStatus.SLIDE_TO_SELECT -> {
                when (mEditModel) {
                    PdfEditModel.HIGH_LIGHT -> {
                        saveHighLight()
                    }

                    PdfEditModel.UNDER_LINE -> {
                        saveUnderLine()
                    }

                    PdfEditModel.MID_LINE -> {
                        saveMidLine()
                    }

                    else -> {}
                }
            }

            TouchStatus.GRAFFITI -> {
                saveGraffiti()
            }

            else -> {}
        }

    }

    fun setBitmap(bitmap: Bitmap?) {
    }
}
