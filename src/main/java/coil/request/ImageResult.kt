package coil.request

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache

/**
 * A sealed class that represents the result of an [ImageRequest].
 */
sealed class ImageResult {

    /**
     * The [ImageRequest] that created the result.
     */
    abstract val request: ImageRequest

    /** The [Drawable] for the request. This can be null. */
    abstract val drawable: Drawable?

    /**
     * Additional metadata about the result.
     */
    data class Metadata(

        /** The key for the image Coil added to [MemoryCache] or null if it was not added. */
        val memoryCacheKey: MemoryCache.Key?,

        /** True if the returned [drawable] is sampled (e.g. downsampled in size). */
        val isSampled: Boolean,

        /** The source that ultimately provided the [drawable] for the request. */
        val dataSource: DataSource,

        /** True if the placeholder memory cache key was present in [MemoryCache]. */
        val isPlaceholderMemoryCacheKeyPresent: Boolean,
    )
}
