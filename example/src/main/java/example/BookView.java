package example;

import cn.renlalia.xlm.core.annotation.ValueObject;

/**
 * @author example
 * @description a book's title and copies
 * @description.title the title
 * @description.copies copies in stock
 */
@ValueObject
public class BookView {
    protected String title;
    protected Integer copies;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getCopies() {
        return copies;
    }

    public void setCopies(Integer copies) {
        this.copies = copies;
    }
}
