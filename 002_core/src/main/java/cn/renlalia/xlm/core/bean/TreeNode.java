/*
 * Node of the tree that BinaryTreeBuilder produces. Operator nodes hold '&' or '|' and have two
 * children, while leaves hold an operand and have none. Setting a name also splits it on ':' so
 * the last segment can be read back. forEach visits children before their parent.
 */
package cn.renlalia.xlm.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 二叉树结点的定义
 */
public class TreeNode {
    private String name;// 结点的名字
    // 二叉树的左结点和右结点默认是null
    private TreeNode left;// 左结点
    private TreeNode right;// 右结点
    private List<String> names;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Rebuilt on each setName; names stays null until setName is first called.
        names = new ArrayList<>();
        for (String item : name.split(":")) {
            names.add(item);
        }
        this.name=name;
    }

    public String getLastName() {
        // Only names containing ':' give a segment: "a:b:c" gives "c", while "abc" gives "".
        return names.size() > 1 ? names.get(names.size() - 1) : "";
    }
    public String getLastName(String def) {
        return names.size() > 1 ? names.get(names.size() - 1) : def;
    }

    public TreeNode getLeft() {
        return left;
    }

    public TreeNode getRight() {
        return right;
    }

    void setLeft(TreeNode left) {
        this.left = left;
    }

    void setRight(TreeNode right) {
        this.right = right;
    }

    /**
     * Post-order: left subtree, then right, then this node.
     */
    public void forEach(ForEach each) {
        if (left != null) {
            this.left.forEach(each);
        }
        if (right != null) {
            this.right.forEach(each);
        }
        each.execute(this);
    }

    /**
     * 遍历
     */
    public interface ForEach {
        void execute(TreeNode node);
    }
}
