package analytics.keys;

import androidx.annotation.NonNull;

public final class FileType {
   @NonNull
   public static final FileType instance;
   /**
    * Plain int constants 1 to 4; the getters return them unchanged and callers inline them.
    */
   public static final int first = 1;
   public static final int second = 2;
   public static final int third = 3;
   public static final int fourth = 4;
   /**
    * The same codes under the document kinds they stand for, the order of the Home tab's pages.
    */
   public static final int PDF = first;
   public static final int WORD = second;
   public static final int EXCEL = third;
   public static final int PPT = fourth;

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

   public static int pdf() {
      return PDF;
   }

   public static int pdfType() {
      return PDF;
   }

   public static int word() {
      return WORD;
   }

   public static int excel() {
      return EXCEL;
   }

   public static int ppt() {
      return PPT;
   }

   /**
    * The PDF list's page code, appended to its list type to name the list's native ad row, as the
    * other lists append their file type.
    */
   public static int mrecSuffix() {
      return PDF;
   }
}
