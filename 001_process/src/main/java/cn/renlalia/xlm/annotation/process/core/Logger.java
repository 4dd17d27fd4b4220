/*
 * Appends timestamped messages to two plain files, log and error, inside
 * EnvironmentContext.workDir. Exceptions are written with their full stack trace after the
 * message.
 */
package cn.renlalia.xlm.annotation.process.core;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/* 日志输出工具 */
public class Logger {
    public static final String ERROR = "error";
    public static final String LOG = "log";

    public static void log(String message) {
        append(LOG, message);
    }

    public static void error(String message) {
        append(ERROR, message);
    }

    public static void error(Exception exception) {
        append(ERROR, getErrorMessage(exception));
    }

    public static void error(String string, Exception e) {
        append(ERROR, string + "\n" + getErrorMessage(e));
    }

    private static String getErrorMessage(Exception exception) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        exception.printStackTrace(writer);
        return stringWriter.toString();
    }

    private static void append(String fileName, String message) {
        // If workDir is still null, File treats the name as relative to the current directory.
        FileUtil.appendDataToFile(new File(EnvironmentContext.workDir, fileName), context(message));
    }

    private static String context(String message) {
        // Each entry is a local-format timestamp, a space, the message and a newline.
        return new Date().toLocaleString() + " " + message + "\n";
    }

}
