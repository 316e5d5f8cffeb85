package com.weldatec.util;

import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGElement;

/**
 * CMaliTreeWalker traverses a tree with the help of configured NodeTraverser.
 * During the traversal, callback methods are called to access the nodes of the
 * tree.
 * <p>
 * The traversal order is so called depth-first order, meaning that each node is
 * visited and subtree under each node visited recursively.
 * 
 */
public final class CMaliTreeWalker {

    /**
     * A Java class implementing this interface gets callbacks from the
     * tree-walker.
     * <p>
     * A typical implementation either modifies the node or collects information
     * about the node in its attributes. It might also disallow traversing
     * further down the tree by not allowing traversal to a node specified as a
     * parameter.
     */
    public interface NodeVisitor {

        /**
         * A callback method which called for each node of the tree in defined
         * order.
         * <p>
         * If this method returns <code>false</code> the tree-walker stops
         * traversing. If this method returns <code>true</code> the traversal
         * continues to that node specified as a parameter.
         * 
         * @param node
         *            the visited node
         * @return <code>true</code> if tree traversal is allowed to continue to the node given as a parameter, <code>false</code> 
         * to avoid traversal.
         */
        public boolean visit(final Node node);
    }

    /**
     * A Java class implementing this interface to configure the CMaliTreeWalker.
     * <p>
     * The implementation methods must return the specified nodes.
     */
    public interface NodeTraverser {

        /**
         * @return the first child node or <code>null</code> if does not have one.
         */
        public Node getFirstChild(Node node);

        /**
         * @return the next sibling node or <code>null</code> if does not have one.
         */
        public Node getNextSibling(Node node);

        /**
         * @return the parent node or <code>null</code> if does not have one.
         */
        public Node getParentNode(Node node);
    }

    /**
     * Creates a CMaliTreeWalker having the default node traverser using the
     * specified node visitor.
     */
    public CMaliTreeWalker(final NodeVisitor visitor) {
        // The default traverser follows element children and element siblings only. Every visited
        // node must be an SVGElement, otherwise a ClassCastException is thrown.
        this(visitor, new NodeTraverser() {

            public Node getFirstChild(Node node) {
                return ((SVGElement) node).getFirstElementChild();
            }

            public Node getNextSibling(Node node) {
                return ((SVGElement) node).getNextElementSibling();
            }

            public Node getParentNode(Node node) {
                // Parents come from the plain Node API, so climbing can reach a non-element node
                // such as the document.
                return node.getParentNode();
            }

        });
    }

    /**
     * Creates a CMaliTreeWalker having the specified node traverser using the
     * specified node visitor.
     */
    public CMaliTreeWalker(final NodeVisitor visitor, final NodeTraverser traverser) {
        m_visitor = visitor;
        m_traverser = traverser;
    }

    /**
     * Traverses the tree starting from {@code root} using depth-first order.
     * 
     * {@code root} is visited first, then recursively all children from left to
     * right.
     * 
     * The traversing is stopped at first node for which
     * {@link NodeVisitor#visit(Node)} returned {@code false}.
     * 
     * The subtree under node for which {@link NodeVisitor#visit(Node)} returned
     * {@code false} is not visited.
     * 
     * @param root
     *            the root of the tree or subtree to traverse.
     */
    public void traverse(Node root) {
        // The walk is iterative and climbs back up instead of recursing, so tree depth costs no
        // Java stack.
        Node node = root;
        // A null root visits nothing. A false from visit ends the whole walk, not just the node's
        // subtree.
        while (node != null && this.m_visitor.visit(node)) {
            // Children are tried first, which gives pre-order: each node is visited before its
            // descendants.
            Node child = this.m_traverser.getFirstChild(node);

            if (child != null) {
                node = child;
            } else {
                // No children, try right siblings
                while (node != null) {
                    final Node sibling = this.m_traverser.getNextSibling(node);

                    // The root's own siblings lie outside the branch, so the walk stops on
                    // reaching root.
                    if (sibling != null && node != root) {
                        // Found a sibling
                        node = sibling;
                        break;
                    } else if (node == root) {
                        // No more right hand siblings anywhere
                        node = null;
                    } else {
                        // Try the parent's right siblings
                        node = this.m_traverser.getParentNode(node);
                    }
                }
            }
        }
    }

    private NodeVisitor m_visitor;

    private NodeTraverser m_traverser;
}
