/*
 * Annotation for types and packages carrying one required ExportMode, NATIVE_ONLY or FULL, kept in
 * class files.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface ExportControl {
   ExportControl.ExportMode value();

   public static enum ExportMode {
      NATIVE_ONLY,
      FULL
   }
}
