package cn.renlalia.xlm.web;

import cn.renlalia.xlm.core.annotation.AnnotationCompileData;
import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.ApiParameterObject;
import cn.renlalia.xlm.core.utils.UTF8;

import java.lang.reflect.Method;
import java.util.UUID;

import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.CtNewMethod;

/**
 * api初始化
 * 
 * 
 */
public class ApiInitialize {

	public static ApiObject init(Class<?> clazz) {
		// Assumes the class carries AnnotationCompileData; without it getAnnotation returns null
		// and this line throws a NullPointerException.
		return init(clazz.getAnnotation(AnnotationCompileData.class).data(), clazz);
	}

	/**
	 * API调用data
	 * 
	 * @param str
	 * @return
	 */
	public static ApiObject init(String str, Class<?> clazz) {

		// 数据转换
		ApiObject api = UTF8.uncompress(str, ApiObject.class);

		// 获取类型
		api.setReturnTypeClass(javassistForClass(api.getReturnTypeName(), clazz));
		// Each call to javassistForClass generates a fresh class, so the return type and its
		// compile type are resolved independently; a name that does not compile throws.
		api.setReturnCompileClass(javassistForClass(api.getReturnTypeCompileName(), clazz));
		// Resolving the action class by name throws a RuntimeException when the class is missing,
		// so a bad class name aborts initialization here rather than later.
		api.setActionClass(classForName(api.getClassName()));
		// Must run before the parameter loop, which reads parameter types from this method.
		api.setMethod(getMethod(api));

		// 转发参数
		for (ApiParameterObject parameter : api.getParameters()) {
			// The stored index must be within the method's parameter count, otherwise this throws
			// ArrayIndexOutOfBoundsException.
			parameter.setParameterClass(api.getMethod().getParameterTypes()[parameter.getIndex()]);
			// Only parameters that carry a compile type name get a compile class; the others keep
			// whatever value they had.
			if (parameter.getTypeCompileName() != null) {
				parameter.setCompileClass(javassistForClass(parameter.getTypeCompileName(), clazz));
			}
			// Back-reference so each parameter can reach its owning api.
			parameter.setApi(api);
		}

		return api;

	}

	public static void main(String[] args) {

	}

	/**
	 * 动态加载获取类
	 * 
	 * @param name
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static Class<?> javassistForClass(String name, Class<?> clazz) {
		try {

			// Uses the shared default pool, so every call adds to the same pool and its class
			// paths.
			ClassPool pool = ClassPool.getDefault();
			// Inserting the caller's class path first lets the generated code see types visible to
			// that class's loader.
			pool.insertClassPath(new ClassClassPath(clazz));
			pool.appendSystemPath();
			// A random UUID name gives each call a unique class, so repeated calls never clash on
			// a name.
			CtClass cc = pool.makeClass(UUID.randomUUID().toString());

			// The name is pasted into source, so it must be a valid Java type expression such as
			// java.util.List or int[]; surrounding whitespace is trimmed.
			CtMethod mthd = CtNewMethod.make("public static Class forClass() { return " + name.trim() + ".class; }", cc);
			cc.addMethod(mthd);
			return (Class) cc.toClass().getMethod("forClass").invoke(null);
		} catch (Exception e) {
			// Any failure, including a name that does not compile, aborts initialization here
			// rather than later.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 根据api bean 获取方法
	 * 
	 * @param bean
	 * @return
	 */
	public static Method getMethod(ApiObject bean) {

		Class<?> ct = classForName(bean.getClassName());

		// Matches by name only, so with overloads the first declared method found wins, and
		// inherited methods are not searched.
		for (Method method : ct.getDeclaredMethods()) {
			if (method.getName().equals(bean.getMethodName())) {
				return method;
			}
		}

		throw new RuntimeException(String.format("method not found %s#%s(..)", ct.getName(), bean.getMethodName()));
	}

	public static Class<?> classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

}
