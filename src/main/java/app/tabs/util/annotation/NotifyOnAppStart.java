/*
 * Runtime-visible method annotation with one flag, notifyOnAppStart, which defaults to true and
 * can be read through reflection.
 */
package app.tabs.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface NotifyOnAppStart {
    boolean notifyOnAppStart() default true;
}
