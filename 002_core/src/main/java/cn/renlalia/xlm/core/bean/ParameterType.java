package cn.renlalia.xlm.core.bean;

/**
 * 参数类型
 */
public enum ParameterType {
    // 普通字段
    COMMON,
    // 普通实体
    ENTITY,

    //普通集合
    LIST_COMMON,
    //枚举集合
    LIST_ENUM,
    //实体集合
    LIST_ENTITY,

    //枚举
    ENUM,

    //普通分页
    PAGE_COMMON,
    //实体分页
    PAGE_ENTITY,
    //枚举分页
    PAGE_ENUM
}
