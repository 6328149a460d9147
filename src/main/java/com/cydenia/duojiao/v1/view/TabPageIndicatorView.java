/*
 * Notified with the index of the tab page that was selected.
 */
package com.cydenia.duojiao.v1.view;

public interface TabPageIndicatorView
{
	public void pageselect(int index);
}
