/*
 * Runtime-visible method annotation that carries an integer event type and a notifyOnAppStart
 * flag, which defaults to true and can be read through reflection.
 */
package app.tabs.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventMapping {
    /**
     * 事件类型
     */
    int type();

    boolean notifyOnAppStart() default true;
}
