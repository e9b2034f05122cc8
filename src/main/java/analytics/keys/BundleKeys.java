/*
 * Holds fixed string keys, shared by the code that stores a value and the code that reads it back,
 * each reachable by field or through a getter on the single instance. Static alias methods at the
 * end return two of those keys under further names.
 */
package analytics.keys;

import androidx.annotation.NonNull;

public final class BundleKeys {
   /**
    * Built once in the static block; it carries no state, so every use reads the same keys.
    */
   @NonNull
   public static final BundleKeys instance;
   @NonNull
   public static final String lockKey = "is_lock";
   @NonNull
   public static final String loadingKey = "is_loading";
   @NonNull
   public static final String functionIdKey = "function_id";
   @NonNull
   public static final String fileTypeKey = "file_type";
   @NonNull
   public static final String bottomToolKey = "bottom_tool_key";
   @NonNull
   public static final String bitmapKey = "bitmap_key";
   @NonNull
   public static final String bitmapIndexKey = "bitmap_index_key";
   @NonNull
   public static final String documentUriKey = "document.uri";

   static {
      BundleKeys keys = new BundleKeys();
      instance = keys;
   }

   @NonNull
   public final String getBitmapIndexKey() {
      return bitmapIndexKey;
   }

   @NonNull
   public final String getBitmapKey() {
      return bitmapKey;
   }

   @NonNull
   public final String getBottomToolKey() {
      return bottomToolKey;
   }

   @NonNull
   public final String getDocumentUriKey() {
      return documentUriKey;
   }

   @NonNull
   public final String getFileTypeKey() {
      return fileTypeKey;
   }

   @NonNull
   public final String getFunctionIdKey() {
      return functionIdKey;
   }

   @NonNull
   public final String getLoadingKey() {
      return loadingKey;
   }

   @NonNull
   public final String getLockKey() {
      return lockKey;
   }

   /**
    * The list pages read their file type and their list (bottom tool) type under these names;
    * createFragments puts them under fileTypeKey and bottomToolKey.
    */
   @NonNull
   public static String fileTypeKey() {
      // A static method may share the field's name because Java keeps field and method names
      // apart. It returns the same key as getFileTypeKey.
      return fileTypeKey;
   }

   @NonNull
   public static String listTypeKey() {
      // listTypeKey and pageTypeKey both return bottomToolKey, the key getBottomToolKey gives, so
      // a value put under one is read under the others.
      return bottomToolKey;
   }

   @NonNull
   public static String pageTypeKey() {
      return bottomToolKey;
   }
}
