package cn.renlalia.xlm.core.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BinaryTreeBuilderTest {

    /**
     * Names are collected in visiting order, which is postfix: both operands, then the operator.
     */
    private static String postOrder(String expression) {
        final List<String> names = new ArrayList<>();
        new BinaryTreeBuilder().buildTree(expression).forEach(new TreeNode.ForEach() {
            @Override
            public void execute(TreeNode node) {
                names.add(node.getName());
            }
        });
        return String.join(" ", names);
    }

    @Test
    public void operatorsGroupFromTheLeftAndParenthesesNest() {
        // & and | share one precedence and group from the left, so the first case is
        // (open&role:a)|ip:1.*.
        assertEquals("open role:a & ip:1.* |", postOrder("open&role:a|ip:1.*"));
        assertEquals("a b c | &", postOrder("a&(b|c)"));
        assertEquals("a b & c d | &", postOrder("(a&b)&(c|d)"));
        assertEquals("a b | c d | &", postOrder("((a|b)&(c|d))"));
    }

    @Test
    public void nameKeepsItsLastSegment() {
        // getLastName keeps everything after the colon, dots included; with no colon it is "", or
        // the given default.
        TreeNode node = new BinaryTreeBuilder().buildTree("permission:user.edit");
        assertEquals("user.edit", node.getLastName());
        assertEquals("", new BinaryTreeBuilder().buildTree("open").getLastName());
        assertEquals("127.0.0.1", new BinaryTreeBuilder().buildTree("ip").getLastName("127.0.0.1"));
    }

    @Test
    public void malformedExpressionsAreRejected() {
        // The empty string is rejected as well. fail throws an AssertionError, which is not a
        // RuntimeException, so an accepted expression is not swallowed below.
        for (String bad : new String[] { "&a", "a|", "a(", ")a", "a&&b", "a|&b", "a&()", "(a&b", "(a)b", "a(b)", "" }) {
            try {
                new BinaryTreeBuilder().buildTree(bad);
                fail(bad);
            } catch (RuntimeException e) {
                // expected
            }
        }
    }
}
