/*
 * Handles a type marked as an event listener. It reports an error unless the type is a concrete
 * public class, then gives each method of the type to its own EventListenerMethodHandler, which
 * decides whether the method produces a listener class.
 */
package cn.renlalia.xlm.annotation.process.processor;

import cn.renlalia.xlm.annotation.process.TypeContext;
import cn.renlalia.xlm.annotation.process.core.Handler;

import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;

public class EventListenerProcessor extends Handler.TypeHandler
{
    private String packageName;
    private String eventType;
    private String classSimpleName;
    
    private List<String> methodTypes = new ArrayList<>();
    private List<String> methodNames = new ArrayList<>();

    @Override
    public void execute(TypeContext typeContext)
    {
        // Each of the three checks reports on its own, so an interface that is also non-public
        // yields two errors.
        if(typeContext.getElement().getKind() != ElementKind.CLASS) {
            typeContext.error("@EventListener："
                    + "必须是public class");
        }
        if(typeContext.getElement().getModifiers().contains(Modifier.ABSTRACT)) {
            typeContext.error("@EventListener："
                    + "必须是public class(可执行)");
        }
        if(!typeContext.getElement().getModifiers().contains(Modifier.PUBLIC)) {
            typeContext.error("@EventListener："
                    + "必须是public class(可执行)");
        }
        
        // A new handler is made for each method, so no state is shared between methods.
        for(ExecutableElement ee : typeContext.getMethods()) {
            new EventListenerMethodHandler(typeContext,ee).run();
        }
    }
    
    public String getPackageName()
    {
        return packageName;
    }
    
    public String getEventType()
    {
        return eventType;
    }
  
    public String getClassSimpleName()
    {
        return classSimpleName;
    }
    
    public List<String> getMethodTypes()
    {
        return methodTypes;
    }
    
    public List<String> getMethodNames()
    {
        return methodNames;
    }
}
