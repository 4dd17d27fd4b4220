/*
 * Validates one listener method and builds an EventListenerTempBean that is used to generate a
 * separate class for it. Public methods must return void and take exactly one ApplicationEvent
 * subtype. The async and transactional flags come from Javadoc tags, and the id, class name and
 * path of the generated class are derived from an MD5 of the method's element.
 */
package cn.renlalia.xlm.annotation.process.processor;

import cn.renlalia.xlm.annotation.process.TypeContext;
import cn.renlalia.xlm.annotation.process.core.DocContext;
import cn.renlalia.xlm.annotation.process.core.MethodContext;
import cn.renlalia.xlm.annotation.process.core.Utils;
import cn.renlalia.xlm.annotation.process.temp.EventListenerTempBean;
import cn.renlalia.xlm.annotation.process.temp.TempBean;

import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;

public class EventListenerMethodHandler
{
    private TypeContext typeContext;
    
    private EventListenerTempBean tempBean;
    
    private MethodContext methodContext;
    
    public EventListenerMethodHandler(TypeContext typeContext, ExecutableElement element)
    {
        this.typeContext = typeContext;
        this.tempBean = new EventListenerTempBean(typeContext.getConfig());
        this.methodContext = new MethodContext(typeContext,element);
    }

    public void run()
    {
        // Non-public methods are ignored without any error, so only public methods get a generated
        // class.
        if(!methodContext.getElement().getModifiers().contains(Modifier.PUBLIC))return;
        
        if(!"void".equals(methodContext.getElement().getReturnType().toString())) {
            methodContext.error("@EventListener:方法的返回值应为void");
        }

        if(methodContext.getElement().getParameters().size()!=1) {
            methodContext.error("@EventListener:方法的的参数只能为一个ApplicationEvent的子类");
        }
        
        VariableElement variableElement = methodContext.getElement().getParameters().get(0);
        // ApplicationEvent is looked up by its qualified name, and the parameter type must be a
        // subtype of it.
        TypeElement appEventType=methodContext.getElementUtils().getTypeElement("org.springframework.context.ApplicationEvent");
        
        if(!methodContext.getTypeUtils().isSubtype(variableElement.asType(), appEventType.asType())) {
            methodContext.error("@EventListener:方法的的参数只能为一个ApplicationEvent的子类");
        }
        
        DocContext dc = methodContext.getDocContext();
        // The flags are set only when the method has Javadoc; otherwise the defaults of the temp
        // bean stay in place.
        if(dc.getDoc() != null) {
            tempBean.setAsync(dc.exist("async"));
            tempBean.setTransactional(dc.exist("transactional"));
        }
        tempBean.setListenerFullTypeString(typeContext.getTypeString());
        tempBean.setPackageName(typeContext.getPackageName());
        tempBean.setEventFullTypeString(variableElement.asType().toString());
        
        tempBean.setMethodName(methodContext.getName());
        
        // Hashing the element's string form rather than only its name gives overloaded methods
        // different ids.
        String md5 = Utils.md5(methodContext.getElement().toString());
        
        tempBean.setId(tempBean.getListenerFullTypeString()+"_"+md5);
        // For class OrderListener and method onPaid, this is "OrderListener_" +
        // Utils.firstToUpper("onPaid") + "_" + md5.
        tempBean.setNewClassSimpleName(typeContext.getSimpleName()+"_"+Utils.firstToUpper(tempBean.getMethodName())+"_"+md5);
        // The regex "\\." matches literal dots, so "com.a" with class "X_h" becomes the path
        // "com/a/X_h".
        tempBean.setPath((tempBean.getPackageName()+"."+tempBean.getNewClassSimpleName()).replaceAll("\\.","/"));
        tempBean.setType(TempBean.TempType.Listener);
        
        methodContext.createClass(tempBean, typeContext.getElement());
    }
}
