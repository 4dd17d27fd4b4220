package app;

import javax.persistence.Entity;

/**
 * @author tester
 * @description a user
 * @description.name the name
 * @description.age the age
 */
@Entity
public class User {
    protected String name;
    protected int age;

    public String getName() {
        return name;
    }

    /**
     * The test expects a getter renamed to isAdult to be rejected, so getters here start with get.
     */
    public int getAge() {
        return age;
    }
}
