/*
 * Holds two preference key strings, first_open and first_create, each reachable by field or
 * through the single instance's getter.
 */
package analytics.keys;

import androidx.annotation.NonNull;

public final class PrefKeys {
   @NonNull
   public static final PrefKeys instance;
   @NonNull
   public static final String firstOpen = "first_open";
   @NonNull
   public static final String firstCreate = "first_create";

   static {
      PrefKeys keys = new PrefKeys();
      instance = keys;
   }

   @NonNull
   public final String getFirstCreate() {
      return firstCreate;
   }

   @NonNull
   public final String getFirstOpen() {
      return firstOpen;
   }
}
