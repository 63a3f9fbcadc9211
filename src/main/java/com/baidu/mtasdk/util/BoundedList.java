package com.baidu.mtasdk.util;

import java.util.Iterator;
import java.util.LinkedList;

public final class BoundedList extends LinkedList {
    private final int maxSize;

    public BoundedList(int i) {
        this.maxSize = i;
    }

    @Override
    public final boolean add(Object obj) {
        if (size() == this.maxSize) {
            removeFirst();
        }
        return super.add(obj);
    }

    @Override
    public final void add(int i, Object obj) {
        if (size() == this.maxSize) {
            removeFirst();
            // the head is gone, so the index moves one down; an insert at the head stays there
            i = Math.max(i - 1, 0);
        }
        super.add(i, obj);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = iterator();
        while (it.hasNext()) {
            stringBuilder.append(it.next().toString());
        }
        return stringBuilder.toString();
    }
}
