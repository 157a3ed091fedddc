/*
 * Base type for boot graph nodes whose natural order is creation order: each node takes a number
 * from a static counter, and compareTo casts its argument to BootNode and compares those numbers.
 */
package com.alsaria.android.archmage.runtime;

/**
 * 启动图的每个节点
 */
 abstract class BootNode implements Comparable {
    private final ArchmageLogger logger = ArchmageLogger.forClass(BootNode.class);
    private static int nextId;
    private final int nodeId;

    @Override
    public int compareTo(Object another) {
        return compareId((BootNode)another);
    }

    private Object tag;

    public BootNode() {
        // Ids start at 0 and grow by one per node created, so an earlier node sorts first.
        this.nodeId = nextId++;
    }

    protected Class getNodeClass(){
        return this.getClass();
    }

    public final int compareId(final BootNode other) {
        if( nodeId == other.nodeId) return 0;
        return nodeId > other.nodeId ? 1:-1;
    }

    @Override
    public String toString() {
        return "BootNode{" +
                "id=" + nodeId +
                ", name='" + getName2() + '\'' +
                ", tag=" + tag +
                '}';
    }

    /**
     * Returns null by default, so toString shows name='null' unless overridden.
     */
    protected String getName2() {
        return null;
    }




}
