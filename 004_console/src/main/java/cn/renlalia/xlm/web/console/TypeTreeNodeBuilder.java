package cn.renlalia.xlm.web.console;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.EntityObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Type tree node builder.
 */
class TypeTreeNodeBuilder {
    /**
     * The Root.
     */
    List<TypeTreeNode> root = new ArrayList<>();

    /**
     * Instantiates a new Type tree node builder.
     */
    private TypeTreeNodeBuilder() {
        this.root = new ArrayList<>();
    }

    /**
     * Bulid root type tree node builder.
     *
     * @param context     the context
     * @param api         the api
     * @param entityQuery the entity query
     * @return the type tree node builder
     */
    public static TypeTreeNodeBuilder bulidRoot(FilterContext context, ApiObject api, EntityQuery entityQuery) {
        TypeTreeNodeBuilder builder = new TypeTreeNodeBuilder();
        TypeTreeNode parent = new TypeTreeNode();
        parent.setLevel(0);
        // "$" is the root of every key, and nodes at level 1 sit directly under it.
        parent.setKey("$");


        // The error and errorMessage nodes always come before data, which mirrors the response
        // envelope.
        builder.root.add(TypeTreeNode.createCommon(parent, "error", "错误码：0为没有错误，其他为错误", "long"));
        builder.root.add(TypeTreeNode.createCommon(parent, "errorMessage", "错误消息", "java.lang.String"));

        String dataName = "data";
        String dataDescription = "数据域";
        // The data node has a shape that depends on the return kind of the API. A kind not covered
        // here leaves the data node out, and a null return type throws.
        switch (api.getReturnType()) {
            case COMMON:
                builder.root.add(TypeTreeNode.createCommon(parent, dataName, dataDescription, api.getReturnTypeCompileName()));
                break;
            case ENTITY:
                builder.root.add(TypeTreeNode.createEntity(context, parent, dataName, dataDescription, api.getReturnTypeCompileName(), entityQuery));
                break;
            case ENUM:
                builder.root.add(TypeTreeNode.createEnum(context, parent, dataName, dataDescription, api.getReturnTypeCompileName()));
                break;
            case LIST_COMMON:
                builder.root.add(TypeTreeNode.createListCommon(parent, dataName, dataDescription, api.getReturnTypeCompileName()));
                break;
            case LIST_ENTITY:
                builder.root.add(TypeTreeNode.createListEntity(context, parent, dataName, dataDescription, api.getReturnTypeCompileName(), entityQuery));
                break;
            case PAGE_COMMON:
                builder.root.add(TypeTreeNode.createPageCommin(parent, dataName, dataDescription, api.getReturnTypeCompileName()));
                break;
            case PAGE_ENTITY:
                builder.root.add(TypeTreeNode.createPageEntity(context, parent, dataName, dataDescription, api.getReturnTypeCompileName(), entityQuery));
                break;
            case LIST_ENUM:
                builder.root.add(TypeTreeNode.createListEnum(context, parent, dataName, dataDescription, api.getReturnTypeCompileName()));
                break;
            case PAGE_ENUM:
                builder.root.add(TypeTreeNode.createPageEnum(context, parent, dataName, dataDescription, api.getReturnTypeCompileName()));
                break;
        }


        return builder;
    }

    /**
     * Getter method for property <tt>root</tt>.
     *
     * @return property value of root
     */
    public List<TypeTreeNode> getRoot() {
        // The list is returned directly and is the one that the builder filled.
        return root;
    }

    /**
     * The interface Entity query.
     */
    public interface EntityQuery {
        /**
         * Get entity object.
         *
         * @param ctName the ct name
         * @return the entity object
         */
        EntityObject get(String ctName);

        /**
         * Check lazy boolean.
         *
         * @param node the node
         * @return the boolean
         */
        boolean checkLazy(TypeTreeNode node);
    }
}
