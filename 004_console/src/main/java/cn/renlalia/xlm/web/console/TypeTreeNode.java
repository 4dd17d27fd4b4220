package cn.renlalia.xlm.web.console;

import cn.renlalia.xlm.core.bean.EntityObject;
import cn.renlalia.xlm.core.bean.EntityParameterObject;
import cn.renlalia.xlm.core.bean.ParameterType;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Type tree node.
 */
class TypeTreeNode {
    /**
     * The Title.
     */
    private String title;
    /**
     * The Description.
     */
    private String description;
    /**
     * The Type.
     */
    private String type;
    /**
     * The Simple name.
     */
    private String simpleName;
    /**
     * The Children.
     */
    private List<TypeTreeNode> children;
    /**
     * The Extra.
     */
    private Object extra;
    /**
     * The Type name.
     */
    private String typeName;
    /**
     * The Level.
     */
    private int level;
    /**
     * The Key.
     */
    private String key;

    /**
     * Instantiates a new Type tree node.
     *
     * @param parent the parent
     * @param title  the title
     */
    public TypeTreeNode(TypeTreeNode parent, String title) {
        // A child is one level deeper than its parent, and its key extends the parent's key with a
        // dot: for parent "$" at level 0 and title "data", the result is "$.data" at level 1.
        this.level = parent.level + 1;
        // The key uses the bare title, without the " {}" or " []" suffix that is added later to
        // the displayed title.
        this.key = parent.key + "." + title;
    }

    /**
     * Instantiates a new Type tree node.
     */
    public TypeTreeNode() {

    }

    /**
     * Create enum type tree node.
     *
     * @param context     the context
     * @param parent      the parent
     * @param title       the title
     * @param description the description
     * @param typeName    the type name
     * @return the type tree node
     */
    public static TypeTreeNode createEnum(FilterContext context, TypeTreeNode parent, String title, String description, String typeName) {
        TypeTreeNode node = new TypeTreeNode(parent, title);
        node.title = title + " <Enum>";
        node.description = "枚举<" + description + ">";
        node.simpleName = fatchSimpleName(typeName);
        node.typeName = typeName;
        node.setParameterType(ParameterType.ENUM);

        // The enum context is attached for display. It is null when putEnum was never called for
        // this type name.
        node.extra = context.getEnumMapping().get(typeName);
        return node;
    }

    /**
     * Create list enum type tree node.
     *
     * @param context     the context
     * @param parent      the parent
     * @param title       the title
     * @param description the description
     * @param typeName    the type name
     * @return the type tree node
     */
    public static TypeTreeNode createListEnum(FilterContext context, TypeTreeNode parent, String title, String description, String typeName) {
        TypeTreeNode node = new TypeTreeNode(parent, title);
        node.title = title + " [Enum]";
        node.description = description;
        node.simpleName = fatchSimpleName(typeName);
        node.typeName = typeName;
        node.setParameterType(ParameterType.LIST_ENUM);
        node.extra = context.getEnumMapping().get(typeName);
        return node;
    }

    /**
     * Create page enum type tree node.
     *
     * @param context     the context
     * @param parent      the parent
     * @param title       the title
     * @param description the description
     * @param typeName    the type name
     * @return the type tree node
     */
    public static TypeTreeNode createPageEnum(FilterContext context, TypeTreeNode parent, String title, String description, String typeName) {
        TypeTreeNode node = new TypeTreeNode(parent, title);
        node.title = title + " {}";
        node.description = "分页<" + description + ">";
        // A page is shown as an object with an int "total" and a "list" of the enum type, with the
        // simple name wrapped as Page<...>.
        node.simpleName = "Page<" + fatchSimpleName(typeName) + ">";
        node.typeName = typeName;
        node.setParameterType(ParameterType.PAGE_ENUM);
        node.children = new ArrayList<>();
        // The total child is always added before the list child, so the pair always appears in the
        // same order.
        node.children.add(createCommon(node, "total", "总条数", "int"));

        node.children.add(createListEnum(context, node, "list", "数据域", typeName));
        return node;

    }

