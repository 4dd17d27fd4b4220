/*
 * Compiler annotation processor that, in each round, walks the round's root elements and hands
 * each type to one handler chosen by its annotation. One EnvironmentContext is built in init and
 * shared by every TypeContext made in process, so init must run before process, which the
 * processing framework does.
 */
package cn.renlalia.xlm.annotation.process;

import cn.renlalia.xlm.annotation.process.core.EnvironmentContext;
import cn.renlalia.xlm.annotation.process.processor.ApiGroupProcessor;
import cn.renlalia.xlm.annotation.process.processor.EntityProcessor;
import cn.renlalia.xlm.annotation.process.processor.EventListenerProcessor;
import cn.renlalia.xlm.annotation.process.processor.ValueObjectProcessor;
import cn.renlalia.xlm.core.annotation.ApiGroup;
import cn.renlalia.xlm.core.annotation.EventListenerGroup;
import cn.renlalia.xlm.core.annotation.ValueObject;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.persistence.Entity;

/**
 * Asking for "*" makes the compiler call process in every round, whatever annotations are present.
 */
@SupportedAnnotationTypes("*")
public class AnnotationProcessor extends AbstractProcessor {

    EnvironmentContext context;
    
    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        context = new EnvironmentContext(processingEnv);
    }
    
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        
        // Runs once per round, before any type of that round is handled.
        context.checkClassFileMap();
        Set<? extends Element> elements = roundEnv.getRootElements();
        for (Element element : elements) {
            if(element instanceof TypeElement) {
                processItem(new TypeContext(context, (TypeElement) element));
            }
        }
        // Returning true claims the round's annotations, so with "*" no later processor is offered
        // them.
        return true;
    }

    /**
     * Checks in a fixed order and runs at most one handler, so a type carrying both ApiGroup and
     * Entity is handled only as ApiGroup. A ProcessorException ends work on this type only, and
     * the loop in process goes on to the next root type.
     */
    private void processItem(TypeContext typeContext) {
        try {
            if(typeContext.annotationExist(ApiGroup.class)) {
                new ApiGroupProcessor().execute(typeContext);
            }else if(typeContext.annotationExist(Entity.class)) {
                new EntityProcessor().execute(typeContext);
            }else if(typeContext.annotationExist(EventListenerGroup.class)) {
                new EventListenerProcessor().execute(typeContext);
            }else if(typeContext.annotationExist(ValueObject.class)) {
                new ValueObjectProcessor().execute(typeContext);
            }
        } catch (ProcessorException e) {
        }
    }
    
    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }
}
