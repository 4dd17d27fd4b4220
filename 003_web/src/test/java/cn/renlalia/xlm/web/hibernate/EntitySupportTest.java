package cn.renlalia.xlm.web.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import cn.renlalia.xlm.web.handler.error.ServiceError;

import java.util.Date;

import org.junit.Test;

public class EntitySupportTest {

    static class Item extends EntitySupport {
        void touch() {
            autoCreateDate();
            autoUpdateDate();
        }
    }

    static class Row extends cn.renlalia.xlm.web.mybatic.EntitySupport {
        void create() {
            autoCreateDate();
            unavailable();
        }
    }

    @Test
    public void hibernateBaseCountsUpdatesAndChecksAvailability() {
        Item item = new Item();
        item.touch();
        Date created = item.getCreateDate();
        item.touch();
        assertSame(created, item.getCreateDate());
        assertEquals(3, item.getVersion());
        assertNotNull(item.getUpdateDate());
        item.mustBeAvailable(1, "gone");
        item.unavailable();
        try {
            item.mustBeAvailable(7, "gone");
            fail();
        } catch (ServiceError e) {
            assertEquals(7, e.getError());
            assertEquals("gone", e.getErrorMessage());
        }
    }

    @Test
    public void mybaticBaseMakesItsIdOnceAndThrowsTheGivenError() {
        Row row = new Row();
        row.create();
        String id = row.getId();
        row.create();
        assertEquals(id, row.getId());
        ServiceError error = new ServiceError(9);
        try {
            row.mustBeAvailable(error);
            fail();
        } catch (ServiceError e) {
            assertSame(error, e);
        }
    }
}
