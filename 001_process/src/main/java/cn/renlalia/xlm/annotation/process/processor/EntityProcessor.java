/*
 * Turns a JPA-style entity class into metadata and generated output during annotation processing.
 * execute fills an EntityObject by walking the class and its superclasses for getters. Each getter
 * becomes a parameter that is classified with TypeTool and checked against a same-named field. The
 * Javadoc of the class must then supply an author, a description and a "description.<property>"
 * tag for every parameter. produceFile writes the compressed bean as a resource and asks the type
 * context to generate a companion "_data" class. The order matters: parameters must exist before
 * their tags are validated, and the bean must be complete before files are produced.
 */
package cn.renlalia.xlm.annotation.process.processor;

import cn.renlalia.xlm.annotation.process.TypeContext;
import cn.renlalia.xlm.annotation.process.core.DocContext;
import cn.renlalia.xlm.annotation.process.core.FileObjectUtils;
import cn.renlalia.xlm.annotation.process.core.Handler;
import cn.renlalia.xlm.annotation.process.core.Utils;
import cn.renlalia.xlm.annotation.process.temp.AnnotationCompileDataBean;
import cn.renlalia.xlm.annotation.process.temp.TempBean;
import cn.renlalia.xlm.core.bean.EntityObject;
import cn.renlalia.xlm.core.bean.EntityParameterObject;
import cn.renlalia.xlm.core.utils.UTF8;

import com.alibaba.fastjson.JSON;

import java.util.UUID;

import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * 实体类处理器
 */
public class EntityProcessor extends Handler.TypeHandler
{
    /**
     * Both fields are set at the start of execute and read by the private helpers and produceFile,
     * so an instance holds the state of the type it processed last.
     */
    private TypeContext typeContext;
    
    private EntityObject entityBean;

    @Override
    public void execute(TypeContext typeContext)
    {
        this.typeContext=typeContext;
        entityBean = new EntityObject();
        entityBean.setEntity(typeContext.annotationExist(Entity.class));
        entityBean.setName(typeContext.getTypeString());
        
        // Javadoc rules are registered first and checked all at once by the no-argument validate
        // call further down.
        DocContext dc = typeContext.getDocContext();
        dc.needComment();
        dc.beginValidate();
        // The allowed tags come from the value-object setting of the config; the per-property tags
        // are added to this list later, once the properties are known.
        dc.allow(typeContext.getConfig().getValueObjectAllowAnnotations());
        dc.validate("author", DocContext.ValidateType.MUST_EXIST, DocContext.ValidateType.ONLY_ONE,
                DocContext.ValidateType.NOT_BLANK);
        dc.validate("description", DocContext.ValidateType.MUST_EXIST, DocContext.ValidateType.ONLY_ONE,
                DocContext.ValidateType.NOT_BLANK);

        // This must run before the two loops below, because the parameter list stays empty until
        // it fills it.
        initAllGetMethod();
        
        // Each property needs exactly one non-blank "description.<name>" tag; for a property "age"
        // the tag is "description.age".
        for(EntityParameterObject pb :entityBean.getParameters()) {
            String name = "description." + pb.getName();
            dc.allow(name);
            dc.validate(name, DocContext.ValidateType.MUST_EXIST, DocContext.ValidateType.ONLY_ONE,
                    DocContext.ValidateType.NOT_BLANK);
        }
        // This runs every registered check; tag values are read only after it, so each get below
        // finds a validated tag.
        dc.validate();
        
        for(EntityParameterObject pb :entityBean.getParameters()) {
            String name = "description." + pb.getName();
            pb.setDescription(dc.get(name));
        }
        
        this.entityBean.setAuthor(dc.get("author"));
        this.entityBean.setDescription(dc.get("description"));
        
        // produceFile serialises entityBean, so it runs only after author, description and every
        // parameter description are set.
        produceFile();
    }

