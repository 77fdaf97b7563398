/*
 * Request with command id 358 that sends a user id and a list of config file names with their MD5
 * values, then parses a ConfigFile list back from the reply. Each returned entry carries the
 * file's MD5, name, download URL and update state. Callers set the user id and list before
 * packing; onPacket writes them and parserResponse reads the config_list array.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.ConfigFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新设置配置
 */
public class UpdateConfigRequest extends Request<List<ConfigFile>> {


    private String mUserId;
    private List<ConfigFile> mConfigList = new ArrayList<ConfigFile>();

    public UpdateConfigRequest(Context context) {
        super(context);
        setCmdId(358);
    }

    public void setUserId(String aUserId) {
        mUserId = aUserId;
    }

    public void setConfigList(List<ConfigFile> aConfigList) {
        // A null or empty list is ignored and the previous list stays. The initial list is empty,
        // which packs an empty config_list array.
        if(aConfigList != null && aConfigList.size()>0) mConfigList = aConfigList;
    }

    @Override
    public int onPacket(PacketBuff buff) {
        buff.putString("user_id", mUserId);

        KVSetWrapper entity_array = (KVSetWrapper) buff.creatEmptyEntityArray();
        for(ConfigFile config : mConfigList) {
            // Each row is created by the array itself, filled, and then added back with put.
            KVRowWrapper wrapper = (KVRowWrapper) entity_array.createEmptyProtocolEntity();
            wrapper.putString("file_name", config.getFileName());
            wrapper.putString("file_md5", config.getMd5());
            entity_array.put(wrapper);
        }
        buff.putEntityArray("config_list", entity_array);
        return 0;
    }

    @Override
    public List<ConfigFile> parserResponse(PacketBuff buff) throws ErrorResponse, InvalidProtocolBufferException {
        ProtocolEntityArray entityArray = buff.getEntityArray("config_list");
        List<ConfigFile> resultList = new ArrayList<ConfigFile>(entityArray.length());
        int len = entityArray.length();
        for(int i=0;i<len;i++) {
            ProtocolEntity  entity = entityArray.get(i);
            ConfigFile cf = new ConfigFile();
            String fileMd5 = entity.getString("file_md5");
            cf.setMd5(fileMd5);
            cf.setFileName(entity.getString("file_name"));
            String fileUrl = entity.getString("file_url");
            cf.setDownloadUrl(fileUrl);
            // need_update is passed through to setUpdateState unchanged.
            int needUpdate  = entity.getInt("need_update");
            cf.setUpdateState(needUpdate);
            resultList.add(cf);

        }
        return resultList;
    }
}
