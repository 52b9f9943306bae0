/*
 * Supplies the title string to show for a given position index.
 */
package com.solvovex.util.view.viewflow;

public interface TitleProvider {

	public String getTitle(int position);
}
