/*
 * Builds command 390, which sends this device's token to the server and gets back file upload
 * details. The constructor captures the device token once from the application object, so a token
 * that changes later is not seen by an existing instance. onPacket sends it as uuid together with
 * the fixed op code req_log and message type 1. parserResponse reads the same three reply keys as
 * GetUploadRequest, but stores upload_service in uploadUrl.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.ui.BasePribeLioApp;

/**
 * 通知服务器记录用户信息，并获取文件上传相关信息 
 *
 */
public class GetUserOpUploadRequest extends Request<GetUserOpUploadRequest.Result> {
	private static final String USER_OPERATION = "req_log";
	/**
	 * 文件类型
	 */
	private static final int MSG_TYPE_TEXT = 1;
	private static final String KEY_OP_CODE = "op_code";
	private static final String KEY_UUID = "uuid";
	private static final String KEY_MSG_TYPE = "msg_type";
	/**
	 * Read once in the constructor and never refreshed afterwards.
	 */
	private String deviceToken;
	/**
	 * Command 390. The application context must be a BasePribeLioApp, or the cast throws
	 * ClassCastException.
	 */
	public GetUserOpUploadRequest(Context c) {
		super(c);
		setCmdId(390);
		deviceToken =((BasePribeLioApp) c
				.getApplicationContext()).getDeviceToken();
	}
	@Override
	public int onPacket(PacketBuff buff) {
		buff.putString(KEY_OP_CODE, USER_OPERATION);
		buff.putInt(KEY_MSG_TYPE, MSG_TYPE_TEXT);
		buff.putString(KEY_UUID, deviceToken);
		return 0;
	}
	@Override
	public Result parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		Result result=new Result();
		result.setFileName(buff.getString(Result.KEY_FILE_NAME));
		result.setFileType(buff.getString(Result.KEY_FILE_TYPE));
		result.setUploadUrl(buff.getString(Result.KEY_UPLOAD_URL));
		return result;
	}
	
	public static class Result{
		public static final String KEY_FILE_NAME="file_name";
		/**
		 * The Java field is uploadUrl, but the key on the wire is upload_service.
		 */
		public static final String KEY_UPLOAD_URL="upload_service";
		public static final String KEY_FILE_TYPE="file_type";
		/**
		 * 上传的文件名称 
		 */
		private String fileName;
		/**
		 * 文件类型 
		 */
		private String fileType;
		/**
		 * 上传路径
		 */
		private String uploadUrl;
		
		public String getUploadUrl() {
			return uploadUrl;
		}
		public void setUploadUrl(String uploadUrl) {
			this.uploadUrl = uploadUrl;
		}
		public String getFileName() {
			return fileName;
		}
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
		public String getFileType() {
			return fileType;
		}
		public void setFileType(String fileType) {
			this.fileType = fileType;
		}
		
	}

}
