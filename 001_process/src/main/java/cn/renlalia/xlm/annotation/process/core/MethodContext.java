/*
 * Wraps a method element for a type's processing, reusing the type's environment and exposing the
 * method's simple name and parameters.
 */
package cn.renlalia.xlm.annotation.process.core;

import cn.renlalia.xlm.annotation.process.TypeContext;

import java.util.List;

import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.VariableElement;

/**
 * 方法元素的上下文
 */
public class MethodContext extends ElementContext {

    public MethodContext(TypeContext typeContext, ExecutableElement element) {
        super(typeContext.getEnvironment(), element);
    }

    @Override
    public ExecutableElement getElement() {
        // The cast holds because the constructor only passes an ExecutableElement.
        return (ExecutableElement) super.getElement();
    }

    public String getName() {
        return getElement().getSimpleName().toString();
    }

    public List<? extends VariableElement> getParameters() {
        return getElement().getParameters();
    }
}
