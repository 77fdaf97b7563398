/*
 * Adapts KVPacketWrapper to the ProtocolEntity key/value interface: each typed put or get forwards
 * to the wrapped packet, and puts return this so calls can chain. One constructor starts an empty
 * outgoing packet; the other wraps a received body together with its session key. writeTo
 * serializes with the key given to setEncryKey. recycle clears the wrapper and drops it, so
 * nothing may be called afterwards.
 */
package com.pribelio.common.protocol;

import java.io.IOException;
import java.io.OutputStream;

public class PacketBuff implements ProtocolEntity {
	public static final int DEFAULT_BUFFER_SIZE = 2048;
	KVPacketWrapper mBuff;
	/**
	 * Used only by writeTo; it stays null unless setEncryKey runs first, and in that case null is
	 * passed to packet.
	 */
	byte[] mEncryKey;

	public PacketBuff() {
		mBuff = new KVPacketWrapper();
	}

	public PacketBuff(byte[] body, byte[] sessionKey) {
		mBuff = new KVPacketWrapper(body, sessionKey);
	}

	@Override
	public ProtocolEntity putInt(String key, int value) {
		mBuff.putInt(key, value);
		return this;
	}

	@Override
	public int getInt(String key) throws InvalidProtocolBufferException {
        return mBuff.getInt(key);
	}

	@Override
	public ProtocolEntity putLong(String key, long value) {
		mBuff.putLong(key, value);
		return this;
	}

	@Override
	public long getLong(String key) throws InvalidProtocolBufferException {
        return mBuff.getLong(key);
	}

	@Override
	public ProtocolEntity putChar(String key, char value) {
		mBuff.putChar(key, value);
		return this;
	}

	@Override
	public char getChar(String key) throws InvalidProtocolBufferException {
        return mBuff.getChar(key);
	}

	@Override
	public ProtocolEntity putString(String key, String value) {
		mBuff.putString(key, value);
		return this;
	}

	@Override
	public String getString(String key) throws InvalidProtocolBufferException {
        return mBuff.getString(key);
    }

	@Override
	public ProtocolEntity putBytes(String key, byte[] bytes) {
		mBuff.putBytes(key, bytes);
		return this;
	}

	@Override
	public byte[] getBytes(String key) throws InvalidProtocolBufferException {
        return mBuff.getBytes(key);
    }

	@Override
	public ProtocolEntity putEntityArray(String key, ProtocolEntityArray array) {
		// Only KVSetWrapper arrays can be stored, which is the kind creatEmptyEntityArray makes;
		// any other array, and null (instanceof is false), throws IllegalArgumentException.
		if (!(array instanceof KVSetWrapper)) {
			throw new IllegalArgumentException("array must be KVSetWrapper");
		}
		
		mBuff.putSet(key, (KVSetWrapper)array);
		return this;
	}

	@Override
	public ProtocolEntityArray getEntityArray(String key) throws InvalidProtocolBufferException {
        return mBuff.getSet(key);
    }

	@Override
	public ProtocolEntityArray creatEmptyEntityArray() {
		return new KVSetWrapper();
	}

	@Override
	public int writeTo(OutputStream stream) throws IOException {
		byte[] packet = mBuff.packet(mEncryKey);
        stream.write(packet);
        return packet.length;
	}

	public void setEncryKey(byte[] encryKey) {
		// A copy is stored, so later changes to the caller's array have no effect; a null argument
		// throws NullPointerException.
		mEncryKey = encryKey.clone();
	}
	
	public void recycle() {
		// With mBuff set to null, any later put, get, writeTo or a second recycle throws
		// NullPointerException.
		mBuff.clear();
		mBuff = null;
	}
}
