package com.weldatec.m2g;

/**
 * Queue.java
 *
 * A Cyclical doubly-linked queue.
 */
class Queue
{
    /**
     * Queue element.
     */
    static class Node
    {
        /**
         * Remove this node from the queue.
         *
         */
        protected final void unlink()
        {
            // For the last node in a ring, next and prev are the node itself. The two assignments
            // then only touch this node, and the last line clears both links.
            if ( next != null )
                next.prev = prev;            // removes from queue
            if ( prev != null )
                prev.next = next;            // removes from queue
            next = prev = null;
        }

        /**
         * Insert this Node before the given base Node.  If the base node
         * is null, then insert the node into a new empty list.
         *
         * @param base  Node before which this node will be inserted.
         */
        protected final void insertBefore( Node base )
        {
            // Inserting a node before itself would make it its own neighbour, so nothing is done.
            if ( this == base )
                return;         // already here
            // A node already linked is detached first, so it belongs to one ring at a time.
            if ( prev != null )
                unlink();       // remove from prior queue

            // A null base starts a new ring of one node linked to itself.
            if ( base == null )
            {
                // queue is empty, new queue with only the current node.
                next = this;
                prev = this;
            }
            else
            {                   // insert this node onto the given node
                this.next = base;                 // next points to base
                this.prev = base.prev;            // prev points to base's prev
                base.prev = this;                 // base's prev now the current node
                // In a ring base.prev is never null, so the old predecessor now points forward to
                // this node.
                if ( prev != null )
                    prev.next = this; // prev points to cur node
            }
        }

        private Node next;
        private Node prev;

    }; // class Queue.Node

    /**
     * Push the passed node onto the end of the queue.
     * Note: Pop order is FIFO.
     *
     * @param node  Node to push onto the end of the queue.
     */
    void push( Node node )
    {
        // Think of the queue as an anchor of circularly queued nodes.
        // the anchor points to the top; inserting before it appends at the end.
        node.insertBefore( head );
        // Only the first node becomes head; later nodes go before head, which is the tail of the
        // ring. Pushing A, B and C gives the ring A, B, C with head A, and pops return A first.
        if ( head == null ) head = node;// new node now the top
    }

    /**
     * Pop the top node off of the queue, returning the node.
     *
     * @return the top node on the queue, deleted from the list.
     */
    Node pop()
    {
        Node top = head;                // the top is the node head points to
        if ( head != null )
        {
            // A head linked to itself is the last node, so the queue becomes empty.
            if ( head.next == head ) head = null;   // 'head' is the top
            else head = head.next;      // 'head+1' is the top
            top.unlink();               // remove top node.
        }
        return top;
    }

    private Node head;
}
