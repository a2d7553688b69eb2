/*
 * Data object for one answer option: an index, a label, content text and a selected flag held as
 * an int.
 */
package com.obdera.chinatat.exam.d;

/**
 * <b>实体数据对象(Model)OPTION</b>
 */
public final class Option {
	/**
	 * 选项索引
	 */
	private int index;
	/**
	 * 是否选择
	 */
	private int selected = 0;
	/**
	 * 选项标签
	 */
	private String label;
	/**
	 * 选项标题
	 */
	private String content;

	/**
	 * Accessors store and return fields unchanged. setSelected accepts any int, and selected
	 * starts at 0 explicitly.
	 */
	public final String getContent() {
		return content;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getLabel() {
		return label;
	}

	public final void setSelected(int selected) {
		this.selected = selected;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getSelected() {
		return selected;
	}

}