    /**
     * Create entity type tree node.
     *
     * @param context     the context
     * @param parent      the parent
     * @param title       the title
     * @param description the description
     * @param typeName    the type name
     * @param entityQuery the entity query
     * @return the type tree node
     */
    public static TypeTreeNode createEntity(FilterContext context, TypeTreeNode parent, String title, String description, String typeName, TypeTreeNodeBuilder.EntityQuery entityQuery) {
        TypeTreeNode node = new TypeTreeNode(parent, title);
        node.title = title + " {}";
        node.description = description;
        node.simpleName = fatchSimpleName(typeName);
        node.typeName = typeName;
        node.setParameterType(ParameterType.ENTITY);
        // The node is marked as an entity before checkLazy, so this flag stays set on a lazy node
        // whose children are not loaded.
        node.entity = true;

        // checkLazy sees the node with its final level and key, because both are set in the
        // constructor.
        if (entityQuery.checkLazy(node)) {
            // 懒加载
            node.lazy = true;
            // A lazy node keeps children as null, which is different from an entity with no fields
            // (an empty list).
            return node;
        } else {
            createEntityChildren(context, node, entityQuery);
        }
        return node;
    }

    /**
     * Create entity children.
     *
     * @param context     the context
     * @param node        the node
     * @param entityQuery the entity query
     */
    public static void createEntityChildren(FilterContext context, TypeTreeNode node, TypeTreeNodeBuilder.EntityQuery entityQuery) {
        // Any existing children are replaced, not appended to.
        node.children = new ArrayList<>();
        // An unknown type name gives null here, and the loop then throws NullPointerException.
        EntityObject entity = entityQuery.get(node.getTypeName());
        // Nested entities recurse through createEntity. Only checkLazy stops the recursion, so a
        // self-referencing type with a query that never returns lazy would not end.
        for (EntityParameterObject parameter : entity.getParameters()) {
            String dataName = parameter.getName();
            String dataDescription = parameter.getDescription();
            String type = parameter.getCompileType();

            // A parameter type not covered here is skipped silently and adds no child.
            switch (parameter.getType()) {
                case COMMON:
                    node.children.add(createCommon(node, dataName, dataDescription, type));
                    break;
                case ENTITY:
                    node.children.add(createEntity(context, node, dataName, dataDescription, type, entityQuery));
                    break;
                case ENUM:
                    node.children.add(createEnum(context, node, dataName, dataDescription, type));
                    break;
                case LIST_COMMON:
                    node.children.add(createListCommon(node, dataName, dataDescription, type));
                    break;
                case LIST_ENTITY:
                    node.children.add(createListEntity(context, node, dataName, dataDescription, type, entityQuery));
                    break;
                case PAGE_COMMON:
                    node.children.add(createPageCommin(node, dataName, dataDescription, type));
                    break;
                case PAGE_ENTITY:
                    node.children.add(createPageEntity(context, node, dataName, dataDescription, type, entityQuery));
                    break;
                case LIST_ENUM:
                    node.children.add(createListEnum(context, node, dataName, dataDescription, type));
                    break;
                case PAGE_ENUM:
                    node.children.add(createPageEnum(context, node, dataName, dataDescription, type));
                    break;
            }
        }
    }

    /**
     * Create list entity type tree node.
     *
     * @param context     the context
     * @param parent      the parent
     * @param title       the title
     * @param description the description
     * @param typeName    the type name
     * @param entityQuery the entity query
     * @return the type tree node
     */
    public static TypeTreeNode createListEntity(FilterContext context, TypeTreeNode parent, String title, String description, String typeName, TypeTreeNodeBuilder.EntityQuery entityQuery) {
        // Built as a single entity first, so laziness and the children are decided the same way.
        // Only the title and the parameter type are then changed to mark the list.
        TypeTreeNode treeNode = createEntity(context, parent, title, description, typeName, entityQuery);
        treeNode.setTitle(title + " [{}]");
        // This replaces the ENTITY type that createEntity set, while the entity flag stays true.
        treeNode.setParameterType(ParameterType.LIST_ENTITY);
        return treeNode;
    }

