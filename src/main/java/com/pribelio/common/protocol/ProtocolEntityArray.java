package com.pribelio.common.protocol;

/**
 * Ordered rows of a set in a request or reply body (the native KVSetWrapper implements it).
 */
public interface ProtocolEntityArray {

	/**
	 * Number of rows.
	 */
	int length();

	/**
	 * Row at index 0..length()-1.
	 */
	ProtocolEntity get(int index);
}
