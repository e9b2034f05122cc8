package pdfview

/**
 * What a tap on a page hit.
 */
enum class HitType {
    /**
     * A tap either hits an annotation or counts as nothing.
     */
    Nothing, Annotation
}
