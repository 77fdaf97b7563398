/*
 * Requests a user's column list and maps each entry of the reply's column_list array to a
 * ColumnTitleBean, keeping the array order. setUserId must be called before packing, because
 * onPacket sends the stored userId, which is null otherwise. An empty array gives an empty list.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import java.util.ArrayList;

public class ColumnTitleListRequest extends Request<ArrayList<ColumnTitleListRequest.ColumnTitleBean>> {

	private static final String TAG = "GetColumnListRequest";
	
	private String userId;
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ColumnTitleListRequest(Context context) {
		super(context);
		setCmdId(355);
	}

	@Override
	public int onPacket(PacketBuff pack) {
		pack.putString("user_id", userId);
		return 0;
	}

	@Override
	public ArrayList<ColumnTitleBean> parserResponse(PacketBuff pack)
			throws ErrorResponse, InvalidProtocolBufferException {
		ProtocolEntityArray eArr = pack.getEntityArray("column_list");
		ArrayList<ColumnTitleBean> columnsArrList = new ArrayList<ColumnTitleBean>();
		for(int i=0; i<eArr.length(); i++){
			ProtocolEntity entity = eArr.get(i);
			ColumnTitleBean column = new ColumnTitleBean();
			// The wire keys differ from the bean's field names; for example, column_headimg fills
			// columnHeadUrl.
			column.setColumnId(entity.getInt("column_id"));
			column.setColumnName(entity.getString("column_name"));
			column.setColumnDesc(entity.getString("column_desc"));
			column.setColumnHeadUrl(entity.getString("column_headimg"));
			columnsArrList.add(column);
		}
		return columnsArrList;
	}

	/**
	 * 健康专栏Bean
	 */
	public static class ColumnTitleBean{
		int columnId;//专栏id
		String columnName;//专栏名称
		String columnDesc;//专栏描述
		String columnHeadUrl;//专栏头像
		
		/**
		 * Leaves the id at 0 and every string null until the setters run.
		 */
		public ColumnTitleBean() {
			super();
		}

		
		/**
		 * Here the description comes before the head URL, the reverse of the four-argument
		 * constructor of ColumnRequest.ColumnEntity.
		 */
		public ColumnTitleBean(int columnId, String columnName,
				String columnDesc, String columnHeadUrl) {
			super();
			this.columnId = columnId;
			this.columnName = columnName;
			this.columnDesc = columnDesc;
			this.columnHeadUrl = columnHeadUrl;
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

		public String getColumnDesc() {
			return columnDesc;
		}

		public void setColumnDesc(String columnDesc) {
			this.columnDesc = columnDesc;
		}
		
		public String getColumnHeadUrl() {
			return columnHeadUrl;
		}


		public void setColumnHeadUrl(String columnHeadUrl) {
			this.columnHeadUrl = columnHeadUrl;
		}
	}
}
