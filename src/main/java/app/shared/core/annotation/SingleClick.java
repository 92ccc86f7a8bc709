package app.shared.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler whose repeat clicks on the same view within {@link #value()} ms are
 * ignored (see {@link com.elrelia.yuzhengtong.aop.SingleClickAspect}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    /** Minimum interval between two clicks on the same view, in ms. */
    long value() default 1000;
}
