/*
 * Source-only annotation for local variables carrying one required IterationKind, JAVA_ITERATOR or
 * FAST_ENUMERATION.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.LOCAL_VARIABLE})
public @interface IterationHint {
   IterationHint.IterationKind value();

   public static enum IterationKind {
      JAVA_ITERATOR,
      FAST_ENUMERATION
   }
}
