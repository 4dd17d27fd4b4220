/*
 * Ties one element to the processing environment and reports messages at that element's source
 * position. Its DocContext is built from the element's doc comment at construction; with no
 * comment it stays empty but usable, and only needComment reports the absence.
 */
package cn.renlalia.xlm.annotation.process.core;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.tools.Diagnostic;

public class ElementContext extends EnvironmentContext {

    protected Element element;
    protected DocContext docContext;
    public ElementContext(ProcessingEnvironment environment,Element element) {
        super(environment);
        this.element = element;
        this.docContext = new DocContext(getElementUtils().getDocComment(element),this);
    }
    
    public void error(String format,Object... args) {
        error(element, format, args);
    }
    
    /**
     * Messages pass through String.format, so a literal % must be written as %%.
     */
    public void warn(String format,Object... args) {
        this.getMessager().printMessage(Diagnostic.Kind.WARNING, String.format(format,args), element);
    }
    
    public void note(String format,Object... args) {
        this.getMessager().printMessage(Diagnostic.Kind.NOTE, String.format(format,args), element);
    }
    
    public Element getElement() {
        return element;
    }

    public DocContext getDocContext() {
        return docContext;
    }
}
