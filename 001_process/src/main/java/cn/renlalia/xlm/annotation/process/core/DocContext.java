/*
 * Parses a doc comment into @key value pairs and checks them against rules, collecting messages
 * and reporting them together as one compile error on the owning element. Validation is stateful:
 * beginValidate must be called first to create the allow and error lists, then allow and
 * validate(name, ...) add to them, and validate() reports at the end.
 */
package cn.renlalia.xlm.annotation.process.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocContext implements Context {

    /** 键 */
    private List<KeyValue> keyValues;
    /**
     * Distinct keys seen in the comment, used by exist and by the allow-list check.
     */
    private HashSet<String> keys;
    /**
     * Key to its pairs in comment order; a repeated key keeps every occurrence.
     */
    private Map<String, List<KeyValue>> annoMapping;
    private String doc;
    private ElementContext context;

    private List<String> validateAllow;
    private List<String> validateError;

    public static enum ValidateType {
        /** 必须存在 */
        MUST_EXIST,
        /** 只能有一个 */
        ONLY_ONE,
        /** 不能含有空字符串 */
        NOT_BLANK, 
        /** 键对应的值不能相同 */
        DIFFERENT
    }

    public DocContext(String doc, ElementContext ec) {
        this.doc = doc;
        this.context = ec;
        keys = new HashSet<>();
        keyValues = new ArrayList<>();
        annoMapping = new HashMap<>();
        if (doc != null) {
            initKeyValueList();
        }
    }

    public String getDoc() {
        return doc;
    }

    public void needComment() {
        if (doc == null) {
            context.error("要求含有注释!");
        }
    }

    public void beginValidate() {
        validateAllow = new ArrayList<>();
        validateError = new ArrayList<>();
    }

    /**
     * An empty allow list accepts any key; otherwise each key not allowed adds a message. All
     * messages go out in one error, one per line.
     */
    public void validate() {
        if (validateAllow.size() > 0) {
            for (String key : keys) {
                if (!validateAllow.contains(key)) {
                    validateError.add(String.format("注释中的@%s是不允许存在!", key));
                }
            }
        }

        if (validateError.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String line : validateError) {
                sb.append(line + "\n");
            }
            context.error(sb.toString());
        }
    }

    /**
     * Checks run in the given order and stop at the first failure, so one call adds at most one
     * message. An absent key passes ONLY_ONE, NOT_BLANK and DIFFERENT because it has no values;
     * only MUST_EXIST catches it.
     */
    public void validate(String name, ValidateType... vts) {
        List<String> values = getValues(name);
        for (ValidateType vt : vts) {
            switch (vt) {
            case MUST_EXIST:
                if (!exist(name)) {
                    validateError.add(String.format("注释中的@%s必须存在!", name));
                    return;
                }
                break;
            case ONLY_ONE:
                if (values.size() > 1) {
                    validateError.add(String.format("注释中的@%s只能含有一个!", name));
                    return;
                }
                break;
            case NOT_BLANK:
                for (String value : values) {
                    // A key with nothing after it, such as "@id" at the end of the comment, has
                    // the value "" and fails here.
                    if ("".equals(value.trim())) {
                        validateError.add(String.format("注释中的@%s不能含有空白字符!", name));
                        return;
                    }
                }
                break;
            case DIFFERENT:
            {
                // Example: values ["a", "a", "b"] give a set of two against three values, so this
                // check fails.
                HashSet<String> items = new HashSet<>();
                for (String value : values) {
                    items.add(value);
                }
                if(values.size() != items.size()) {
                    validateError.add(String.format("注释中的@%s的值不能相同!", name));
                    return;
                }
                break;
            }
            }

        }
    }

    public void allow(String... valueObjectAllowAnnotations) {
        for (String item : valueObjectAllowAnnotations) {
            this.validateAllow.add(item);
        }
    }
    
    public void allow(List<String> valueObjectAllowAnnotations) {
        this.validateAllow.addAll(valueObjectAllowAnnotations);
    }
    
    /**
     * Returns the value of the first occurrence, or null if the key is absent.
     */
    public String get(String name) {
        List<String> values = getValues(name);
        return values.size() == 0 ? null : values.get(0);
    }

    /**
     * Null when the key is absent; getValues turns that into an empty list.
     */
    public List<KeyValue> getKeyValues(String name) {
        return annoMapping.get(name);
    }

    public List<String> getValues(String name) {
        List<String> values = new ArrayList<>();
        List<KeyValue> keyValues = getKeyValues(name);
        for (int i = 0; keyValues != null && i < keyValues.size(); i++) {
            values.add(keyValues.get(i).value);
        }
        return values;
    }

    public boolean exist(String name) {
        return keys.contains(name);
    }

    private void initKeyValueList() {
        // Spaces before an @ and one whitespace after the key belong to the match; any @ followed
        // by letters, digits, _ or . starts a key, even inside a sentence.
        Pattern pattern = Pattern.compile("[ ]*@([A-Za-z0-9_\\.]+)\\s?");
        Matcher matcher = pattern.matcher(doc);
        List<String> keys_temp = new ArrayList<>();
        List<Integer> startList = new ArrayList<>();
        List<Integer> endList = new ArrayList<>();
        while (matcher.find()) {
            startList.add(matcher.start());
            endList.add(matcher.end());
            keys_temp.add(matcher.group(1));
        }
        // The text length serves as a final start, so the last value runs to the end of the
        // comment. Example: " @id 001\n @author x" gives id "001" and author "x"; text before the
        // first @ is dropped.
        startList.add(doc.length());
        for (int i = 0; i < keys_temp.size(); i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.key = keys_temp.get(i);
            keyValue.value = doc.substring(endList.get(i), startList.get(i + 1)).trim();
            keyValues.add(keyValue);
            keys.add(keyValue.key);

            List<KeyValue> old = annoMapping.get(keyValue.key);
            if (old == null) {
                old = new ArrayList<>();
                annoMapping.put(keyValue.key, old);
            }
            old.add(keyValue);
        }
    }

    /**
     * Non-static inner class whose private fields the outer class sets directly.
     */
    public class KeyValue implements Serializable {

        private static final long serialVersionUID = -8017096941611389945L;
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Builds a fresh map of each key to its values in comment order; changing it does not affect
     * this context.
     */
    public Map<String,List<String>> toMapping(){
        Map<String, List<String>> map = new HashMap<>();
        for (Map.Entry<String, List<KeyValue>> entry : annoMapping.entrySet()) {
            List<String> list = new ArrayList<>();
            for (KeyValue item : entry.getValue()) {
                list.add(item.value);
            }
            map.put(entry.getKey(), list);
        }
        return map;
    }
    
    /**
     * An absent key yields null, which is not in the list, so it is reported as an error too.
     */
    public void valuesMatch(String name, List<String> queryTypeAllowList) {
        if(!queryTypeAllowList.contains(this.get(name))) {
            context.error(String.format("@%s值错误！\n只允许%s", name, queryTypeAllowList));
        }
    }
}
