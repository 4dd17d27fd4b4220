/*
 * Classifies one TypeMirror into common, enum, entity or value object, List, or page type, for use
 * by the processors. The constructor runs the checks in a fixed order, and the first check that
 * matches clears the undefined flag so later checks do nothing. A List or page also builds a
 * nested TypeTool for its single type argument. getType and getCompileType then map these flags to
 * a ParameterType and the type name that the compiler should see.
 */
package cn.renlalia.xlm.annotation.process.processor;

import cn.renlalia.xlm.annotation.process.TypeContext;
import cn.renlalia.xlm.annotation.process.core.ClassType;
import cn.renlalia.xlm.annotation.process.core.EnvironmentContext;
import cn.renlalia.xlm.core.annotation.ValueObject;
import cn.renlalia.xlm.core.bean.ParameterType;

import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.persistence.Entity;

/**
 * 参数类型工具封装
 */
public class TypeTool
{
    private String typeFullName;

    private String typeName;

    private String typeSimpleName;

    private TypeMirror returnTypeMirror;

    private boolean isCommonType = false;

    private boolean isList = false;

    private boolean isEnum = false;

    private boolean isValueObject = false;

    private boolean isEntity = false;

    private boolean isPage = false;

    /**
     * Set only by checkIsList or checkIsPage, and holds the classification of the single type
     * argument.
     */
    private TypeTool nextOne;

    /**
     * Never null: it is set to an empty list in the constructor and filled only when the type is
     * an enum.
     */
    private List<String> enumList;

    /**
     * Starts true, and is cleared by whichever check matches first; isUndefined therefore reports
     * that no check matched.
     */
    private boolean undefined = true;

    private EnvironmentContext context;

    public TypeTool(EnvironmentContext context, TypeMirror returnTypeMirror)
    {
        this.context = context;
        this.returnTypeMirror = returnTypeMirror;
        this.typeFullName = returnTypeMirror.toString();
        this.enumList = new ArrayList<>();

        try
        {
            // asElement returns null for primitives and arrays, so the cast-and-call throws and
            // the catch falls back to the full type string.
            typeName = ((TypeElement)context.getEnvironment().getTypeUtils().asElement(returnTypeMirror)).getQualifiedName()
                    .toString();
        }
        catch (Exception ex)
        {
            typeName = typeFullName;
        }

        // For java.util.List<java.lang.String> the type name is "java.util.List" and the simple
        // name is "List"; for int both names are "int".
        typeSimpleName = typeName;

        int index = typeName.lastIndexOf("."); // 基本类型或默认包下的类无包名
        if (index >= 0)
        {
            typeSimpleName = typeName.substring(index + 1);
        }

        // The order decides priority, for example enum before entity. An exception from any check
        // is swallowed and stops the remaining checks, so the flags stay as they were at that
        // point.
        try
        {
            checkIsCommonType();

            checkIsEnum();

            checkIsEntity();

            checkIsValueObject();

            checkIsList();

            checkIsPage();
        }
        catch (Exception ex)
        {

        }
    }

    private void checkIsPage()
    {
        if (undefined)
        {
            ClassType classType = new ClassType(returnTypeMirror);
            TypeElement typeElement = classType.asElement();

            // The page class name comes from the config's "ct_page" entry, and exactly one type
            // argument is required.
            if (typeElement.toString().equals(context.getConfig().getCtMapping().get("ct_page"))
                    && classType.getTypeArguments().size() == 1)
            {
                isPage = true;
                undefined = false;
                nextOne = new TypeTool(context, classType.getTypeArguments().get(0));
            }

        }
    }

    private void checkIsList()
    {
        if (undefined)
        {
            ClassType classType = new ClassType(returnTypeMirror);
            TypeElement typeElement = classType.asElement();

            // Only java.util.List itself matches, not an ArrayList. A raw List has no type
            // arguments, so it stays undefined.
            if (typeElement.toString().equals("java.util.List") && classType.getTypeArguments().size() == 1)
            {
                isList = true;
                undefined = false;
                nextOne = new TypeTool(context, classType.getTypeArguments().get(0));
            }

        }
    }

    private void checkIsValueObject()
    {
        if (undefined)
        {
            ClassType classType = new ClassType(returnTypeMirror);
            TypeElement typeElement = classType.asElement();

            // A value object is kept apart here, but getType reports it as ENTITY.
            if (typeElement.getAnnotation(ValueObject.class) != null)
            {
                isValueObject = true;
                undefined = false;
            }

        }
    }

