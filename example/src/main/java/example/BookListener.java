/*
 * Keeps the source of each BookSaved event, the saved title, in a list safe for concurrent adds
 * that BookApiImpl.save reads to report a count.
 */
package example;

import cn.renlalia.xlm.core.annotation.EventListenerGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the titles of saved books.
 */
@EventListenerGroup
public class BookListener {

    private final List<Object> saved = new CopyOnWriteArrayList<>();

    public void onSaved(BookSaved event) {
        saved.add(event.getSource());
    }

    List<Object> saved() {
        return saved;
    }
}
