/*
 * Checked IOException subclass that the parsers and entity getters declare; it carries only a
 * message.
 */
package com.pribelio.common.protocol;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {

	
	public InvalidProtocolBufferException(String msg)
	{
		super(msg);
	}
	
	private static final long serialVersionUID = 2752973376847354363L;

}