    /**
     * Create pageCommin type tree node.
     *
     * @param parent      the parent
     * @param title       the title
     * @param description the description
     * @param typeName    the type name
     * @return the type tree node
     */
    public static TypeTreeNode createPageCommin(TypeTreeNode parent, String title, String description, String typeName) {
        TypeTreeNode node = new TypeTreeNode(parent, title);
        node.title = title + " {}";
        node.description = "分页<" + description + ">";
        node.simpleName = "Page<" + fatchSimpleName(typeName) + ">";

        node.typeName = typeName;
        node.children = new ArrayList<>();
        node.setParameterType(ParameterType.PAGE_COMMON);
        node.children.add(createCommon(node, "total", "总条数", "int"));
        // The list child has the element type, not the page type, and so it carries no Page<>
        // wrapper.
        node.children.add(createListCommon(node, "list", "数据域", typeName));
        return node;
    }

    /**
     * Create page entity type tree node.
     *
     * @param context     the context
     * @param parent      the parent
     * @param title       the title
     * @param description the description
     * @param typeName    the type name
     * @param entityQuery the entity query
     * @return the type tree node
     */
    public static TypeTreeNode createPageEntity(FilterContext context, TypeTreeNode parent, String title, String description, String typeName, TypeTreeNodeBuilder.EntityQuery entityQuery) {
        TypeTreeNode node = new TypeTreeNode(parent, title);
        node.title = title + " {}";
        node.description = "分页<" + description + ">";
        node.simpleName = "Page<" + fatchSimpleName(typeName) + ">";

        node.typeName = typeName;
        node.setParameterType(ParameterType.PAGE_ENTITY);
        node.children = new ArrayList<>();
        node.children.add(createCommon(node, "total", "总条数", "int"));
        // The list element is built as a list entity, so it can be lazy on its own while the page
        // node is not.
        node.children.add(createListEntity(context, node, "list", "数据域", typeName, entityQuery));
        return node;
    }

    /**
     * Create list common type tree node.
     *
     * @param parent      the parent
     * @param title       the title
     * @param description the description
     * @param typeName    the type name
     * @return the type tree node
     */
    public static TypeTreeNode createListCommon(TypeTreeNode parent, String title, String description, String typeName) {
        TypeTreeNode node = new TypeTreeNode(parent, title);
        node.title = title + " []";
        node.description = description;
        node.setParameterType(ParameterType.LIST_COMMON);
        node.simpleName = fatchSimpleName(typeName);

        node.typeName = typeName;
        return node;
    }

    /**
     * Create common type tree node.
     *
     * @param parent      the parent
     * @param title       the title
     * @param description the description
     * @param typeName    the type name
     * @return the type tree node
     */
    public static TypeTreeNode createCommon(TypeTreeNode parent, String title, String description, String typeName) {
        TypeTreeNode node = new TypeTreeNode(parent, title);
        node.title = title;
        node.setParameterType(ParameterType.COMMON);
        node.description = description;
        node.simpleName = fatchSimpleName(typeName);

        node.typeName = typeName;
        return node;
    }

    /**
     * Fatch simple name string.
     *
     * @param ct the ct
     * @return the string
     */
    private static String fatchSimpleName(String ct) {
        // Takes the text after the last dot: "java.lang.String" gives "String". A name with no dot
        // is returned unchanged, and a null name throws.
        int index = ct.lastIndexOf('.');
        return index >= 0 ? ct.substring(index + 1) : ct;
    }

    /**
     * The Entity.
     */
    private boolean entity = false;
    /**
     * The Lazy.
     */
    private boolean lazy = false;
    /**
     * The Parameter type.
     */
    private ParameterType parameterType;

