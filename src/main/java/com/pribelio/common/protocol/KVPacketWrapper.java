/*
 * Java face of a native key-value packet: the typed put and get calls, packet, encrypt and decrypt
 * all run in native code. The static block calls nativeClassInit when the class loads, before any
 * instance exists. Each constructor hands a key and IV to native init, with null for both when
 * none is given.
 */
package com.pribelio.common.protocol;

public class KVPacketWrapper {
	/**
	 * No Java code here assigns it, so any value it holds comes from the native methods.
	 */
	private int mNativePacket;
	
	public KVPacketWrapper()
	{
		this(null, null);
	}
	public KVPacketWrapper(byte[] key, byte[] iv)
	{
		init(key, iv);
	}
	
	public native void clear();
	
	public native void putSet(String key, int set);
	public void putSet(String key, KVSetWrapper set)
	{
		
		// Passes the set's native handle, so set must not be null or a NullPointerException is
		// thrown.
		this.putSet(key, set.mNativeSet);
	}
	public native void putInt(String key, int value);
	public native void putLong(String key, long value);
	public native void putChar(String key, char value);
	public native void putString(String key, String value);
	public native void putBytes(String key, byte[] value);
	
	public native KVSetWrapper getSet(String key);
	public native int getInt(String key);
	public native long getLong(String key);
	public native char getChar(String key);
	public native String getString(String key);
	public native byte[] getBytes(String key);
	
	
	public native byte[] packet(byte[] data);
	public native byte[] decrypt(byte[] data, byte[] key);
	public native byte[] encrypt(byte[] data, byte[] key);
	
	native void init(byte[] key, byte[] iv);
	private static native void nativeClassInit();
	
	
	static
	{
		nativeClassInit();
	}
}
