package com.weldatec.util;

import com.weldatec.peers.CMaliPeer;

/**
 * CMaliNativeTreeWalker is a duplicate of the CMaliTreeWalker, but works with
 * native element handles.
 * <p>
 * CMaliNativeTreeWalker traverses a tree with the help of configured
 * NodeTraverser. During the traversal, callback methods are called to access
 * the elements.
 * <p>
 * The traversal order is so called depth-first order, meaning that each node is
 * visited and subtree under each node visited recursively.
 * 
 * @see CMaliTreeWalker
 */
public class CMaliNativeTreeWalker {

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
		 * @param elementHandle the visited node
		 * @return <code>true</code> if tree traversal is allowed to continue
		 *         to the node given as a parameter, <code>false</code> to avoid
		 *         traversal.
		 */
		public boolean visit(int elementHandle);
	}

	/**
	 * A Java class implementing this interface to configure the
	 * CMaliNativeTreeWalker.
	 * <p>
	 * The implementation methods must return the specified nodes.
	 */
	public interface NodeTraverser {
		/**
		 * @return the first child node or <code>ILLEGAL_POINTER</code> if
		 *         does not have one.
		 */
		public int getFirstChild(int elementHandle);

		/**
		 * @return the next sibling node or <code>ILLEGAL_POINTER</code> if
		 *         does not have one.
		 */
		public int getNextSibling(int elementHandle);

		/**
		 * @return the parent node or <code>ILLEGAL_POINTER</code> if does not
		 *         have one.
		 */
		public int getParentNode(int elementHandle);
	}

	public CMaliNativeTreeWalker(NodeVisitor visitor, NodeTraverser traverser) {
		m_visitor = visitor;
		m_traverser = traverser;
	}

	/**
	 * Traverses the tree starting from {@code root} using depth-first order.
	 * <p>
	 * {@code root} is visited first, then recursively all children from left to
	 * right.
	 * <p>
	 * The traversing is stopped at first node for which
	 * {@link NodeVisitor#visit(int)} returned {@code false}.
	 * <p>
	 * The subtree under node for which
	 * {@link NodeVisitor#visit(int)} returned {@code false} is not visited.
	 * 
	 * @param root the root of the tree or subtree to traverse.
	 */
	public void traverse(int root) {
		int elementHandle = root;
		// An ILLEGAL_POINTER root visits nothing. A false from visit ends the whole walk, not just
		// the node's subtree.
		while (elementHandle != CMaliPeer.ILLEGAL_POINTER
				&& m_visitor.visit(elementHandle)) {
			// Children are tried first, which gives pre-order: each node is visited before its
			// descendants.
			int child = m_traverser.getFirstChild(elementHandle);

			if (child != CMaliPeer.ILLEGAL_POINTER) {
				elementHandle = child;
			} else {
				// No children, try right siblings
				while (elementHandle != CMaliPeer.ILLEGAL_POINTER) {
					int sibling = m_traverser.getNextSibling(elementHandle);
					if (sibling != CMaliPeer.ILLEGAL_POINTER && elementHandle != root) {
						// Found a sibling
						elementHandle = sibling;
						break;
					}
					// Climbing ends the walk on reaching root. If getParentNode returns
					// ILLEGAL_POINTER first, the walk also ends.
					if (elementHandle == root) {
						// No more right hand siblings anywhere
						elementHandle = CMaliPeer.ILLEGAL_POINTER;
					} else {
						// Try the parent's right siblings
						elementHandle = m_traverser.getParentNode(elementHandle);
					}
				}
			}
		}
	}

	private NodeVisitor m_visitor;

	private NodeTraverser m_traverser;
}
