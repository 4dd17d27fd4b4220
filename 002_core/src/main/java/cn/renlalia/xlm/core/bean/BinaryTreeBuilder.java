/*
 * Parses an expression of operands joined by '&' and '|', with parentheses, into a tree of
 * TreeNode. buildTree rejects malformed text with a RuntimeException and strips redundant outer
 * parentheses. It then splits at the rightmost operator outside parentheses and recurses on both
 * halves. So a chain of operators groups left to right, and '&' and '|' have equal precedence.
 * Text with no operator becomes a leaf.
 */
package cn.renlalia.xlm.core.bean;

public class BinaryTreeBuilder {
    /**
     * 二叉树的根结点
     */
    private TreeNode root = null;

    /**
     * 该函数用于测试expre字符串是否还有操作符
     *
     * @param variables 待检查的表达式
     * @return boolean
     */
    private boolean hasOper(String variables) {
        // True if any '&' or '|' appears anywhere, even inside parentheses.
        if (variables.indexOf("&") == -1 && variables.indexOf("|") == -1)
            return false;
        return true;
    }

    /**
     * 判断首尾括号是否互相匹配，即整个表达式被一对括号包裹
     */
    private boolean isWrapped(String variables) {
        // Scans all but the last character; depth returning to 0 earlier means the first '('
        // closes before the end, so "(a)&(b)" gives false and "((a))" gives true.
        int depth = 0;
        for (int i = 0; i < variables.length() - 1; i++) {
            char c = variables.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            }
            if (depth == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据表达式构建二叉树
     *
     * @param expression 表达式
     */
    public TreeNode buildTree(String expression) {
        // 第一个字符不能是运算符和右括号
        if (expression.startsWith("&") || expression.startsWith("|") || expression.startsWith(")")) {
            throw new RuntimeException("表达式错误：第一个字符");
        }
        // 末尾字符不能是运算符和左括号
        if (!expression.endsWith("&") && !expression.endsWith("|") && !expression.endsWith("(")) {
        } else {
            throw new RuntimeException("表达式错误：最后一个字符");
        }
        // 存在不合法的符号
        if (expression.matches(".*(&&|&\\||\\|&|\\|\\|).*")) {
            throw new RuntimeException("表达式错误：特殊字符连续");
        }

        if (expression.matches(".*(\\(\\)|\\)\\().*")) {
            throw new RuntimeException("表达式错误：特殊字符连续");
        }
        // 括号不对称
        if (expression.replaceAll("\\(", "").length() != expression.replaceAll("\\)", "").length()) {
            // Only the totals of '(' and ')' are compared here, not their order.
            throw new RuntimeException("表达式错误：括号对不一致");
        }
        // 缺少必要连接字符 &|
        if (expression.matches(".*(\\)[^\\&\\|\\)]).*")) {
            // Reached when a ')' is followed by anything except '&', '|' or another ')', as in
            // "(a)b".
            throw new RuntimeException("表达式错误：缺少必要字符&|");
        }
        if (expression.matches(".*([^\\&\\|\\(]\\().*")) {
            throw new RuntimeException("表达式错误：缺少必要字符&|");
        }
        // 去除多余的括号
        if (expression.indexOf("(") == 0) {
            // Each pass strips one outer pair only while it encloses the whole text, so "((a&b))"
            // becomes "a&b".
            for (int i = 0; i < expression.length(); i++) {
                if (expression.startsWith("(") && expression.endsWith(")") && isWrapped(expression)) {
                    expression = expression.substring(1, expression.length() - 1);
                }
            }
        }
        // 将表达式转换成字符数组
        char[] expre = expression.toCharArray();
        // 初始化一个空的二叉树结点
        TreeNode newNode = new TreeNode();

        // 三个字符串变量
        String z1 = new String();// 用于保存左运算符
        String z2 = new String();// 用于保存右运算符
        String stack = new String();// 用于保存括号
        int index = 0;// 最后一个运算符
        int multi_div = 0;
        // 如果该字符串还存在运算符
        if (hasOper(expression)) {
            // 从右向左扫描
            for (int i = expre.length - 1; i >= 0; i--) {
                // 遇到右括号入栈
                if (expre[i] == ")".charAt(0))
                    stack = stack + expre[i];
                    // 遇到左括号出栈
                else if (expre[i] == "(".charAt(0))
                    stack = stack.length() > 0 ? stack.substring(0, stack.length() - 1) : stack;
                    // 遇到不在括号内最后一个&或|则记录该位置，并跳出一层循环
                else if ((expre[i] == "&".charAt(0)) && (stack.length() == 0)
                        || (expre[i] == "|".charAt(0)) && (stack.length() == 0)) {
                    // Rightmost operator at depth 0: "a&b|c" becomes '|' with left "a&b" and right
                    // "c".
                    index = i;
                    break;
                } else if ((expre[i] >= '0') && (expre[i] > '9')) {

                }
            }

            if (stack.length() != 0) {
            }
            int k = (index == 0) ? multi_div : index;// 如果为0，则取那一个运算符
            // 保存运算符
            newNode.setName(expre[k] + "");
            // 分割字符串 由左到右扫描，直到遇到定义了运算符则停止
            for (int z = 0; z < k; z++) {
                z1 = z1 + expre[z];
            }

            for (int z = k + 1; z < expre.length; z++) {
                z2 = z2 + expre[z];
            }
            // 设置二叉树根结点
            if (root == null) {
                // 将根节点指向第一个初始化的对象
                root = newNode;
            }
            // 递归设置左左右结点,使二叉树生成
            newNode.setLeft(buildTree(z1));
            // Each half passes through the same validation again before its own split.
            newNode.setRight(buildTree(z2));
            return newNode;
        } else {
            // An empty operand, such as the whole input "", ends here as an error rather than a
            // blank leaf.
            if (expression.equals("")) {
                throw new RuntimeException("表达式错误：不能为空");
            } else {
                // 该二叉树结点中不再有运算符
                // 二叉树经过n次递归后，当前的参数是最底层
                newNode.setName(expression);
                // The leaf keeps the operand text as its name, which TreeNode splits on ':'.
                return newNode;
            }
        }
    }
}
