package cn.renlalia.xlm.web.console;

import java.util.ArrayList;
import java.util.List;

/**
 * The type jsonKey.
 */
class JsonKey {
    /**
     * The Path.
     */
    private String path;
    /**
     * The Is array.
     */
    private boolean isArray = false;
    /**
     * The Array index.
     */
    private int arrayIndex;
    /**
     * The Key.
     */
    private String key;
    /**
     * The Is first.
     */
    private boolean isFirst = false;
    /**
     * The Is last.
     */
    private boolean isLast = false;
    /**
     * The Parent.
     */
    private JsonKey parent;
    /**
     * The Nest.
     */
    private JsonKey nest;
    /**
     * The Index.
     */
    private int index;
    /**
     * The Context path.
     */
    private String contextPath;
    /**
     * The Root.
     */
    private JsonKey root;
    /**
     * The Length.
     */
    private int length;

    /**
     * Instantiates a new Json key.
     *
     * @param path the path
     */
    public JsonKey(String path) {
        this.path = path;
        this.isArray = false;
        this.key = path;
    }

    /**
     * Instantiates a new Json key.
     *
     * @param arrayIndex the array index
     */
    public JsonKey(int arrayIndex) {
        this.arrayIndex = arrayIndex;
        this.path = String.format("[%d]", arrayIndex);
        this.isArray = true;
    }

    /**
     * Gets path.
     *
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * Gets index.
     *
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Gets key.
     *
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Is array boolean.
     *
     * @return the boolean
     */
    public boolean isArray() {
        return isArray;
    }

    /**
     * Is first boolean.
     *
     * @return the boolean
     */
    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Is last boolean.
     *
     * @return the boolean
     */
    public boolean isLast() {
        return isLast;
    }

    /**
     * Gets parent.
     *
     * @return the parent
     */
    public JsonKey getParent() {
        return parent;
    }

    /**
     * Gets root.
     *
     * @return the root
     */
    public JsonKey getRoot() {
        return root;
    }

    /**
     * Gets array index.
     *
     * @return the array index
     */
    public int getArrayIndex() {
        return arrayIndex;
    }

    /**
     * Gets nest.
     *
     * @return the nest
     */
    public JsonKey getNest() {
        return nest;
    }

    @Override
    public String toString() {
        return contextPath;
    }

    /**
     * Gets length.
     *
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * Gets context path.
     *
     * @return the context path
     */
    public String getContextPath() {
        return contextPath;
    }

    /**
     * The entry point of application.
     *
     * @param args the input arguments
     */
    public static void main(String[] args) {
        System.out.println(JsonKey.format("asdasda.sdasda.sd[3].sd[23][2323][name].a").getRoot().length);
    }

    /**
     * Format json key.
     *
     * @param keyString the key string
     * @return the json key
     */
    public static JsonKey format(String keyString) {
        // Splits a path such as "a.b[3][name].c" into keys a, b, [3], name, c. A bracket holding
        // an integer becomes an array key and any other bracket text becomes a plain key. The last
        // key is returned, and the others are reached through parent, nest and root.
        int start = 0;

        List<JsonKey> jsonKeys = new ArrayList<>();
        while (start < keyString.length()) {
            int pointIndex = keyString.indexOf('.', start);
            int leftIndex = keyString.indexOf('[', start);
            // A missing separator is mapped to Integer.MAX_VALUE so that the nearer of '.' and '['
            // wins a plain comparison.
            pointIndex = pointIndex != -1 ? pointIndex : Integer.MAX_VALUE;
            leftIndex = leftIndex != -1 ? leftIndex : Integer.MAX_VALUE;
            // Neither separator is left, so the rest of the string is the final key.
            if (pointIndex == leftIndex && leftIndex == Integer.MAX_VALUE) {
                jsonKeys.add(new JsonKey(keyString.substring(start)));
                break;
            } else if (pointIndex < leftIndex) {
                jsonKeys.add(new JsonKey(keyString.substring(start, pointIndex)));
                start = pointIndex + 1;
            } else {
                // A '[' with no matching ']' gives -1 here, and substring then throws.
                int rightIndex = keyString.indexOf(']', leftIndex);
                String key = keyString.substring(leftIndex + 1, rightIndex);
                String tempKey = keyString.substring(start, leftIndex);
                // "[" straight after a '.' or another ']' leaves no name before it, so no empty
                // key is added.
                if (tempKey.length() > 0) {
                    jsonKeys.add(new JsonKey(keyString.substring(start, leftIndex)));
                }
                try {
                    // Integer.valueOf fails for text such as "name", and that bracket then becomes
                    // a plain, non-array key.
                    jsonKeys.add(new JsonKey(Integer.valueOf(key)));
                } catch (Exception e) {
                    jsonKeys.add(new JsonKey(key));
                }
                start = rightIndex + 1;
                // Skips the '.' after a ']' so that "[3].sd" does not produce an empty key.
                if (start < keyString.length() && keyString.charAt(start) == '.') {
                    start++;
                }
            }
        }
        // An empty input string adds no keys, and get(0) then throws.
        jsonKeys.get(0).isFirst = true;
        jsonKeys.get(jsonKeys.size() - 1).isLast = true;


        for (int i = 0; i < jsonKeys.size(); i++) {
            JsonKey jsonKey = jsonKeys.get(i);
            jsonKey.index = i;
            jsonKey.parent = jsonKey.isFirst ? null : jsonKeys.get(i - 1);
            jsonKey.nest = jsonKey.isLast ? null : jsonKeys.get(i + 1);
            jsonKey.root = jsonKeys.get(0);
            jsonKey.length = jsonKeys.size();

            //输出格式化
            if (jsonKey.isFirst) {
                jsonKey.contextPath = jsonKey.path;
            } else {
                // Array keys join without a dot: a, b, [3] give "a", "a.b", "a.b[3]".
                jsonKey.contextPath = jsonKey.parent.contextPath + (jsonKey.isArray ? "" : ".") + jsonKey.path;
            }
        }
        return jsonKeys.get(jsonKeys.size() - 1);
    }
}
