/*
 * Checks that getClasses finds classes in this module's folders, a subpackage included, and in
 * JUnit's classpath root, typically a jar.
 */
package cn.renlalia.xlm.web.console;

import static org.junit.Assert.assertTrue;

import cn.renlalia.xlm.web.console.sample.SampleData;

import java.util.List;

import org.junit.Test;
import org.junit.runners.JUnit4;

public class ClassUtilTest {

    @Test
    public void findsClassesInFoldersAndJars() {
        List<Class<?>> classes = ClassUtil.getClasses("cn.renlalia.xlm.web.console");
        assertTrue(classes.contains(SampleData.class));
        assertTrue(classes.contains(ClassUtilTest.class));
        // JUnit4 lives in org.junit.runners, so this also shows the jar scan descends into
        // subpackages.
        assertTrue(ClassUtil.getClasses("org.junit").contains(JUnit4.class));
    }
}
