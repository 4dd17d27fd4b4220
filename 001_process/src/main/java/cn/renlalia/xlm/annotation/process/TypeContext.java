/*
 * Wraps one type element being compiled, adding name and path helpers, annotation lookups and rule
 * checks that report compile errors through the inherited error method. It keeps its own
 * TypeElement and doc comment beside the element and DocContext held by ElementContext.
 */
package cn.renlalia.xlm.annotation.process;

import cn.renlalia.xlm.annotation.process.core.ElementContext;
import cn.renlalia.xlm.annotation.process.core.EnvironmentContext;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;

public class TypeContext extends ElementContext {

    private TypeElement element;
    private String docComment;
    public TypeContext(EnvironmentContext context, TypeElement element) {
        super(context.getEnvironment(),element);
        this.element = element;
        // Reads the doc comment a second time; setDocComment and setElement change only these two
        // fields, not the element or DocContext the superclass set up.
        this.docComment = this.getEnvironment().getElementUtils().getDocComment(element);
    }
    
    @Override
    public TypeElement getElement() {
        return element;
    }

    public boolean annotationExist(Class<? extends Annotation> annotationClass) {
        return annotationExist(getElement(), annotationClass);
    }
    
    public static boolean annotationExist(Element element, Class<? extends Annotation> annotationClass) {
        return element.getAnnotation(annotationClass) != null;
    }
    
    public boolean annotationExist(String className) {
        return annotationExist(this.getElement(), className);
    }
    
    /**
     * Compares the annotation type's qualified name, so it needs only the name, not a loadable
     * annotation class; unlike the Class form, which uses getAnnotation, it sees only annotations
     * present on the element itself.
     */
    public static boolean annotationExist(Element element, String className) {
        for (AnnotationMirror mirror : element.getAnnotationMirrors()) {
            String name = mirror.getAnnotationType().asElement().asType().toString();
            if(className.equals(name)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Each failed condition calls error on its own, so a type that is neither an interface nor
     * public gets two errors.
     */
    public void mustBeInterface() {
        String msg = "注解约束：\n\t必须为public interface。";
        if(element.getKind() != ElementKind.INTERFACE) {
            error(msg);
        }
        
        if(!element.getModifiers().contains(Modifier.PUBLIC)) {
            error(msg);
        }
    }
    
    public void noExtends() {
        String msg = "注解约束：\n\t不能继承。";
        String r = element.getSuperclass().toString();
        // Interfaces report a superclass of kind NONE; a class without an extends clause still has
        // java.lang.Object as superclass, which does not match, so only interfaces pass.
        if(!(r.equals("<none>") || r.equals("none"))){
            error(msg);
        }
    }
    
    public void mustBeHasComment() {
        String msg = "注解约束：\n\t含有注释。";
        if(this.docComment == null) {
            error(msg);
        }
    }
    public String getPackageName() {
        return getEnvironment().getElementUtils().getPackageOf(element).getQualifiedName().toString();
    }
    public String getSimpleName() {
        return element.getSimpleName().toString();
    }
    
    public String getTypeString() {
        return element.getQualifiedName().toString();
    }
    
    /**
     * Example: package a.b and type C give "a/b/C"; a nested type also contributes only its simple
     * name.
     */
    public String getPath() {
        return (getPackageName() + "."+getSimpleName()).replaceAll("\\.", "/");
    }
    
    public String getPackagePath() {
        return getPackageName().replaceAll("\\.", "/");
    }

    public String getDocComment() {
        return docComment;
    }

    public void setDocComment(String docComment) {
        this.docComment = docComment;
    }

    public void setElement(TypeElement element) {
        this.element = element;
    }

    /**
     * Only methods declared directly in this type; constructors, fields and inherited methods are
     * left out.
     */
    public List<ExecutableElement> getMethods(){
        return ElementFilter.methodsIn(element.getEnclosedElements());
    }
    
    /**
     * Each repeat of an earlier name is reported on the later method, so foo() and foo(int) give
     * one error on the second; overloads count as duplicates.
     */
    public void methodCanNotNeTheSame() {
        List<String> list = new ArrayList<>();
        for (ExecutableElement ee : getMethods()) {
            if(list.contains(ee.getSimpleName().toString())) {
                error(ee,"方法不允许同名");
            }
            list.add(ee.getSimpleName().toString());
        }
    }
}