    /**
     * Walks the class and then each superclass in turn, and makes an EntityParameterObject for
     * each method whose name starts with "get". The property name, declared type and TypeTool
     * classification of each such method go into the entity's parameter list.
     */
    private void initAllGetMethod()
    {
        TypeMirror currentTM = null;
        TypeElement currentTE = typeContext.getElement();
        do {
            for(ExecutableElement ee : ElementFilter.methodsIn(currentTE.getEnclosedElements())) {
                String getterName = ee.getSimpleName().toString();
                // An is-prefixed method is reported; since it does not start with "get" it never
                // becomes a property.
                if(getterName.startsWith("is")) {
                    typeContext.error("实体类不支持is方法，请改写成get开头:%s",getterName);
                }
                // The superclass walk reaches java.lang.Object, whose getClass would otherwise
                // become a property named "class".
                if(getterName.equals("getClass"))continue;
                if(getterName.startsWith("get")) {
                    if(getterName.length() == 3)
                        typeContext.error("不允许的get方法");
                    // The text after "get" goes through Utils.firstToLower, so getUserName yields
                    // a name built from "UserName".
                    getterName = Utils.firstToLower(getterName.substring(3));
                    
                    String getterType = ee.getReturnType().toString();
                    
                    // The derived property name, not the method name, is matched against the
                    // getter regex from the config.
                    if(!getterName.matches(typeContext.getConfig().getGetterRegex())) {
                        typeContext.error("方法%s匹配错误\n%s",ee.getSimpleName().toString(), typeContext.getConfig().getGetterRegex());
                    }
                    
                    EntityParameterObject bean = new EntityParameterObject(getterName,getterType);
                    
                    // The field search always starts again from the processed type, not from the
                    // class that declares this getter.
                    initVariableElement(bean, typeContext.getElement());
                        
                    TypeTool typeBean=new TypeTool(typeContext, ee.getReturnType());

                    if(typeBean.isUndefined()) {
                        typeContext.error("无效类型(unknow):%s", typeBean.getTypeFullName());
                    }

                    // For a List or page, only the element type is checked; the element's enum
                    // constants are copied, and that list is empty when the element is not an
                    // enum.
                    if(typeBean.isList()) {
                        TypeTool ntb = typeBean.getNextOne();
                        if(!(ntb.isCommonType() || ntb.isEntity() || ntb.isValueObject() || ntb.isEnum())) {
                            typeContext.error("无效类型(list):%s", typeBean.getTypeFullName());
                        }else {
                            bean.setEnumList(ntb.getEnumList());
                        }
                    }
                    
                    if(typeBean.isPage()) {
                        TypeTool ntb = typeBean.getNextOne();
                        if(!(ntb.isCommonType() || ntb.isEntity() || ntb.isValueObject() || ntb.isEnum())) {
                            typeContext.error("无效类型(page):%s", typeBean.getTypeFullName());
                        }else {
                            bean.setEnumList(ntb.getEnumList());
                        }
                    }
                    
                    if(typeBean.isEnum()) {
                        bean.setEnumList(typeBean.getEnumList());
                    }
                    
                    // Both values come from TypeTool and can be null when no ParameterType fits,
                    // for example a List of Lists.
                    bean.setType(typeBean.getType());
                    bean.setCompileType(typeBean.getCompileType());
                    
                    entityBean.getParameters().add(bean);
                }
            }
            // getSuperclass on Object or an interface gives a type of kind NONE, and asElement of
            // that returns null, which ends the loop.
            currentTM = currentTE.getSuperclass();
            
            currentTE = currentTM == null ? null : (TypeElement)typeContext.getTypeUtils().asElement(currentTM);
        }while(currentTE != null);
    }

    /**
     * Looks for the first non-transient field whose name equals the property, starting at rootTE
     * and moving up the superclasses. A matching field clears the only-getter flag and must be
     * protected and have the same type string as the bean. When nothing matches, the flag is left
     * as the bean already had it.
     */
    private void initVariableElement(EntityParameterObject bean,TypeElement rootTE)
    {   
        TypeMirror currentTM = null;
        TypeElement currentTE = rootTE;
        do {
            
            for (VariableElement ve : ElementFilter.fieldsIn(currentTE.getEnclosedElements())) {
                String name=ve.getSimpleName().toString();
                if(name.equals(bean.getName())) {
                    // A @Transient field is skipped without ending the search, so a same-named
                    // field in a superclass can still match.
                    if(TypeContext.annotationExist(ve, Transient.class)) continue;
                    
                    bean.setOnlyGetMethod(false);
                    
                    if(!ve.getModifiers().contains(Modifier.PROTECTED)) {
                        typeContext.error("变量%s应设置为protected", name);
                    }
                    
                    String type=ve.asType().toString();
                    if(!type.equals(bean.getTypeFullName())) {
                        typeContext.error("变量%s的类型应与getter一样", name);
                    }
                    
                    // Returning here means only the first matching field is checked, and
                    // superclasses are not searched further.
                    return;
                }
            }
            currentTM = currentTE.getSuperclass();
            
            currentTE = currentTM == null ? null : (TypeElement)typeContext.getTypeUtils().asElement(currentTM);
        }while(currentTE != null);
    }

    /**
     * Produces two outputs: a resource at the type path plus ".entity" and a generated class
     * registered through typeContext.createClass.
     */
    protected void produceFile()
    {
        FileObjectUtils.writeInthread(typeContext.getEnvironment().getFiler(), typeContext.getElement(), typeContext.getPath()+".entity",
                UTF8.compress(getEntityBean()));
        
        AnnotationCompileDataBean bean = new AnnotationCompileDataBean(typeContext.getConfig());
        bean.setPackageName(typeContext.getPackageName());
        bean.setBody(UTF8.compress(entityBean));
        // The sort value is the config's "ct_entity" mapping entry; it is null if that key is
        // absent.
        bean.setSort(typeContext.getConfig().getCtMapping().get("ct_entity"));
        bean.setPath(typeContext.getPath()+"_data");
        bean.setType(TempBean.TempType.Data);
        bean.setClassSimpleName(typeContext.getSimpleName()+"_data");
        // The id is a random UUID, so it differs on every compile run.
        bean.setId(UUID.randomUUID().toString());
        // The second argument asks fastjson for pretty-printed output of the same bean that is
        // compressed into the body.
        bean.setJsonString(JSON.toJSONString(getEntityBean(), true));
        
        typeContext.createClass(bean, typeContext.getElement());
    }

    public EntityObject getEntityBean()
    {
        return entityBean;
    }

    public void setEntityBean(EntityObject entityBean)
    {
        this.entityBean = entityBean;
    }

    public TypeContext getItemContext()
    {
        return typeContext;
    }
}
