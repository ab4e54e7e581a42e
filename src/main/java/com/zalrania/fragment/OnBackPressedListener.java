/*
 * Callback contract for a back action, which implementers handle in doBack.
 */
package com.zalrania.fragment;

public interface OnBackPressedListener {
	abstract public void doBack();
}
