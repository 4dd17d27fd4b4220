/*
 * Spring component implementing the BookApi endpoints; the framework turns each return value or
 * thrown error into the response. Login and edit work as a pair through the HTTP session: login
 * stores the permission, role and user that edit's filters and the scopes endpoint read later.
 * Save publishes an event to BookListener and then reads that listener's record.
 */
package example;

import cn.renlalia.xlm.web.handler.error.ServiceError;
import cn.renlalia.xlm.web.handler.filter.permission.PermissionsSupport;
import cn.renlalia.xlm.web.handler.filter.role.RoleSupport;
import cn.renlalia.xlm.web.handler.response.Image;
import cn.renlalia.xlm.web.handler.response.Redirect;
import cn.renlalia.xlm.web.handler.response.Text;

import java.awt.image.BufferedImage;
import java.util.Date;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class BookApiImpl implements BookApi {

    @Autowired
    private ApplicationEventPublisher publisher;

    @Autowired
    private BookListener listener;

    @Override
    public Book make(String title, int copies, Genre genre, Date published) {
        return new Book(title, copies, genre, published);
    }

    @Override
    public String login(HttpSession session, String name) {
        // These names must match the "permission:book.edit&role:editor" filter that guards edit.
        PermissionsSupport.add(session, "book.edit");
        RoleSupport.add(session, "editor");
        // The scopes endpoint reads "user" from the session through its SESSION scope.
        session.setAttribute("user", name);
        return name;
    }

    @Override
    public String edit() {
        return "edited";
    }

    @Override
    public String hidden() {
        return "hidden";
    }

    @Override
    public Image cover() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // Sets a single red pixel at the center of the 16 by 16 image.
        image.setRGB(8, 8, 0xff0000);
        Image cover = new Image(image);
        cover.setContentType("image/png");
        cover.setImageIOType("png");
        // One minute, 60000 ms, ahead of now; the response sends it as the Expires header.
        cover.setDateHeader(System.currentTimeMillis() + 60000);
        return cover;
    }

    @Override
    public Redirect next() {
        // The second argument is stored for the target, which reads it back by the id added to the
        // redirect URL.
        return new Redirect("/A00107", "from A00106");
    }

    @Override
    public Text text() {
        return new Text("plain text");
    }

    @Override
    public String fail() {
        // The {code} placeholder is filled from the code, giving "error 1001: no such book".
        throw new ServiceError(1001, "error {code}: no such book");
    }

    @Override
    public String scopes(String agent, String token, String user) {
        return agent + "," + token + "," + user;
    }

    @Override
    public Book load(Book book) {
        return book;
    }

    @Override
    public int save(String title) {
        publisher.publishEvent(new BookSaved(title));
        // Returns how many titles the listener holds, including the one just published if the
        // listener has already run.
        return listener.saved().size();
    }
}
