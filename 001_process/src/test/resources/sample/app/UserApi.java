package app;

import cn.renlalia.xlm.core.annotation.ApiGroup;
import cn.renlalia.xlm.core.annotation.TestApi;

/**
 * @id 001
 * @author tester
 * @description users
 */
@ApiGroup
public interface UserApi {
    /**
     * @id A00101
     * @descriptions find a user/*name/age/color
     * @methods get|post
     * @filters open|role:admin
     * @return name|age
     * @regep.age ^[0-9]+$
     * @default.color RED
     * @test name=a&age=1
     */
    @TestApi
    User find(String name, int age, Color color);
}
