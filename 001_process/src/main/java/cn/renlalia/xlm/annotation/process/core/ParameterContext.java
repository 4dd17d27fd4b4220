/*
 * Wraps one method parameter, taking the environment from its method context and exposing the
 * parameter's simple name and declared type.
 */
package cn.renlalia.xlm.annotation.process.core;

import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;

public class ParameterContext extends ElementContext {

    public ParameterContext(MethodContext methodContext, VariableElement element) {
        super(methodContext.getEnvironment(), element);
    }

    @Override
    public VariableElement getElement() {
        // The constructor only passes a VariableElement, so this cast matches it.
        return (VariableElement) super.getElement();
    }

    public String getName() {
        return getElement().getSimpleName().toString();
    }

    public TypeMirror asType() {
        return getElement().asType();
    }
}
