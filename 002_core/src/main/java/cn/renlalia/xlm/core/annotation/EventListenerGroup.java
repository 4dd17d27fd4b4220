/*
 * Marker annotation with no members; it can only be placed on types and stays visible to
 * reflection at runtime.
 */
package cn.renlalia.xlm.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventListenerGroup {
}
