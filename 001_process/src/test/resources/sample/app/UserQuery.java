package app;

import cn.renlalia.xlm.core.annotation.ApiGroup;
import cn.renlalia.xlm.core.annotation.Query;

import java.util.List;

/**
 * @id 002
 * @author tester
 * @description queries
 */
@Query
@ApiGroup
public interface UserQuery {
    /**
     * @id Q00201
     * @descriptions users by name/name
     * @queryType hqlList
     * @query <pre>from User where name = #safe($name)</pre>
     */
    List<User> byName(String name);
}
