/*
 * Reads and writes whole files as UTF-8 text, rethrowing any IOException wrapped in an unchecked
 * RuntimeException. Both public writers go through one private write that first creates missing
 * parent folders and then creates the file if it is absent, so the two differ only in truncating
 * old content or appending to it.
 */
package cn.renlalia.xlm.annotation.process.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/* 文件读写工具，UTF-8 */
public class FileUtil {

    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void write(File file, String data) {
        write(file, data, StandardOpenOption.TRUNCATE_EXISTING);
    }

    public static void appendDataToFile(File file, String data) {
        write(file, data, StandardOpenOption.APPEND);
    }

    private static void write(File file, String data, StandardOpenOption option) {
        try {
            // A bare name such as "config" has no parent, so there is no folder to create.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                    StandardOpenOption.WRITE, option);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
