/*
 * Evaluates an API's filter expression as a boolean tree. create builds a binary tree from the
 * API's filters and mirrors it as nested FilterContext objects that share the request, the
 * response and one message list, then resolves a filter handler for each node. executeAll
 * evaluates the tree children first, so each handler sees its children's results already set, and
 * raises validation error 103 if the root ends false.
 */
package cn.renlalia.xlm.web.handler.filter;

import cn.renlalia.xlm.core.bean.ApiObject;
import cn.renlalia.xlm.core.bean.BinaryTreeBuilder;
import cn.renlalia.xlm.core.bean.TreeNode;
import cn.renlalia.xlm.web.handler.Component;
import cn.renlalia.xlm.web.handler.ComponentManager;
import cn.renlalia.xlm.web.handler.Context;
import cn.renlalia.xlm.web.handler.error.ValidateError;

import java.util.ArrayList;
import java.util.List;

/**
 * 布尔值(的递归决策)
 *
 */
public class FilterContext extends Context.RequestContext {

    /**
     * Child contexts stay null when the tree node has no child on that side.
     */
    private FilterContext leftNodeContext;

    private FilterContext rightNodeContext;

    private TreeNode node;

    private Component handler;

    /**
     * The constructor passes the same list instance to every node, so messages from the whole tree
     * pile up in one list.
     */
    private List<String> messages;

    public FilterContext(Context.RequestContext context, TreeNode treeNode, List<String> messages) {
        super(context.getComponentManager(), context.getRequest(), context.getResponse(), context.getApi());
        this.messages = messages;
        if (treeNode.getLeft() != null) {
            leftNodeContext = new FilterContext(context, treeNode.getLeft(), messages);
        }
        if (treeNode.getRight() != null) {
            rightNodeContext = new FilterContext(context, treeNode.getRight(), messages);
        }
        // Each node starts as true, so a node whose handler never sets a result counts as passing.
        setResult(true);
        this.node = treeNode;
    }

    /**
     * Must run before execute; without it handler stays null and execute fails with
     * NullPointerException. Children resolve first, then this node.
     */
    private void initHandler(ComponentManager componentManager) {
        if (leftNodeContext != null) {
            leftNodeContext.initHandler(componentManager);
        }
        if (rightNodeContext != null) {
            rightNodeContext.initHandler(componentManager);
        }
        // The node name is split on ':', so "ip:10.0.*.*" is passed as ["ip", "10.0.*.*"] to pick
        // the handler.
        handler = componentManager.getFilterHandler(node.getName().split(":"));
    }

    /**
     * Runs the whole tree, children first; only a false result at this node throws error 103,
     * carrying every collected message.
     */
    public void executeAll() {
        execute();
        if (!getResult()) {
            throw ValidateError._103.setLog(getMessages().toString());
        }
    }

    /**
     * Post-order: both children finish before this node's handler runs, because the AND and OR
     * handlers read the children's results.
     */
    private void execute() {
        if (leftNodeContext != null) {
            leftNodeContext.execute();
        }
        if (rightNodeContext != null) {
            rightNodeContext.execute();
        }
        getHandler().execute(this);
    }

    public FilterContext getLeftNodeContext() {
        return leftNodeContext;
    }

    public FilterContext getRightNodeContext() {
        return rightNodeContext;
    }

    public TreeNode getNode() {
        return node;
    }

    public List<String> getMessages() {
        return messages;
    }

    public static FilterContext create(Context.RequestContext requestContext, ApiObject api, ComponentManager componentManager) {
        // The fresh ArrayList becomes the shared message list for every node in the tree.
        FilterContext context = new FilterContext(requestContext, new BinaryTreeBuilder().buildTree(api.getFilters()), new ArrayList<String>());
        // Handlers are resolved only after the whole context tree exists, since initHandler walks
        // the child contexts.
        context.initHandler(componentManager);
        return context;
    }

    public Component getHandler() {
        return handler;
    }

    @Override
    public Boolean getResult() {
        return super.getResult();
    }

    @Override
    public void setResult(Object result) {
        super.setResult(result);
    }
}
