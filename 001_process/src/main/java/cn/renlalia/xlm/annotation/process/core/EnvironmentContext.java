/*
 * Wraps the javac ProcessingEnvironment for annotation processors. It exposes the Filer, Messager
 * and type utilities, finds a work directory from the source output location, and renders
 * FreeMarker templates into generated source files. Each generated file is recorded in a static
 * id-to-file map that all instances share. With that map the code can catch an id reused with a
 * different path and drop entries whose files are gone. The work directory is a static field that
 * Logger and getConfig also read, so an instance must be built before either is used.
 */
package cn.renlalia.xlm.annotation.process.core;

import cn.renlalia.xlm.annotation.process.ProcessorException;
import cn.renlalia.xlm.annotation.process.TypeContext;
import cn.renlalia.xlm.annotation.process.temp.TempBean;
import cn.renlalia.xlm.core.annotation.Type;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

/**
 * 注解处理器环境
 */
public class EnvironmentContext implements Context {
    protected FreeMarkerUtils freeMarkerUtils;
    protected ProcessingEnvironment environment;
    /**
     * Static so it outlives a single context; only the first constructor call creates it.
     */
    private static Map<String, GenClassObject> classFileMap;
    /**
     * Reassigned by every constructor call; Logger writes its files here.
     */
    public static File workDir;

    public EnvironmentContext(ProcessingEnvironment environment) {
        this.environment = environment;
        this.freeMarkerUtils = new FreeMarkerUtils();
        if (classFileMap == null) {
            classFileMap = new HashMap<>();
        }
        /* 尝试获取工作目录 */
        try {
            FileObject oldFileObject = environment.getFiler().getResource(StandardLocation.SOURCE_OUTPUT, "lib", "aa");
            // Three parents up from ".../lib/aa" gives the directory above the source output root,
            // which becomes the shared work directory used by Logger and getConfig.
            EnvironmentContext.workDir = new File(oldFileObject.toUri()).getParentFile().getParentFile().getParentFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 检测生成的代码是否已被删除
     */
    public void checkClassFileMap() {
        // Keys are gathered first and removed afterwards, because removing while iterating
        // entrySet would throw ConcurrentModificationException.
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, GenClassObject> entry : classFileMap.entrySet()) {
            if (!new File(entry.getValue().getUri()).exists()) {
                keys.add(entry.getKey());
            }
        }
        for (String key : keys) {
            classFileMap.remove(key);
        }
    }

    public void addClassFileMap(String id, GenClassObject genClassObject) {
        classFileMap.put(id, genClassObject);
    }

    public boolean classFileExist(String id, String path) {
        // True only for a known id recorded with a different path. With id x stored for p/_A, (x,
        // p/_B) gives true, while (x, p/_A) or an unknown id gives false, so regenerating the same
        // class is allowed.
        GenClassObject object = classFileMap.get(id);
        if (object != null && !object.getPath().equals(path)) {//存在对象，但id与id对应的path不一致
            return true;
        }
        return false;
    }

    public Elements getElementUtils() {
        return environment.getElementUtils();
    }

    public Filer getFiler() {
        return environment.getFiler();
    }

    public Messager getMessager() {
        return environment.getMessager();
    }

    public Types getTypeUtils() {
        return environment.getTypeUtils();
    }

    public ProcessingEnvironment getEnvironment() {
        return environment;
    }

    public File getWorkDir() {
        return workDir;
    }

    public boolean isCommonType(TypeMirror tm) {
        /* 加了type注解的对象 */
        if (TypeContext.annotationExist(getTypeUtils().asElement(tm), Type.class)) {
            return true;
        }
        /*配置文件中允许的类型*/
        for (String item : getConfig().getAllowCommonTypes()) {
            if (item.equals(tm.toString())) {
                return true;
            }
        }
        return false;
    }

    public Config getConfig() {
        // Builds workDir/config on each call and hands it to Config.getConfig.
        return Config.getConfig(new File(getWorkDir(), "config"));
    }

    public void error(Element element, String format, Object... args) {
        String message = String.format(format, args);
        // The message is attached to the element so javac points at its source. The exception then
        // stops the caller, so this method never returns normally.
        this.getMessager().printMessage(Diagnostic.Kind.ERROR, message, element);
        throw new ProcessorException();
    }

    /**
     * 根据模版生成类文件
     */
    public void createClass(TempBean bean, Element... element) {
        try {
            FileObject fileObject = getFiler().createResource(StandardLocation.SOURCE_OUTPUT,
                    bean.getPkg(), bean.getName(), element);
            try {
                /* 创建源码文件失败时沿用资源文件 */
                fileObject = getFiler().createSourceFile(bean.getPath(), element);
            } catch (Exception e) {
            }
            // The template name comes from the bean type: type Aspect selects Aspect.ftl, one of
            // the templates FreeMarkerUtils loads. A ProcessorException from gen passes through,
            // since only IOException is caught here.
            String content = freeMarkerUtils.gen(bean.getType() + ".ftl", bean);
            fileObject.openWriter().append(content).close();
            // Recording the id with the file URI and path lets classFileExist and
            // checkClassFileMap see this class later.
            addClassFileMap(bean.getId(), new GenClassObject(fileObject.toUri(), bean.getPath()));
        } catch (IOException exception) {
            Logger.error("创建class文件失败:" + bean.getPath(), exception);
        }
    }

    public Map<String, GenClassObject> getClassFileMap() {
        return classFileMap;
    }
}
