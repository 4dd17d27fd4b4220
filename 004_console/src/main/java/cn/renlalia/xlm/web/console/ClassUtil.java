/*
 * Collects the fully qualified names of all classes under a package, its subpackages included,
 * from every classpath root that holds it, then loads each name. Jar roots are read through their
 * entry list and folder roots through a recursive walk by findInFolder. Both fill one shared name
 * list, and loading waits until every root has been scanned.
 */
package cn.renlalia.xlm.web.console;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the classes of a package and its subpackages, in folders and in jars.
 */
class ClassUtil {

    /**
     * Classes that cannot be loaded are skipped.
     *
     * @param packageName the package, such as "a.b"
     * @return the classes found
     */
    public static List<Class<?>> getClasses(String packageName) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Class loader resources use slash-separated paths, so "a.b" is looked up as "a/b".
        String path = packageName.replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        // The prefix with a trailing slash matches only entries inside the
                        // package, at any depth: "a/b/c/D.class" matches for "a.b", while
                        // "a/bc/D.class" does not.
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            // Drops the six characters of ".class" and turns slashes into dots, so
                            // "a/b/C.class" becomes "a.b.C".
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                } else if ("file".equals(url.getProtocol())) {
                    // The URL path is percent-encoded, so a folder with a space arrives as "%20"
                    // and must be decoded before File can find it.
                    findInFolder(new File(URLDecoder.decode(url.getFile(), "UTF-8")), packageName, names);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                // Passing false loads the class without running its static initializers.
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                // not loadable here
            }
        }
        return classes;
    }

    private static void findInFolder(File folder, String packageName, List<String> names) {
        File[] files = folder.listFiles();
        // listFiles returns null when the path is not a readable folder, which ends the loop at
        // once.
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (files[i].isDirectory()) {
                // Each subfolder adds its name as one more package segment.
                findInFolder(files[i], packageName + "." + name, names);
            } else if (name.endsWith(".class")) {
                names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
