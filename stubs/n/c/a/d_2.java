// Stand-in for n.c.a.d_2, an obfuscated name of a @NotNull annotation (as
// org.jetbrains.annotations.NotNull): marks a parameter, field or return value that is never null.
package n.c.a;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The value is never null. */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
public @interface d_2 {
}
