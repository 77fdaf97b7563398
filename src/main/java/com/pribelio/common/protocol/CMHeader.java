/*
 * Fixed-size, big-endian packet header. The no-argument constructor starts from defaults, some of
 * them taken from BasePribeLioApp. The byte-array constructor parses a received header in exactly
 * the field order that toByteArray writes. The guid and session arrays have a fixed length of 16:
 * setters copy bytes into them and getters return clones, so callers never hold the header's own
 * arrays. calcEncryptKey combines those two arrays into the caller's key buffer.
 */
package com.pribelio.common.protocol;

import com.pribelio.common.ui.BasePribeLioApp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CMHeader {
	private final String TAG="CMHeader";
	/**
	 * The fields add up to exactly this size: 2+2+4+4+4+4+16+4+4+16+2+2 = 64. toByteArray
	 * therefore fills the buffer with no space left, and changing either the fields or this value
	 * breaks the layout.
	 */
	public static int HEADER_SIZE = 64;
	short usVer=1;//协议版本号
	short usCmd=0;//协议命令
	int uiSeq=0;//协议序列号
	/**
	 * Defaults to the header size alone, i.e. a packet with no body bytes counted.
	 */
	int uiLen=HEADER_SIZE;//请求包的长度
	int uiProtoSign=BasePribeLioApp.version2;
	int uiUin=0;//用户uin
	byte[] ucGuid=new byte[16];//设备标识
	int uiTimeStamp=0;//时间戳
	int uiSoftVer=BasePribeLioApp.version1;//软件版本
	byte[] ucSession=new byte[16];//用户session
	short usSofId=0;//软件id
	/**
	 * The field written in the error-code slot starts as BasePribeLioApp.umengChannel rather than
	 * 0.
	 */
	short usErrCode=BasePribeLioApp.umengChannel;//错误码
	public CMHeader(){
		super();
	}

	/**
	 * buff must hold at least 64 bytes, otherwise ByteBuffer throws BufferUnderflowException
	 * partway through; any bytes after 64 are ignored.
	 */
	public CMHeader(byte[] buff){
		ByteBuffer buffer=ByteBuffer.wrap(buff);
		buffer.order(ByteOrder.BIG_ENDIAN);

		this.usVer=buffer.getShort();
		this.usCmd=buffer.getShort();
		this.uiSeq=buffer.getInt();
		this.uiLen=buffer.getInt();
		this.uiProtoSign=buffer.getInt();
		this.uiUin=buffer.getInt();
		buffer.get(this.ucGuid);
		this.uiTimeStamp=buffer.getInt();
		this.uiSoftVer=buffer.getInt();
		buffer.get(this.ucSession);
		this.usSofId=buffer.getShort();
		this.usErrCode=buffer.getShort();

	}
	public short getUsVer() {
		return usVer;
	}
	public void setUsVer(short usVer) {
		this.usVer = usVer;
	}
	public short getUsCmd() {
		return usCmd;
	}
	public void setUsCmd(short usCmd) {
		this.usCmd = usCmd;
	}
	public int getUiSeq() {
		return uiSeq;
	}
	public void setUiSeq(int uiSeq) {
		this.uiSeq = uiSeq;
	}
	public int getUiLen() {
		return uiLen;
	}
	public void setUiLen(int uiLen) {
		this.uiLen = uiLen;
	}
	public int getUiProtoSign() {
		return uiProtoSign;
	}
	public void setUiProtoSign(int uiProtoSign) {
		this.uiProtoSign = uiProtoSign;
	}
	public int getUiUin() {
		return uiUin;
	}
	public void setUiUin(int uiUin) {
		this.uiUin = uiUin;
	}
	public byte[] getUcGuid() {
		return ucGuid.clone();
	}
	public void setUcGuid(byte[] ucGuid) {
		// Copies at most 16 bytes. A 10-byte input replaces only bytes 0 to 9 and leaves bytes 10
		// to 15 of the old guid, and a longer input is cut off at 16.
		int len=Math.min(ucGuid.length, this.ucGuid.length);
		System.arraycopy(ucGuid, 0, this.ucGuid, 0, len);
	}
	public int getUiTimeStamp() {
		return uiTimeStamp;
	}
	public void setUiTimeStamp(int uiTimeStamp) {
		this.uiTimeStamp = uiTimeStamp;
	}
	public int getUiSoftVer() {
		return uiSoftVer;
	}
	public void setUiSoftVer(int uiSoftVer) {
		this.uiSoftVer = uiSoftVer;
	}
	public byte[] getUcSession() {
		return this.ucSession.clone();
	}

	public void setUcSession(byte[] ucSession) {
		int len=Math.min(ucSession.length, this.ucSession.length);
		System.arraycopy(ucSession, 0, this.ucSession, 0, len);
	}
	public short getUsSofId() {
		return usSofId;
	}
	public void setUsSofId(short usSofId) {
		this.usSofId = usSofId;
	}
	public short getUsErrCode() {
		return usErrCode;
	}
	public void setUsErrCode(short usErrCode) {
		this.usErrCode = usErrCode;
	}
	public byte[] toByteArray(){
		ByteBuffer buffer=ByteBuffer.allocate(HEADER_SIZE);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putShort(usVer);
		buffer.putShort(usCmd);
		buffer.putInt(uiSeq);
		buffer.putInt(uiLen);
		buffer.putInt(uiProtoSign);
		buffer.putInt(uiUin);
		buffer.put(ucGuid);
		buffer.putInt(uiTimeStamp);
		buffer.putInt(uiSoftVer);
		buffer.put(ucSession);
		buffer.putShort(usSofId);
		buffer.putShort(usErrCode);
		return buffer.array();
	}

	/**
	 * Writes into the caller's array: each of the first 16 bytes becomes the guid byte OR the
	 * session byte at that index, so 0x0F and 0xF0 give 0xFF. If keys is shorter than 16, nothing
	 * is written, and bytes after index 15 are left untouched.
	 */
	public void calcEncryptKey(byte[] keys) {
		if(keys.length >= ucSession.length) {
			for(int i=0; i<ucSession.length; i++)
				keys[i] = (byte) (ucGuid[i] | ucSession[i]);
		}
		
	}
	
}
