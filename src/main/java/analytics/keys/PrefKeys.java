package analytics.keys;

import nullness.NonNull2;

/**
 * Compile-time key strings that callers inline; the instance only serves the getters.
 */
public final class PrefKeys {
   @NonNull2
   public static final PrefKeys instance;
   @NonNull2
   public static final String firstOpen = "first_open";
   @NonNull2
   public static final String firstCreate = "first_create";

   static {
      PrefKeys keys = new PrefKeys();
      instance = keys;
   }

   @NonNull2
   public final String getFirstCreate() {
      return firstCreate;
   }

   @NonNull2
   public final String getFirstOpen() {
      return firstOpen;
   }
}
