package event

import analytics.keys.AdConfig

/**
 * Event names and ad placements of the PDF reader, taken from analytics.keys.AdConfig: the reader
 * shares its open, rotate and "more" events with the Office preview (teamSdk46, teamSdk40, teamSdk41);
 * the edit events are teamSdk55 (edit clicked) and teamSdk54 (a tool of the edit page). Nothing in the
 * code names the interstitial placements of opening a PDF and of a PDF made by a scan; teamSdk2 and
 * teamSdk5, which nothing else uses, stand for them.
 */
object EventKeys {
    fun readerShow(): String = AdConfig.teamSdk46

    fun rotateClick(): String = AdConfig.teamSdk40

    fun moreClick(): String = AdConfig.teamSdk41

    fun editClick(): String = AdConfig.teamSdk55

    fun editToolClick(): String = AdConfig.teamSdk54

    /**
     * pdfOpen and scanCreate name interstitial placements, not events.
     */
    fun pdfOpen(): String = AdConfig.teamSdk2

    fun scanCreate(): String = AdConfig.teamSdk5
}
