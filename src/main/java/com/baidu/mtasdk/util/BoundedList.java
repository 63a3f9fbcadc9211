/*
 * A linked list that holds at most maxSize elements by evicting the oldest, at the head, before an
 * add once full. It prints its elements' strings joined with no separator.
 */
package com.baidu.mtasdk.util;

import java.util.Iterator;
import java.util.LinkedList;

public final class BoundedList extends LinkedList {
    private final int maxSize;

    public BoundedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public final boolean add(Object element) {
        // For example, with maxSize 3 holding a, b, c, add(d) evicts a and leaves b, c, d.
        if (size() == this.maxSize) {
            removeFirst();
        }
        return super.add(element);
    }

    @Override
    public final void add(int index, Object element) {
        if (size() == this.maxSize) {
            removeFirst();
            // the head is gone, so the index moves one down; an insert at the head stays there
            index = Math.max(index - 1, 0);
        }
        super.add(index, element);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = iterator();
        while (it.hasNext()) {
            // A null element throws NullPointerException here.
            stringBuilder.append(it.next().toString());
        }
        return stringBuilder.toString();
    }
}
