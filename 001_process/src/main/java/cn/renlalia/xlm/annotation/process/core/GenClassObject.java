/*
 * Immutable pair of the location a generated file was written to and an associated path string,
 * both fixed by the constructor.
 */
package cn.renlalia.xlm.annotation.process.core;

import java.net.URI;

/**
 * 已生成的文件：写入的位置与模版的路径
 */
public class GenClassObject {
    private URI uri;
    private String path;

    public GenClassObject(URI uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    public URI getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
