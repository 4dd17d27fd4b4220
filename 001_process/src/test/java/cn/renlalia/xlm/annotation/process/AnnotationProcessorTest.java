/*
 * Runs the annotation processor end to end through the system javac. Sources are written into a
 * temporary folder and compiled with the test class path, and the tests then check error messages,
 * generated classes and sources, and the data packed into generated classes' AnnotationCompileData
 * annotations. compile sets the classes field that data reads, so data must follow a compile in
 * the same test. writeConfig puts a JSON Config at work/config, and the second test shows the
 * processor writing defaults there and obeying later edits.
 */
package cn.renlalia.xlm.annotation.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.renlalia.xlm.annotation.process.core.Config;
import cn.renlalia.xlm.core.annotation.AnnotationCompileData;
import cn.renlalia.xlm.core.bean.ApiGroupObject;
import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.EntityObject;
import cn.renlalia.xlm.core.utils.UTF8;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Compiles annotated sources with javac, which finds the processor through META-INF/services.
 */
public class AnnotationProcessorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File classes;

    private String sample(String name) throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/sample/app/" + name + ".java")) {
            byte[] bytes = new byte[in.available()];
            new java.io.DataInputStream(in).readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** Compiles the sources (class name, text) into a new folder; returns the errors. */
    private List<String> compile(File root, String... sources) throws IOException {
        // src/app matches the samples' package app; javac gets classes as -d for class files and
        // work/generated as -s for sources the processor writes.
        File src = new File(root, "src/app");
        classes = new File(root, "classes");
        File generated = new File(root, "work/generated");
        src.mkdirs();
        classes.mkdirs();
        generated.mkdirs();
        List<File> files = new ArrayList<>();
        // sources alternates class name and text, so i steps by 2: ("User", text) becomes
        // src/app/User.java, and an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < sources.length; i += 2) {
            File file = new File(src, sources[i] + ".java");
            Files.write(file.toPath(), sources[i + 1].getBytes(StandardCharsets.UTF_8));
            files.add(file);
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        try (StandardJavaFileManager fileManager = javac.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8)) {
            // Passing java.class.path lets javac see the processor, its service entry and the
            // annotation types; the boolean returned by call() is ignored and only the diagnostics
            // are checked.
            javac.getTask(null, fileManager, diagnostics,
                    Arrays.asList("-classpath", System.getProperty("java.class.path"), "-d", classes.getPath(), "-s",
                            generated.getPath(), "-encoding", "UTF-8"),
                    null, fileManager.getJavaFileObjectsFromFiles(files)).call();
        }
        List<String> errors = new ArrayList<>();
        for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
            // Only ERROR diagnostics are kept, so warnings and notes never affect the assertions.
            if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
                errors.add(diagnostic.getMessage(null));
            }
        }
        return errors;
    }

    private <T> T data(String className, Class<T> type) throws Exception {
        // The test's class loader is the parent, so AnnotationCompileData and the bean classes
        // resolve to the same Class objects that the assertions compare.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader())) {
            AnnotationCompileData data = loader.loadClass(className).getAnnotation(AnnotationCompileData.class);
            assertEquals(type, data.type());
            return UTF8.uncompress(data.data(), type);
        }
    }

    private void writeConfig(File root, Config config) throws IOException {
        File file = new File(root, "work/config");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), JSON.toJSONString(config).getBytes(StandardCharsets.UTF_8));
        file.setLastModified(System.currentTimeMillis() + 2000);
    }

    @Test
    public void annotatedSourcesCompileIntoWorkingClassesAndTheTestCallFires() throws Exception {
        final BlockingQueue<String> calls = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            calls.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            File root = folder.newFolder();
            Config config = new Config(true);
            config.setTestBasePath("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            writeConfig(root, config);
            // All six samples compile together because UserApi and UserQuery use User and Color,
            // and the assertions also cover entity, value-object and listener output.
            List<String> errors = compile(root, "User", sample("User"), "UserView", sample("UserView"), "Color", sample("Color"),
                    "UserApi", sample("UserApi"), "UserQuery", sample("UserQuery"), "UserListener", sample("UserListener"));
            assertEquals(new ArrayList<String>(), errors);

            // app._A00101 is generated for the API with @id A00101; its annotation decodes to the
            // ApiObject built from the doc tags of the find method.
            ApiObject api = data("app._A00101", ApiObject.class);
            assertEquals("find", api.getMethodName());
            // @methods get|post is split on | into a list, while @filters open|role:admin stays
            // one string.
            assertEquals(Arrays.asList("get", "post"), api.getMethods());
            assertEquals("open|role:admin", api.getFilters());
            // Parameters follow the signature: name is required because @descriptions marks it
            // *name, age takes the @regep.age pattern, and color gets @default.color and Color's
            // constants but not its label field.
            assertTrue(api.getParameters().get(0).isNotNull());
            assertEquals(Arrays.asList("^[0-9]+$"), api.getParameters().get(1).getRegeps());
            assertEquals("RED", api.getParameters().get(2).getDefaultValue());
            assertEquals(Arrays.asList("RED", "GREEN"), api.getParameters().get(2).getEnumList());

            // @Entity on User and @ValueObject on UserView both yield an _data class, with entity
            // true only for User; UserView's parameter 1 is colors, whose List<Color> element
            // supplies the enum list.
            assertTrue(data("app.User_data", EntityObject.class).isEntity());
            EntityObject view = data("app.UserView_data", EntityObject.class);
            assertFalse(view.isEntity());
            assertEquals(Arrays.asList("RED", "GREEN"), view.getParameters().get(1).getEnumList());
            assertEquals("hqlList", data("app._Q00201", ApiObject.class).getQueryType());

            assertTrue(new File(classes, "app/_UserApi.class").exists());
            assertTrue(new File(classes, "app/_UserQueryImpl.class").exists());
            // The listener class name has a tail the test does not fix, so the class is found by
            // prefix and exactly one must exist; its source is read by swapping .class for .java.
            String[] listeners = new File(classes, "app").list((dir, name) -> name.startsWith("UserListener_OnSaved_"));
            assertEquals(1, listeners.length);
            String listener = new String(Files.readAllBytes(new File(root, "work/generated/app/"
                    + listeners[0].replace(".class", ".java")).toPath()), StandardCharsets.UTF_8);
            assertTrue(listener, listener.contains("@org.springframework.scheduling.annotation.Async")
                    && !listener.contains("Transactional"));

            // UserApi.__json beside the generated sources holds the whole group compressed; its id
            // and its first API id come from the @id tags 001 and A00101.
            File json = new File(root, "work/generated/app/UserApi.__json");
            ApiGroupObject group = UTF8.uncompress(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8),
                    ApiGroupObject.class);
            assertEquals("001", group.getId());
            assertEquals("A00101", group.getApis().get(0).getId());

            // The test call arrives on the server's thread, so poll waits up to 10 s and returns
            // null if no call came.
            String call = calls.poll(10, TimeUnit.SECONDS);
            // The path is / plus the API id, and the query is the @test text name=a&age=1 followed
            // by test.enable=true.
            assertEquals("/A00101?name=a&age=1&test.enable=true", call);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void configIsWrittenWithTheDefaultsAndEditsAreHonoured() throws Exception {
        File root = folder.newFolder();
        String api = sample("UserApi").replace("@TestApi", "").replace("@test name=a&age=1", "");
        // mList is absent from the default queryType allow list, so the first compile reports
        // exactly one @queryType error.
        String query = sample("UserQuery").replace("hqlList", "mList");
        List<String> errors = compile(root, "User", sample("User"), "Color", sample("Color"), "UserApi", api, "UserQuery", query);
        // No config exists in this fresh root yet, so the processor uses defaults and writes them
        // to work/config, together with work/log.
        assertTrue(errors.toString(), errors.size() == 1 && errors.get(0).contains("@queryType"));
        Config config = JSON.parseObject(new String(Files.readAllBytes(new File(root, "work/config").toPath()),
                StandardCharsets.UTF_8), Config.class);
        assertTrue(config.getFiltersAllowList().contains("^role:.*$"));
        assertTrue(new File(root, "work/log").exists());

        config.getFiltersAllowList().remove("^role:.*$");
        config.getQueryTypeAllowList().add("mList");
        writeConfig(root, config);
        // After the edit the outcomes swap: mList passes, and role:admin, no longer matched by an
        // allowed filter pattern, becomes the single error.
        errors = compile(root, "User", sample("User"), "Color", sample("Color"), "UserApi", api, "UserQuery", query);
        assertTrue(errors.toString(), errors.size() == 1 && errors.get(0).contains("role:admin"));
    }

    private static final String GROUP = "package app;\n/**\n * @id 003\n * @author tester\n * @description broken\n */\n"
            + "@cn.renlalia.xlm.core.annotation.ApiGroup\npublic interface Broken {\n    /**\n     * @id A00301\n"
            + "     * @descriptions call/p\n     */\n    String call(String p);\n}\n";

    private void assertError(String expected, String name, String source) throws IOException {
        List<String> errors = compile(folder.newFolder(), name, source);
        assertTrue(expected + " in " + errors, errors.size() == 1 && errors.get(0).contains(expected));
    }

    @Test
    public void brokenTagsAreCompilerErrors() throws Exception {
        assertEquals(new ArrayList<String>(), compile(folder.newFolder(), "Broken", GROUP));
        assertError("@id必须存在", "Broken", GROUP.replace(" * @id 003\n", ""));
        // A00401 inside group 003 is rejected with a message naming A003, the prefix that matches
        // the group id.
        assertError("A003", "Broken", GROUP.replace("@id A00301", "@id A00401"));
        assertError("@methods", "Broken", GROUP.replace("call/p\n", "call/p\n     * @methods get|fetch\n"));
        assertError("@filters 中 magic是不允许的", "Broken", GROUP.replace("call/p\n", "call/p\n     * @filters open&magic\n"));
        // A required parameter, marked *p, may not also have a default.
        assertError("@default.p 不能与*同时使用", "Broken", GROUP.replace("call/p\n", "call/*p\n     * @default.p x\n"));
        assertError("void", "Broken", GROUP.replace("String call", "void call"));
        assertError("is方法", "User", sample("User").replace("getAge", "isAdult"));
    }
}
