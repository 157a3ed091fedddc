package com.alsaria.android.archmage.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registry of boot nodes keyed by node class. register(nodeClass, node) adds a node;
 * register(nodeClass, otherClass) makes the node run after the node of otherClass (its alias).
 * flattenDependency orders the nodes: each after the nodes it names, otherwise in creation order.
 */
abstract class Requester<Node extends BootNode, Value> {

	private final Map<Class<?>, Node> nodes = new HashMap<>();
	private final Map<Class<?>, Set<Class<?>>> dependencies = new HashMap<>();
	protected final LinkedList<Node> sortedNodes = new LinkedList<>();
	protected boolean flattened;

	@SuppressWarnings("unchecked")
	synchronized void register(Class<?> nodeClass, Value value) {
		ProcessUtils.requireNonNull(nodeClass, "Node class");
		ProcessUtils.requireNonNull(value, "Value");
		if (value instanceof Class) {
			Set<Class<?>> after = dependencies.get(nodeClass);
			if (after == null) {
				after = new LinkedHashSet<>();
				dependencies.put(nodeClass, after);
			}
			after.add((Class<?>) value);
		} else {
			nodes.put(nodeClass, (Node) value);
		}
		flattened = false;
	}

	synchronized List<Node> flattenDependency() {
		List<Node> byCreation = new ArrayList<>(nodes.values());
		byCreation.sort((a, b) -> a.compareId(b));
		sortedNodes.clear();
		Set<Class<?>> done = new HashSet<>();
		for (Node node : byCreation) {
			visit(node.getNodeClass(), done, new HashSet<Class<?>>());
		}
		flattened = true;
		return new ArrayList<>(sortedNodes);
	}

	private void visit(Class<?> nodeClass, Set<Class<?>> done, Set<Class<?>> path) {
		if (done.contains(nodeClass) || !nodes.containsKey(nodeClass))
			return;
		if (!path.add(nodeClass))
			throw new ArchmageException("Cyclic boot dependency at " + nodeClass.getName());
		Set<Class<?>> after = dependencies.get(nodeClass);
		if (after != null) {
			for (Class<?> dependency : after) {
				visit(dependency, done, path);
			}
		}
		done.add(nodeClass);
		sortedNodes.add(nodes.get(nodeClass));
	}
}
