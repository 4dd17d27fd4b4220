package cn.renlalia.xlm.core.utils;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 对象与注解可携带的字符串互转：UTF-8的JSON，压缩后以Base64表示
 */
public class UTF8 {

    /**
     * Reverse of uncompress: JSON, deflated at best compression with the zlib header, then
     * standard Base64.
     */
    public static String compress(Object object) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(JSON.toJSONString(object).getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Each deflate call fills at most 4096 bytes, so it loops until the stream finish()
        // requested is fully written.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * Bad Base64, corrupt deflate data and truncated input all end in IllegalArgumentException.
     */
    public static <T> T uncompress(String data, Class<T> type) {
        Inflater inflater = new Inflater();
        inflater.setInput(Base64.getDecoder().decode(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int length = inflater.inflate(buffer);
                // Without this check truncated input would loop forever: inflate keeps returning 0
                // and finished never turns true.
                if (length == 0 && inflater.needsInput()) {
                    throw new IOException("truncated data");
                }
                out.write(buffer, 0, length);
            }
        } catch (DataFormatException | IOException e) {
            throw new IllegalArgumentException(e);
        } finally {
            // Releases the native inflater memory on success and on failure alike.
            inflater.end();
        }
        return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), type);
    }
}
