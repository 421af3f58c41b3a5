package com.elsanex.designer.graphics;

/**
 * Use this class to create chains of runnable commands that must run in order 
 */
final class RunnableChain {
	private RunnableChain previous;
	private Runnable action;
	
	RunnableChain(Runnable action, RunnableChain previous) {
		this.action = action;
		this.previous = previous;
	}
	
	final void runChain() {
		// execute earlier links first
		if (previous != null) previous.runChain();

		// then execute ours
		action.run();
	}
}
