package example;

import cn.renlalia.xlm.core.annotation.ApiGroup;
import cn.renlalia.xlm.core.annotation.Query;
import cn.renlalia.xlm.web.handler.query.Page;

import java.util.List;

/**
 * @id 002
 * @author example
 * @description book queries
 */
@Query
@ApiGroup
public interface BookQuery {
    /**
     * @id Q00201
     * @descriptions a book by id (hql)/*id
     * @queryType hqlGet
     * @return title|copies
     * @query <pre>from Book where id = #safe($id)</pre>
     */
    Book byId(String id);

    /**
     * @id Q00202
     * @descriptions books of a genre (hql)/*genre
     * @queryType hqlList
     * @return title
     * @query <pre>from Book where genre = #safe($genre) order by title</pre>
     */
    List<Book> byGenre(Genre genre);

    /**
     * @id Q00203
     * @descriptions a page of books (hql)/pageNumber/pageSize
     * @queryType hqlPage
     * @return total;list.title
     * @query <pre>from Book order by title</pre>
     */
    Page<Book> page(int pageNumber, int pageSize);

    /**
     * @id Q00204
     * @descriptions a book's title and copies (sql)/*title
     * @queryType sqlGet
     * @return title|copies
     * @query <pre>select title as "title", copies as "copies" from book where title = #safe($title)</pre>
     */
    BookView view(String title);

    /**
     * @id Q00205
     * @descriptions books with at least some copies (sql)/copies
     * @queryType sqlList
     * @return title|copies
     * @query <pre>select * from book where copies >= #safe($copies) order by title</pre>
     */
    List<Book> inStock(int copies);

    /**
     * @id Q00206
     * @descriptions a page of titles and copies (sql)/pageNumber/pageSize
     * @queryType sqlPage
     * @return total;list.title|copies
     * @query <pre>select title as "title", copies as "copies" from book group by title, copies order by title</pre>
     */
    Page<BookView> views(int pageNumber, int pageSize);
}
