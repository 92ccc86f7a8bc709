/*
 * Has no members and uses source retention, so the compiler drops it: neither class files nor
 * reflection can detect it on a method or parameter.
 */
package app.tabs.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only marker for methods and parameters.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({
        ElementType.METHOD,
        ElementType.PARAMETER
})
public @interface ParamMarker {
}
