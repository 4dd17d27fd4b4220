package cn.renlalia.xlm.annotation.process.processor;

/**
 * 值对象处理器：与实体相同的注释约束，entity为false
 */
public class ValueObjectProcessor extends EntityProcessor {
}
