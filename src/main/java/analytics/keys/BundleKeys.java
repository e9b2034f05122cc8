package analytics.keys;

import nullness.NonNull2;

/**
 * The constants are compile-time strings, so callers inline them and a changed value needs those
 * callers recompiled. The getters return the same values.
 */
public final class BundleKeys {
   @NonNull2
   public static final BundleKeys instance;
   @NonNull2
   public static final String lockKey = "is_lock";
   @NonNull2
   public static final String loadingKey = "is_loading";
   @NonNull2
   public static final String functionIdKey = "function_id";
   @NonNull2
   public static final String fileTypeKey = "file_type";
   @NonNull2
   public static final String bottomToolKey = "bottom_tool_key";
   @NonNull2
   public static final String bitmapKey = "bitmap_key";
   @NonNull2
   public static final String bitmapIndexKey = "bitmap_index_key";
   @NonNull2
   public static final String documentUriKey = "document.uri";

   static {
      // The single instance exists only to expose the getters, since every field is static.
      BundleKeys keys = new BundleKeys();
      instance = keys;
   }

   @NonNull2
   public final String getBitmapIndexKey() {
      return bitmapIndexKey;
   }

   @NonNull2
   public final String getBitmapKey() {
      return bitmapKey;
   }

   @NonNull2
   public final String getBottomToolKey() {
      return bottomToolKey;
   }

   @NonNull2
   public final String getDocumentUriKey() {
      return documentUriKey;
   }

   @NonNull2
   public final String getFileTypeKey() {
      return fileTypeKey;
   }

   @NonNull2
   public final String getFunctionIdKey() {
      return functionIdKey;
   }

   @NonNull2
   public final String getLoadingKey() {
      return loadingKey;
   }

   @NonNull2
   public final String getLockKey() {
      return lockKey;
   }

   /**
    * The list pages read their file type and their list (bottom tool) type under these names;
    * createFragments puts them under fileTypeKey and bottomToolKey.
    */
   @NonNull2
   public static String fileTypeKey() {
      return fileTypeKey;
   }

   @NonNull2
   public static String listTypeKey() {
      return bottomToolKey;
   }

   @NonNull2
   public static String pageTypeKey() {
      return bottomToolKey;
   }
}
