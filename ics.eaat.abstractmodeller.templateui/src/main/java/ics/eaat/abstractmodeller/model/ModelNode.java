package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A node of the template model: it has an id of its own, unique in the running program.
 */
public abstract class ModelNode extends Node {

	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	private final long id = NEXT_ID.getAndIncrement();

	public long getId() {
		return this.id;
	}
}
