/*
 * Asks under command 348 whether a newer app version is available to install manually, sending
 * only user_id. It follows the automatic update request: a normal reply becomes a CommonResult
 * with ret and ret_msg, and the request is its own fail parser, turning version_list into the
 * VersionEntity declared in this file.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;

/**
 * To determine whether there is a new application to update manually.
 */
public class AppManualUpdateRequest extends Request<RegisterRequest.CommonResult>
        implements Request.FailParser<RegisterRequest.CommonResult> {

    private String userId;

    public AppManualUpdateRequest(Context context) {
        super(context);
        setCmdId(348);
        // Registering here puts the fail parser in place before the request can be sent.
        setFailParser(this);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int onPacket(PacketBuff packer) {
        packer.putString("user_id", userId);
        return 0;
    }

    @Override
    public RegisterRequest.CommonResult parserResponse(PacketBuff parser) throws ErrorResponse,
            InvalidProtocolBufferException {
        RegisterRequest.CommonResult commonResult = new RegisterRequest.CommonResult();
        commonResult.setRet(parser.getInt("ret"));
        commonResult.setMsg(parser.getString("ret_msg"));
        return commonResult;
    }

    private final static String TAG = "AppManualUpdateRequest";
    
    @Override
    public VersionEntity parserFailResponse(PacketBuff parser) throws Exception {
        VersionEntity entity = new VersionEntity();
        if (parser != null) {
            // Each non-null row overwrites the same entity, so the last non-null row wins; a null
            // parser or a missing or empty list returns an entity with every field unset.
            ProtocolEntityArray array = parser.getEntityArray("version_list");
            if (array != null && array.length() > 0){
                for (int i = 0; i < array.length() ; i++) {
                    ProtocolEntity _entity = array.get(i);
                    if(_entity != null){
                    	// The number is read with getInt and widened into the long field, whereas
                    	// the automatic update request reads it with getLong.
                    	entity.setNewest_version_no(_entity.getInt("newest_version_no"));
                    	entity.setVersion_wording(_entity.getString("version_wording"));
                    	entity.setVersion_detail(_entity.getString("version_detail"));
                    	entity.setUpdate_url(_entity.getString("update_url"));
                    	
                    	LogUtils.d(TAG + ": %s", "获取版本号的数据:"+_entity.getInt("newest_version_no"));
                    	LogUtils.d(TAG + ": %s", "获取版本号的数据:"+_entity.getString("version_wording"));
                    	LogUtils.d(TAG + ": %s", "获取版本号的数据:"+_entity.getString("version_detail"));
                    	LogUtils.d(TAG + ": %s", "获取版本号的数据:"+_entity.getString("update_url"));
                    }
                }
            }
        }
        return entity;
    }

    /**
     * A type of its own, separate from the automatic request's VersionEntity: it has no code field
     * and adds a constructor that fills all four values.
     */
    public static class VersionEntity extends RegisterRequest.CommonResult {

        /**
         * 更新的版本代号
         */
        private long newest_version_no;

        /**
         * 更新的描述
         */
        private String version_wording;

        /**
         * 升级的详情
         */
        private String version_detail;

        /**
         * 更新的url
         */
        private String update_url;

        /**
         * Used by parserFailResponse; every field stays unset until the setters run.
         */
        public VersionEntity() {
        }

        /**
         * Takes the version number as an int and widens it to the long field.
         */
        public VersionEntity(int newest_version_no, String version_wording, String version_detail,
                             String update_url) {
            this.newest_version_no = newest_version_no;
            this.version_wording = version_wording;
            this.version_detail = version_detail;
            this.update_url = update_url;
        }

        public long getNewest_version_no() {
            return newest_version_no;
        }

        public void setNewest_version_no(long newest_version_no) {
            this.newest_version_no = newest_version_no;
        }

        public String getVersion_wording() {
            return version_wording;
        }

        public void setVersion_wording(String version_wording) {
            this.version_wording = version_wording;
        }

        public String getVersion_detail() {
            return version_detail;
        }

        public void setVersion_detail(String version_detail) {
            this.version_detail = version_detail;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public void setUpdate_url(String update_url) {
            this.update_url = update_url;
        }
    }

}