    private void checkIsEntity()
    {
        if (undefined)
        {
            ClassType classType = new ClassType(returnTypeMirror);
            TypeElement typeElement = classType.asElement();

            if (TypeContext.annotationExist(typeElement, Entity.class))
            {
                isEntity = true;
                undefined = false;
            }

        }
    }

    private void checkIsEnum()
    {
        if (undefined)
        {
            ClassType classType = new ClassType(returnTypeMirror);
            TypeElement typeElement = classType.asElement();

            // Enum constants are the fields of kind ENUM_CONSTANT; other declared fields are not
            // listed.
            if (typeElement.getSuperclass().toString().startsWith("java.lang.Enum<"))
            {
                isEnum = true;
                undefined = false;
                enumList = new ArrayList<>();
                for (Element e : ElementFilter.fieldsIn(typeElement.getEnclosedElements()))
                {
                    if (e.getKind() == ElementKind.ENUM_CONSTANT) enumList.add(e.toString());
                }
            }

        }
    }

    private void checkIsCommonType()
    {
        try
        {
            // unboxedType throws IllegalArgumentException for a type with no unboxing conversion,
            // so reaching the next line means a wrapper such as java.lang.Integer.
            context.getEnvironment().getTypeUtils().unboxedType(returnTypeMirror);
            isCommonType = true;
            undefined = false;
        }
        catch (Exception ex)
        {
            // If there is no unboxing conversion, primitives and the types the context calls
            // common still count as common.
            if (returnTypeMirror.getKind().isPrimitive() || context.isCommonType(returnTypeMirror))
            {
                isCommonType = true;
                undefined = false;
            }
        }
    }

    /**
     * Single types give their own full name. List and page types give the element's full name, so
     * List<java.lang.String> yields "java.lang.String". Other types give null.
     */
    public String getCompileType()
    {
        ParameterType type = getType();

        if (type == ParameterType.COMMON || type == ParameterType.ENTITY || type == ParameterType.ENUM)
        {
            return typeFullName;
        }

        if (type == ParameterType.LIST_COMMON || type == ParameterType.LIST_ENTITY || type == ParameterType.LIST_ENUM
                || type == ParameterType.PAGE_COMMON || type == ParameterType.PAGE_ENTITY || type == ParameterType.PAGE_ENUM)
        {
            return nextOne.typeFullName;
        }

        return null;
    }

    /**
     * The flags are tested in priority order. A List or page whose element is itself a List or
     * page matches no branch and returns null, as does an undefined type.
     */
    public ParameterType getType()
    {
        if (isCommonType) return ParameterType.COMMON;
        if (isEntity || isValueObject) return ParameterType.ENTITY;
        if (isEnum) return ParameterType.ENUM;

        if (isList)
        {
            if (nextOne.getType() == ParameterType.COMMON) return ParameterType.LIST_COMMON;
            if (nextOne.getType() == ParameterType.ENTITY) return ParameterType.LIST_ENTITY;
            if (nextOne.getType() == ParameterType.ENUM) return ParameterType.LIST_ENUM;
        }
        if (isPage)
        {
            if (nextOne.getType() == ParameterType.COMMON) return ParameterType.PAGE_COMMON;
            if (nextOne.getType() == ParameterType.ENTITY) return ParameterType.PAGE_ENTITY;
            if (nextOne.getType() == ParameterType.ENUM) return ParameterType.PAGE_ENUM;
        }

        return null;
    }

    public String getTypeFullName()
    {
        return typeFullName;
    }

    public TypeMirror getReturnTypeMirror()
    {
        return returnTypeMirror;
    }

    public boolean isCommonType()
    {
        return isCommonType;
    }

    public boolean isList()
    {
        return isList;
    }

    public boolean isEnum()
    {
        return isEnum;
    }

    public boolean isValueObject()
    {
        return isValueObject;
    }

    public boolean isEntity()
    {
        return isEntity;
    }

    public TypeTool getNextOne()
    {
        return nextOne;
    }

    public boolean isUndefined()
    {
        return undefined;
    }

    public boolean isPage()
    {
        return isPage;
    }

    public List<String> getEnumList()
    {
        return enumList;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public String getTypeSimpleName()
    {
        return typeSimpleName;
    }
}
