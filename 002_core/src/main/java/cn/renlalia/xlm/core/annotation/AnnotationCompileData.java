/*
 * Runtime-kept annotation that carries a class for the data's type plus the data itself as a
 * string.
 */
package cn.renlalia.xlm.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AnnotationCompileData {

    /**
     * 注解携带的数据类型
     **/
    Class<?> type();

    /**
     * 注解携带的数据
     **/
    String data();
}
