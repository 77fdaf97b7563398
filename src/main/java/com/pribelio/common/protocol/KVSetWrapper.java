/*
 * Adapts a native set of rows, held by an int handle, to ProtocolEntityArray; length, get, put and
 * createEmptyProtocolEntity all go through native calls.
 */
package com.pribelio.common.protocol;

public class KVSetWrapper implements ProtocolEntityArray
{
	final int mNativeSet;
	
	public KVSetWrapper()
	{
		this(0);
	}
	
	public KVSetWrapper(int mNativeEntry)
	{
		// 0 means no set was supplied; the no-argument constructor and KVRowWrapper.getEntityArray
		// both get a new empty set this way.
		if(mNativeEntry == 0)
			this.mNativeSet = creatEmptySet();
		else
			this.mNativeSet = mNativeEntry;
	}
	public int length() {
		return getRowCount();
	}
	/**
	 * 生成空的Entry
	 */
	public ProtocolEntity createEmptyProtocolEntity() {
		int createNativeRow = creatEmptyRow();
		return new KVRowWrapper(createNativeRow);
	}
	public ProtocolEntityArray put(ProtocolEntity entity) {
		// Rejects any entity that is not a KVRowWrapper, null included, since only a KVRowWrapper
		// holds a native row handle.
		if(!(entity instanceof KVRowWrapper))
		{
			throw new IllegalArgumentException("entity must be KVRowWrapper instanse!! ");
		}
		putRow(((KVRowWrapper) entity).mNativeRow);
		return this;
	}
	
	public ProtocolEntity get(int index)
	{
		return getRow(index);
	}
	
	public native void clear();
	
	native int creatEmptySet();
	native int creatEmptyRow();
	private native int getRowCount();
	public native KVRowWrapper getRow(int row);
	public native void putRow(int nativeRow);
	
	private static native void nativeClassInit();
	
	static
	{
		nativeClassInit();
	}

}
