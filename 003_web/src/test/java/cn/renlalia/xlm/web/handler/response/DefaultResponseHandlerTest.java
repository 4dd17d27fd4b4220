package cn.renlalia.xlm.web.handler.response;

import static org.junit.Assert.assertEquals;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.web.handler.ComponentManager;
import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.hibernate.EntitySupport;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class DefaultResponseHandlerTest {

    public static class Item extends EntitySupport {
        public String getTitle() {
            return "t";
        }
    }

    public static class Shelf {
        public String getName() {
            return "s";
        }

        public Item getItem() {
            return new Item();
        }
    }

    @Test
    public void anEntityUnderAWildcardIsWrittenWithItsChildProps() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("responseCodeString", "$.data;$.data.*;$.data.item.title");
        MockHttpServletResponse response = new MockHttpServletResponse();
        new DefaultResponseHandler().execute(new ResponseContext(
                new Context.RequestContext(new ComponentManager(), request, response, new ApiObject()), new Shelf()));
        assertEquals(JSON.parse("{\"item\":{\"title\":\"t\"},\"name\":\"s\"}"),
                JSON.parseObject(response.getContentAsString()).getJSONObject("data"));
    }
}
