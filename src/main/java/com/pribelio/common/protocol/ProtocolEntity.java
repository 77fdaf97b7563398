/*
 * Typed key/value contract for building and reading protocol packets. Each put returns the entity
 * for chaining, and each get may throw InvalidProtocolBufferException. Nested lists travel as
 * ProtocolEntityArray values obtained from creatEmptyEntityArray. writeTo serializes the whole
 * entity to a stream and returns the number of bytes written.
 */
package com.pribelio.common.protocol;

import java.io.IOException;
import java.io.OutputStream;

public interface ProtocolEntity {
	
	ProtocolEntity putInt(String key, int value);
	int getInt(String key) throws InvalidProtocolBufferException;
	
	ProtocolEntity putLong(String key, long value);
	long getLong(String key) throws InvalidProtocolBufferException;
	
	ProtocolEntity putChar(String key, char value);
	char getChar(String key) throws InvalidProtocolBufferException;
	
	ProtocolEntity putString(String key, String value);
	String getString(String key) throws InvalidProtocolBufferException;
	
	ProtocolEntity putBytes(String key, byte[] bytes);
	byte[] getBytes(String key) throws InvalidProtocolBufferException;
	
	ProtocolEntity putEntityArray(String key, ProtocolEntityArray array);
	ProtocolEntityArray getEntityArray(String key) throws InvalidProtocolBufferException;
	
	/**
	 * PacketBuff's putEntityArray accepts only arrays of the kind this returns.
	 */
	ProtocolEntityArray creatEmptyEntityArray();
	
    int writeTo(OutputStream stream) throws IOException;
}
