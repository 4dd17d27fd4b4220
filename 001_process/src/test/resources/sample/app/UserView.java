package app;

import cn.renlalia.xlm.core.annotation.ValueObject;

/**
 * @author tester
 * @description a user's name
 * @description.name the name
 */
@ValueObject
public class UserView {
    protected String name;

    public String getName() {
        return name;
    }
}
