/*
 * Sample listener group: onSaved, tagged @async, takes the nested Saved event and gets its own
 * generated listener class.
 */
package app;

import cn.renlalia.xlm.core.annotation.EventListenerGroup;

import org.springframework.context.ApplicationEvent;

/**
 * listens to users
 */
@EventListenerGroup
public class UserListener {

    public static class Saved extends ApplicationEvent {
        public Saved(Object source) {
            super(source);
        }
    }

    /**
     * @async
     */
    public void onSaved(Saved event) {
    }
}
