package app;

import cn.renlalia.xlm.core.annotation.ValueObject;

/**
 * @author tester
 * @description a user's name
 * @description.name the name
 * @description.colors the colors
 */
@ValueObject
public class UserView {
    protected String name;
    /**
     * A list of an enum; the test expects its enum list RED, GREEN, read from the type argument.
     */
    protected java.util.List<Color> colors;

    public String getName() {
        return name;
    }

    public java.util.List<Color> getColors() {
        return colors;
    }
}
