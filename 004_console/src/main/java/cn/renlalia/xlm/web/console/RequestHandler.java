package cn.renlalia.xlm.web.console;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.EntityObject;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The type Request handler.
 */
class RequestHandler {
    /**
     * The Request.
     */
    HttpServletRequest request;
    /**
     * The Response.
     */
    HttpServletResponse response;
    /**
     * The Chain.
     */
    FilterChain chain;
    /**
     * The Context.
     */
    private FilterContext context;

    /**
     * Instantiates a new Request handler.
     *
     * @param context  the context
     * @param request  the request
     * @param response the response
     * @param chain    the chain
     */
    public RequestHandler(FilterContext context, HttpServletRequest request, HttpServletResponse response, FilterChain chain) {
        this.request = request;
        this.response = response;
        this.chain = chain;
        this.context = context;
    }

    /**
     * Test.
     *
     * @throws IOException the io exception
     */
    public void test() throws IOException {
        outputJson(null);
    }

    /**
     * Api list.
     *
     * @throws IOException the io exception
     */
    public void apiList() throws IOException {
        outputJson(context.getApiMapping().values());

    }

    /**
     * Response info.
     *
     * @throws IOException the io exception
     */
    public void responseInfo() throws IOException {
        // A missing or non-numeric "level" parameter throws NumberFormatException before any
        // output is written.
        final int level = Integer.valueOf(request.getParameter("level"));
        String id = request.getParameter("id");
        // An unknown id gives null, and bulidRoot then fails when it reads the return type.
        ApiObject api = context.getApiMapping().get(id);

        TypeTreeNodeBuilder builder = TypeTreeNodeBuilder.bulidRoot(this.context, api, new TypeTreeNodeBuilder.EntityQuery() {
            @Override
            public EntityObject get(String ctName) {
                // Entity definitions take priority over VO definitions when both hold the same
                // type name.
                if (context.getEntityMapping().get(ctName) != null) {
                    return context.getEntityMapping().get(ctName);
                } else if (context.getVoMapping().get(ctName) != null) {
                    return context.getVoMapping().get(ctName);
                }
                return null;

            }

            @Override
            public boolean checkLazy(TypeTreeNode node) {
                // Nodes deeper than the requested level are cut off as lazy, and their children
                // are fetched later through entityInfo.
                return node.getLevel() > level;
            }
        });
        outputJson(builder.getRoot());
    }

    /**
     * Entities.
     *
     * @throws IOException the io exception
     */
    public void entities() throws IOException {
        List<EntityObject> entities = new ArrayList<>();
        entities.addAll(context.getEntityMapping().values());
        entities.addAll(context.getVoMapping().values());
        outputJson(entities);
    }

    /**
     * Enums.
     *
     * @throws IOException the io exception
     */
    public void enums() throws IOException {
        outputJson(context.getEnumMapping().values());
    }

    /**
     * Entity info.
     *
     * @throws IOException the io exception
     */
    public void entityInfo() throws IOException {
        int level = Integer.valueOf(request.getParameter("level"));
        String key = request.getParameter("key");
        String type = request.getParameter("type");

        // The synthetic parent carries the level and key of the lazy node, so its children
        // continue the same level count and dotted key.
        TypeTreeNode parent = new TypeTreeNode();
        parent.setLevel(level);
        parent.setKey(key);
        parent.setTypeName(type);

        TypeTreeNode.createEntityChildren(context, parent, new TypeTreeNodeBuilder.EntityQuery() {
            @Override
            public EntityObject get(String ctName) {
                if (context.getEntityMapping().get(ctName) != null) {
                    return context.getEntityMapping().get(ctName);
                } else if (context.getVoMapping() != null) {
                    return context.getVoMapping().get(ctName);
                }
                return null;

            }

            @Override
            public boolean checkLazy(TypeTreeNode node) {
                // Only one level is expanded for each call. Every nested entity comes back lazy
                // and is loaded by a later request.
                return true;
            }
        });
        outputJson(parent.getChildren());
    }

    /**
     * Output json.
     *
     * @param object the object
     * @throws IOException the io exception
     */
    public void outputJson(Object object) throws IOException {
        // Every reply has the envelope {"data": ..., "error": 0}. Circular reference detection is
        // turned off, so objects that are shared appear in full each time they occur.
        response.setContentType("text/json;charset=utf-8");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("data", object);
        map.put("error", 0);

        PrintWriter writer = response.getWriter();
        String function = request.getParameter("jsonpCallback");
        String re = JSONObject.toJSONString(
                map, SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.PrettyFormat);
        // only plain identifier callbacks are wrapped, to keep script out of the response
        if (function != null && function.matches("[\\w$.]+")) {
            // The callback name is used as it is and wraps the JSON as a JSONP call. Without a
            // callback the plain JSON is written.
            re = function + "(" + re + ")";
        }

        writer.println(re);
    }
}
