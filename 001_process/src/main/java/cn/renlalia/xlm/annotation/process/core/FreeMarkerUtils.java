/*
 * Renders text from FreeMarker templates that are read once from the classpath into memory. The
 * constructor registers five named templates in a string loader. gen looks a template up by that
 * name and merges it with a data object into a string.
 */
package cn.renlalia.xlm.annotation.process.core;

import cn.renlalia.xlm.annotation.process.ProcessorException;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

/* freemarker工具类 */
public class FreeMarkerUtils {

    protected Configuration configuration;

    public FreeMarkerUtils() {
        try {
            this.configuration = new Configuration();
            // Auto-detection lets each template use either angle-bracket or square-bracket tag
            // syntax, chosen by its first tag.
            this.configuration.setTagSyntax(Configuration.AUTO_DETECT_TAG_SYNTAX);
            StringTemplateLoader loader = new StringTemplateLoader();
            loader.putTemplate("Aspect.ftl", getTemp("Aspect.ftl"));
            loader.putTemplate("Data.ftl", getTemp("Data.ftl"));
            loader.putTemplate("Listener.ftl", getTemp("Listener.ftl"));
            loader.putTemplate("QueryImpl.ftl", getTemp("QueryImpl.ftl"));
            loader.putTemplate("Servlet.ftl", getTemp("Servlet.ftl"));
            this.configuration.setTemplateLoader(loader);
        } catch (Exception e) {
            // Failures are only logged, so construction always succeeds even when the templates
            // are not registered.
            Logger.error("加载ftl模版错误", e);
        }

    }

    /**
     * Reads the template, as UTF-8, from META-INF/ftl on the classpath, and closes the stream. A
     * read error yields the text read so far, and a missing resource gives a null stream whose
     * NullPointerException is swallowed, so the result is an empty string.
     */
    public String getTemp(String fileName) throws IOException {
        ClassLoader classLoader = FreeMarkerUtils.class.getClassLoader();
        StringBuffer out = new StringBuffer();
        InputStream inputStream = classLoader.getResourceAsStream("META-INF/ftl/" + fileName);
        char[] buffer = new char[4096];
        try (Reader reader = new InputStreamReader(inputStream, "UTF-8")) {
            int length;
            while ((length = reader.read(buffer)) != -1) {
                out.append(buffer, 0, length);
            }
        } catch (Exception e) {
        }
        return out.toString();
    }

    public String gen(String tempName, Object map) {
        try {
            // Only the five names registered in the constructor resolve. Any other name makes
            // getTemplate throw, which ends in ProcessorException below.
            Template template = this.configuration.getTemplate(tempName);
            template.setOutputEncoding("utf-8");
            StringWriter stringWriter = new StringWriter(1024);
            /* 执行输出 */
            template.process(map, stringWriter);
            String result = stringWriter.toString();
            /* 释放资源 */
            stringWriter.close();
            return result;

        } catch (Exception e) {
            // Every failure, from lookup or rendering, is logged with its stack trace and turned
            // into an unchecked ProcessorException.
            Logger.error(e);
            throw new ProcessorException();
        }
    }


}
