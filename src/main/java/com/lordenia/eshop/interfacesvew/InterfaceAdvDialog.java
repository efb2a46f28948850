/*
 * Callback interface with a single no-argument method, sureDialog, that returns nothing.
 */
package com.lordenia.eshop.interfacesvew;

public interface InterfaceAdvDialog {
	void sureDialog();
}
