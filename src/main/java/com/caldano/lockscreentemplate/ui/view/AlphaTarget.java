/*
 * Selects the targets of WeakViewAlphaThread: TINT only the view, BLURR only the image, BOTH both.
 */
package com.caldano.lockscreentemplate.ui.view;

public enum AlphaTarget {
	TINT, BLURR, BOTH
}
