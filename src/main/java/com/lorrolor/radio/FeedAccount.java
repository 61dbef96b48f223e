/*
 * One process-wide instance holds four parallel station arrays, where position i of each describes
 * the same station, plus the selected index. The player and the mini player read the title and
 * stream at that index. The setters replace each array on its own, so callers must keep the
 * lengths matched and the index in range.
 */
package com.lorrolor.radio;

/**
 * The stations the player can play, as parallel arrays, and the one selected.
 */
public class FeedAccount {

	private static final FeedAccount instance = new FeedAccount();

	/**
	 * Empty until set, so reading any element before the setters run throws.
	 */
	private String[] itemIDArray = new String[0];
	private String[] titleArray = new String[0];
	private String[] streamArray = new String[0];
	private String[] picArray = new String[0];
	private int selectionIndex;

	public static FeedAccount getInstance() {
		return instance;
	}

	public String[] getItemIDArray() {
		return itemIDArray;
	}

	public void setItemIDArray(String[] itemIDArray) {
		this.itemIDArray = itemIDArray;
	}

	public String[] getTitleArray() {
		return titleArray;
	}

	public void setTitleArray(String[] titleArray) {
		this.titleArray = titleArray;
	}

	public String[] getStreamArray() {
		return streamArray;
	}

	public void setStreamArray(String[] streamArray) {
		this.streamArray = streamArray;
	}

	public String[] getPicArray() {
		return picArray;
	}

	public void setPicArray(String[] picArray) {
		this.picArray = picArray;
	}

	public int getSelectionIndex() {
		return selectionIndex;
	}

	public void setSelectionIndex(int selectionIndex) {
		this.selectionIndex = selectionIndex;
	}
}
