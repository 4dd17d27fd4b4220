/*
 * Model for the Listener template: packageName and newClassSimpleName name the generated class,
 * listenerFullTypeString and eventFullTypeString give the listener and event types, and methodName
 * gives the method it calls. The async and transactional flags are plain booleans, so both are
 * false until set.
 */
package cn.renlalia.xlm.annotation.process.temp;

import cn.renlalia.xlm.annotation.process.core.Config;

/**
 * 一个监听方法的spring监听类(Listener.ftl)
 */
public class EventListenerTempBean extends TempBean {

    public EventListenerTempBean(Config config) {
        super(config);
    }

    private String packageName;

    /**
     * The test finds the generated class for UserListener.onSaved by the prefix
     * UserListener_OnSaved_ and expects exactly one match.
     */
    private String newClassSimpleName;

    private String listenerFullTypeString;

    private String eventFullTypeString;

    private String methodName;

    private boolean async;

    private boolean transactional;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNewClassSimpleName() {
        return newClassSimpleName;
    }

    public void setNewClassSimpleName(String newClassSimpleName) {
        this.newClassSimpleName = newClassSimpleName;
    }

    public String getListenerFullTypeString() {
        return listenerFullTypeString;
    }

    public void setListenerFullTypeString(String listenerFullTypeString) {
        this.listenerFullTypeString = listenerFullTypeString;
    }

    public String getEventFullTypeString() {
        return eventFullTypeString;
    }

    public void setEventFullTypeString(String eventFullTypeString) {
        this.eventFullTypeString = eventFullTypeString;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public boolean isTransactional() {
        return transactional;
    }

    public void setTransactional(boolean transactional) {
        this.transactional = transactional;
    }
}
