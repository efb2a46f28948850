/*
 * Mutable holder pairing a file name with a list of strings, both public and accessed directly.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileTraversal implements Serializable{
	private static final long serialVersionUID = 1L;
	public String filename;
	public List<String> filecontent = new ArrayList<String>();
}
