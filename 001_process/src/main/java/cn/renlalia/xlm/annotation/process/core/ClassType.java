package cn.renlalia.xlm.annotation.process.core;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeMirror;

/**
 * 将TypeMirror包装起来，通过反射调用其方法获取TypeElement和类型参数
 */
public class ClassType {
    TypeMirror typeMirror;
    
    public ClassType(TypeMirror typeMirror) {
        this.typeMirror = typeMirror;
    }
    
    /**
     * The generic result is cast to TypeElement here, so an element of another kind fails with
     * ClassCastException in this method, not inside invoke.
     */
    public TypeElement asElement() {
        return invoke("asElement",typeMirror);
    }
    
    public List<TypeMirror> getTypeArguments(){
        // Copies into a new list the caller may change; with no type arguments the list comes back
        // empty.
        List<TypeMirror> elements = new ArrayList<>();
        List<Object> types = invoke("getTypeArguments",typeMirror);
        for (Object type : types) {
            elements.add((TypeMirror) type);
        }
        return elements;
    }
    
    /**
     * Only public no-argument methods are found; a missing method or a failure inside the call
     * comes back as a RuntimeException. A declared type's methods are looked up on DeclaredType,
     * since the compiler's own classes are not accessible from JDK 9 on.
     */
    public <T> T invoke(String name,Object obj) {
        try {
            Method method = (obj instanceof DeclaredType ? DeclaredType.class : obj.getClass()).getMethod(name);
            return (T) method.invoke(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
