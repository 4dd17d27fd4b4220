/*
 * Writes a text body to a resource under the source output location, running the write directly in
 * the calling thread.
 */
package cn.renlalia.xlm.annotation.process.core;

import java.io.IOException;

import javax.annotation.processing.Filer;
import javax.lang.model.element.Element;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

/**
 * 写入资源文件；javac的Filer不是线程安全的，所以在调用的线程中写入
 */
public class FileObjectUtils {
    private static class WriteRunnable implements Runnable {
        Element element;
        Filer filer;
        String pkg;
        String name;
        String body;
        String path;

        public WriteRunnable(Filer filer, Element element, String path, String body) {
            this.path = path;
            this.filer = filer;
            this.element = element;
            this.body = body;
            // Splits at the first '/': path a/b/c.__json gives package a and name b/c.__json. A
            // path without '/' makes substring throw StringIndexOutOfBoundsException.
            int x = path.indexOf('/');
            pkg = path.substring(0, x).replaceAll("/", ".");
            name = path.substring(x + 1);
        }

        @Override
        public void run() {
            try {
                FileObject fileObject = filer.createResource(StandardLocation.SOURCE_OUTPUT,
                        pkg, name, element);
                fileObject.openWriter().append(body).close();
            } catch (IOException e) {
                // Write failures are only logged, so the caller goes on without the file.
                Logger.error("创建json文件失败：" + path, e);
            }
        }
    }

    public static void writeInthread(Filer filer, Element element, String path, String body) {
        new WriteRunnable(filer, element, path, body).run();
    }
}
