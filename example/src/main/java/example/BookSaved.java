/*
 * Spring application event carrying the saved book's title as its source.
 */
package example;

import org.springframework.context.ApplicationEvent;

public class BookSaved extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    public BookSaved(String title) {
        super(title);
    }
}
