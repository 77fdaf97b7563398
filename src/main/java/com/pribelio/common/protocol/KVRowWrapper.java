/*
 * Adapts one native row, identified by an int handle, to ProtocolEntity. Ints, strings, byte
 * arrays and nested sets pass straight to native calls; longs can be read but not written, and
 * putChar, getChar, creatEmptyEntityArray and writeTo throw UnsupportedOperationException. The
 * constructor is package-private, and KVSetWrapper hands out rows through
 * createEmptyProtocolEntity.
 */
package com.pribelio.common.protocol;

import java.io.IOException;
import java.io.OutputStream;

public class KVRowWrapper implements ProtocolEntity{
	/**
	 * Final, fixed once in the constructor; every native call on this row uses this handle.
	 */
	final int mNativeRow;
	
	KVRowWrapper(int nativeEntry)
	{
		this.mNativeRow = nativeEntry;
	}
	
	
	public ProtocolEntity putEntityArray(String key, ProtocolEntityArray value) {
		// Only a KVSetWrapper carries a native set handle, so any other ProtocolEntityArray,
		// including null, is rejected with IllegalArgumentException.
		if(!(value instanceof KVSetWrapper))
		{
			throw new IllegalArgumentException("array must be KVSetWrapper instancse!! ");
		}
		nativePutSet(key, ((KVSetWrapper)value).mNativeSet);
		return this;
	}

	public ProtocolEntityArray getEntityArray(String key)
			throws InvalidProtocolBufferException {
		// If this returns 0, the KVSetWrapper constructor allocates a new empty set instead, so
		// the caller gets a zero-length array rather than a wrapper around handle 0.
		int nativeSet = nativeGetSet(key);
		return new KVSetWrapper(nativeSet);
	}

	public ProtocolEntityArray creatEmptyEntityArray() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Put methods that do run return this, so calls can be chained.
	 */
	public ProtocolEntity putInt(String key, int value) {
		this.nativePutInt(key, value);
		return this;
	}

	public int getInt(String key) throws InvalidProtocolBufferException {
		return nativeGetInt(key);
	}

	public ProtocolEntity putLong(String key, long value) {
		throw new UnsupportedOperationException();
	}

	public long getLong(String key) throws InvalidProtocolBufferException {
		return nativeGetLong(key);
	}

	public ProtocolEntity putChar(String key, char value) {
		throw new UnsupportedOperationException();
	}

	public char getChar(String key) throws InvalidProtocolBufferException {
		throw new UnsupportedOperationException();
	}

	public ProtocolEntity putString(String key, String value) {
		this.nativePutString(key, value);
		return this;
	}

	public String getString(String key) throws InvalidProtocolBufferException {
		return this.nativeGetString(key);
	}

	public ProtocolEntity putBytes(String key, byte[] value) {
		this.nativePutBytes(key, value);
		return this;
	}

	public byte[] getBytes(String key) throws InvalidProtocolBufferException {
		return this.nativeGetBytes(key);
	}
	native void nativePutSet(String key, int set);
	public native int nativeGetSet(String key);
	
	native void nativePutInt(String key, int value);
	public native int nativeGetInt(String key);
	
	
	public native long nativeGetLong(String key);

	native void nativePutString(String key, String value);
	public native String nativeGetString(String key);
	
	public native void nativePutBytes(String key, byte[] value);
	public native byte[] nativeGetBytes(String key);
	
	private static native void nativeClassInit();
	
	public int writeTo(OutputStream output) throws IOException {
		throw new UnsupportedOperationException();
	}

	static
	{
		nativeClassInit();
	}
}
