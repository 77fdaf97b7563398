/*
 * Asks the server for one column's name, description and head image by column id, and returns them
 * as a ColumnEntity. setColumnId must run before packing: onPacket sends the stored id, and
 * parserResponse copies that same id into the result, because it reads only name, description and
 * head image from the reply.
 */
package com.pribelio.common.protocol;

import android.content.Context;

/**
 * 获取健康专栏 请求类
 */
public class ColumnRequest extends Request<ColumnRequest.ColumnEntity> {

	private int columnId;
	
	public ColumnRequest(Context context) {
		super(context);
		setCmdId(350);
	}

	public void setColumnId(int id){
		this.columnId = id;
	}
	
	@Override
	public int onPacket(PacketBuff buff) {
		// The user_id field is always the fixed string shown, never a value supplied by the
		// caller.
		buff.putString("user_id", "demo_tourist");
		buff.putInt("knowledge_createrid", columnId);
		return 0;
	}

	@Override
	public ColumnEntity parserResponse(PacketBuff pack) throws ErrorResponse,
			InvalidProtocolBufferException {
		ColumnEntity column = new ColumnEntity();
		// The id is taken from this request's own field, so it is 0 if setColumnId was never
		// called.
		column.setColumnId(columnId);
		column.setColumnName(pack.getString("column_name"));
		column.setColumnDesc(pack.getString("column_desc"));
		column.setColumnHeadUrl(pack.getString("column_headimg"));
		return column;
	}
	
	public static class ColumnEntity{
		int columnId;
		String columnName;
		String columnHeadUrl;
		String columnDesc;
		
		/**
		 * parserResponse never sets this field, so it stays 0 until setIs_praise is called.
		 */
		int is_praise;//是否点赞
		
		
		public ColumnEntity(){}

		/**
		 * The parameter order is id, name, head URL, then description.
		 */
		public ColumnEntity(int columnId, String columnName,
				String columnHeadUrl, String columnDesc) {
			super();
			this.columnId = columnId;
			this.columnName = columnName;
			this.columnHeadUrl = columnHeadUrl;
			this.columnDesc = columnDesc;
		}

		/**
		 * This form leaves columnDesc null.
		 */
		public ColumnEntity(int id, String title, String headImg){
			this.columnId = id;
			this.columnName = title;
			this.columnHeadUrl = headImg;
		}

		public int getColumnId() {
			return columnId;
		}

		public void setColumnId(int columnId) {
			this.columnId = columnId;
		}

		public String getColumnName() {
			return columnName;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnHeadUrl() {
			return columnHeadUrl;
		}

		public void setColumnHeadUrl(String columnHeadUrl) {
			this.columnHeadUrl = columnHeadUrl;
		}
		public String getColumnDesc() {
			return columnDesc;
		}

		public void setColumnDesc(String columnDesc) {
			this.columnDesc = columnDesc;
		}
		
		public int getIs_praise() {
			return is_praise;
		}

		public void setIs_praise(int is_praise) {
			this.is_praise = is_praise;
		}
}
}
