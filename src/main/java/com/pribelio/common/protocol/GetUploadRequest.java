/*
 * Builds command 389, which asks the server for the details needed to upload one file. onPacket
 * sends the fixed op code req_upload together with msgType, which callers set from one of the
 * MSGTYPE values; parserResponse copies the reply's file type, file name and upload service
 * strings into a GetUploadResult.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class GetUploadRequest extends Request<GetUploadRequest.GetUploadResult> {
	/**
	 * Values for setMsgType; msg_type goes on the wire as this raw int, so the server sees 1 to 5.
	 */
	public static int MSGTYPE_TEXT = 1;
	public static int MSGTYPE_PIC = 2;
	public static int MSGTYPE_VOICE = 3;
	public static int MSGTYPE_CLIENT_HEADIMG = 4;
	public static int MSGTYPE_CLIENT_REPORTIMG = 5;
	public GetUploadRequest(Context c) {
		super(c);
		setCmdId(389);
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public int onPacket(PacketBuff buff) {
		buff.putString(KEY_OP_CODE, OP_REQ_UPLOAD);
		buff.putInt(KEY_MSG_TYPE, msgType);
		return 0;
	}
	
	public GetUploadResult parserResponse(PacketBuff buff) throws ErrorResponse,InvalidProtocolBufferException {
		GetUploadResult result = new GetUploadResult();
		result.setFileType(buff.getString(GetUploadResult.KEY_FILE_TYPE));
		result.setFileName(buff.getString(GetUploadResult.KEY_UPLOAD_FILE_NAME));
		result.setUploadService(buff.getString(GetUploadResult.KEY_UPLOAD_SERVICE));
		return result;
	}
	
	static private final String KEY_OP_CODE = "op_code";//操作信息 req_upload
	static private final String OP_REQ_UPLOAD = "req_upload";//请求上传参数
	static private final String KEY_MSG_TYPE = "msg_type";//文件类型 1：文字 2：图片 3:语音 
	/**
	 * Package-private and 0 until setMsgType is called, a value none of the MSGTYPE constants use.
	 */
	int msgType; 
	
	/**
	 * Plain holder filled by parserResponse; its reply keys are private to this class, so only
	 * GetUploadRequest reads replies into it.
	 */
	public static class GetUploadResult{
		static private final String KEY_FILE_TYPE = "file_type";//文件后缀名，比如jpg
		static private final String KEY_UPLOAD_FILE_NAME = "file_name";//上传的文件名称
		static private final String KEY_UPLOAD_SERVICE = "upload_service";//上传路径
		String fileType;
		String fileName;
		String uploadService;
		public String getFileType() {
			return fileType;
		}
		public void setFileType(String fileType) {
			this.fileType = fileType;
		}
		public String getUploadService() {
			return uploadService;
		}
		public void setUploadService(String uploadService) {
			this.uploadService = uploadService;
		}
		public String getFileName() {
			return fileName;
		}
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
	}

}