    /**
     * Getter method for property <tt>title</tt>.
     *
     * @return property value of title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Setter method for property <tt>title</tt>.
     *
     * @param title value to be assigned to property title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Getter method for property <tt>description</tt>.
     *
     * @return property value of description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Setter method for property <tt>description</tt>.
     *
     * @param description value to be assigned to property description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Getter method for property <tt>type</tt>.
     *
     * @return property value of type
     */
    public String getType() {
        return type;
    }

    /**
     * Setter method for property <tt>type</tt>.
     *
     * @param type value to be assigned to property type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Getter method for property <tt>simpleName</tt>.
     *
     * @return property value of simpleName
     */
    public String getSimpleName() {
        return simpleName;
    }

    /**
     * Setter method for property <tt>simpleName</tt>.
     *
     * @param simpleName value to be assigned to property simpleName
     */
    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    /**
     * Getter method for property <tt>children</tt>.
     *
     * @return property value of children
     */
    public List<TypeTreeNode> getChildren() {
        return children;
    }


    /**
     * Getter method for property <tt>extra</tt>.
     *
     * @return property value of extra
     */
    public Object getExtra() {
        return extra;
    }

    /**
     * Setter method for property <tt>extra</tt>.
     *
     * @param extra value to be assigned to property extra
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Setter method for property <tt>children</tt>.
     *
     * @param children value to be assigned to property children
     */
    public void setChildren(List<TypeTreeNode> children) {
        this.children = children;
    }

    /**
     * Getter method for property <tt>typeName</tt>.
     *
     * @return property value of typeName
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * Setter method for property <tt>typeName</tt>.
     *
     * @param typeName value to be assigned to property typeName
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Getter method for property <tt>level</tt>.
     *
     * @return property value of level
     */
    public int getLevel() {
        return level;
    }


    /**
     * Getter method for property <tt>key</tt>.
     *
     * @return property value of key
     */
    public String getKey() {
        return key;
    }

    /**
     * Setter method for property <tt>level</tt>.
     *
     * @param level value to be assigned to property level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Getter method for property <tt>lazy</tt>.
     *
     * @return property value of lazy
     */
    public boolean getLazy() {
        return lazy;
    }

    /**
     * Setter method for property <tt>key</tt>.
     *
     * @param key value to be assigned to property key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Setter method for property <tt>entity</tt>.
     *
     * @param entity value to be assigned to property entity
     */
    public void setEntity(boolean entity) {
        this.entity = entity;
    }

    /**
     * Setter method for property <tt>lazy</tt>.
     *
     * @param lazy value to be assigned to property lazy
     */
    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }


    /**
     * Getter method for property <tt>entity</tt>.
     *
     * @return property value of entity
     */
    public boolean getEntity() {
        return entity;
    }

    /**
     * Getter for property 'paths'.
     *
     * @return Value for property 'paths'.
     */
    public final List<String> getPaths() {
        List<String> paths = new ArrayList<String>();

        // The key is given to JsonKey.format, so an array key such as "x[2]" is split as an index.
        // The list is built from the deepest path up to the root.
        JsonKey jsonKey = JsonKey.format(getKey());
        // For the key "$.data.list", the result is "$.data.list", "$.data", "$".
        while (!jsonKey.isFirst()) {
            paths.add(jsonKey.getContextPath());
            jsonKey = jsonKey.getParent();
        }
        paths.add(jsonKey.getContextPath());

        return paths;

    }

    /**
     * Getter method for property <tt>parameterType</tt>.
     *
     * @return property value of parameterType
     */
    public ParameterType getParameterType() {
        return parameterType;
    }

    /**
     * Setter method for property <tt>extra</tt>.
     *
     * @param extra value to be assigned to property extra
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Setter method for property <tt>parameterType</tt>.
     *
     * @param parameterType value to be assigned to property parameterType
     */
    public void setParameterType(ParameterType parameterType) {
        this.parameterType = parameterType;
    }
}
