/*
 * Method annotation visible at runtime that carries one int value, which is 0 unless the usage
 * sets it.
 */
package cn.renlalia.xlm.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TestApi {

    int value() default 0;
}
