/*
 * One process-wide instance holds the selected blog category's index, which starts at 0 and
 * changes only through setSelectionIndex.
 */
package com.lorrolor.categories;

/**
 * The blog category selected.
 */
public class FeedAccount {

	private static final FeedAccount instance = new FeedAccount();

	private int selectionIndex;

	public static FeedAccount getInstance() {
		return instance;
	}

	public void setSelectionIndex(int selectionIndex) {
		this.selectionIndex = selectionIndex;
	}
}
