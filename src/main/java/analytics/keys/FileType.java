package analytics.keys;

import nullness.NonNull2;

public final class FileType {
   @NonNull2
   public static final FileType instance;
   /**
    * Plain int constants 1 to 4; the getters return them unchanged and callers inline them.
    */
   public static final int first = 1;
   public static final int second = 2;
   public static final int third = 3;
   public static final int fourth = 4;

   static {
      FileType fileType = new FileType();
      instance = fileType;
   }

   public final int getFirst() {
      return first;
   }

   public final int getFourth() {
      return fourth;
   }

   public final int getSecond() {
      return second;
   }

   public final int getThird() {
      return third;
   }
}
