package example;

import cn.renlalia.xlm.web.hibernate.EntitySupport;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * @author example
 * @description a book
 * @description.title the title
 * @description.copies copies in stock
 * @description.genre the genre
 * @description.published when it was published
 * @description.id the id
 * @description.version the version
 * @description.lifeCycle available or not
 * @description.createDate when it was created
 * @description.updateDate when it was updated
 */
@Entity
public class Book extends EntitySupport {
    protected String title;
    protected int copies;
    @Enumerated(EnumType.STRING)
    protected Genre genre;
    protected Date published;

    public Book() {
    }

    public Book(String title, int copies, Genre genre, Date published) {
        this.title = title;
        this.copies = copies;
        this.genre = genre;
        this.published = published;
        autoCreateDate();
    }

    public String getTitle() {
        return title;
    }

    public int getCopies() {
        return copies;
    }

    public Genre getGenre() {
        return genre;
    }

    public Date getPublished() {
        return published;
    }
}
