/*
 * Asks command 0x1f2 for a download key for the file named by the last path segment of a URL and
 * returns the reply's download_key string.
 */
package com.pribelio.common.protocol;

import android.content.Context;
import android.text.TextUtils;

public class GetDownloadKeyRequest extends Request<String> {
    private static final String TAG = "GetDownloadKeyRequest";

    private String fileName;

    public GetDownloadKeyRequest(Context ctx, String url) {
        super(ctx);
        setCmdId(0x1f2);

        // A null or empty URL sends the name ERROR_URL instead of throwing.
        if(TextUtils.isEmpty(url))
        {
            fileName = "ERROR_URL";
        }
        else {
            String[] strArray = url.split("/");
            int count = strArray.length;

            if(count > 0)
            {
                fileName = strArray[count - 1];
            }
            else {
                fileName = "ERROR_URL";
            }
        }
    }

    @Override
    public int onPacket(PacketBuff in){
        // The user_id sent is a fixed string, not a value from the caller.
        in.putString("user_id", "sample_tourist");
        in.putString("file_name", fileName);
        return 0;
    }

    @Override
    public String parserResponse(PacketBuff out) throws ErrorResponse,
            InvalidProtocolBufferException {

        return out.getString("download_key");
    }
}
