package example;

import cn.renlalia.xlm.core.annotation.ApiGroup;
import cn.renlalia.xlm.web.handler.response.Image;
import cn.renlalia.xlm.web.handler.response.Redirect;
import cn.renlalia.xlm.web.handler.response.Text;

import java.util.Date;

import javax.servlet.http.HttpSession;

/**
 * @id 001
 * @author example
 * @description books
 */
@ApiGroup
public interface BookApi {
    /**
     * @id A00101
     * @descriptions make a book/*title/copies/genre/published
     * @filters open
     * @return title|copies|genre|published
     * @regep.title ^[A-Za-z ]+$
     * @default.genre FICTION
     */
    Book make(String title, int copies, Genre genre, Date published);

    /**
     * @id A00102
     * @descriptions log in as an editor/session/name
     * @methods get|post
     */
    String login(HttpSession session, String name);

    /**
     * @id A00103
     * @descriptions for editors only
     * @filters permission:book.edit&role:editor
     */
    String edit();

    /**
     * @id A00104
     * @descriptions never reachable
     * @filters private
     */
    String hidden();

    /**
     * @id A00105
     * @descriptions a cover image
     */
    Image cover();

    /**
     * @id A00106
     * @descriptions go to the text
     */
    Redirect next();

    /**
     * @id A00107
     * @descriptions a plain text
     */
    Text text();

    /**
     * @id A00108
     * @descriptions always fails
     */
    String fail();

    /**
     * @id A00109
     * @descriptions values from the header, cookie and session/agent/token/user
     * @scope.agent HEADER
     * @name.agent X-Agent
     * @scope.token COOKIE
     * @scope.user SESSION
     */
    String scopes(String agent, String token, String user);

    /**
     * @id A00110
     * @descriptions a book by id/*book
     * @return title|genre
     * @scope.book DATABASE
     * @name.book id
     */
    Book load(Book book);

    /**
     * @id A00111
     * @descriptions publish a saved book event/*title
     */
    int save(String title);
}
