package cn.renlalia.xlm.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 查询接口的声明[类注解]
 * <p>
 * 使用上标注在查询类上即可
 * <p>
 * 标注在查询类上,该类的所有public方法均为查询方法
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Query {
}
