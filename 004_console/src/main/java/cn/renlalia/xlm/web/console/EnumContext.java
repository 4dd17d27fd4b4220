package cn.renlalia.xlm.web.console;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jodd.props.Props;

/**
 * An enum type with the label of each value: the enum.properties key "typeName.VALUE" gives the
 * label, the value itself stands where it gives none.
 */
public class EnumContext {
    /**
     * The type name.
     */
    private String typeName;
    /**
     * Value to label, in declaration order.
     */
    private Map<String, String> items = new LinkedHashMap<>();

    public EnumContext(String typeName, List<String> enumList, Props mappingProps) {
        this.typeName = typeName;
        for (String value : enumList) {
            String label = mappingProps.getValue(typeName + "." + value);
            items.put(value, label == null ? value : label);
        }
    }

    public String getTypeName() {
        return typeName;
    }

    public Map<String, String> getItems() {
        return items;
    }
}
