package startup

import android.content.Context
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader

/**
 * Runs first in the application's onCreate: pdfbox-android needs its resource loader set up before
 * any document is opened, locked, unlocked, merged or split.
 */
object AppInitializer {
    fun initialize(context: Context) {
        // Loads from the given context, so it must run before the first document is loaded.
        PDFBoxResourceLoader.init(context)
    }
}
