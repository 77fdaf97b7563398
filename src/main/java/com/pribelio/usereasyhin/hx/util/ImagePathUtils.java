/*
 * Maps a remote image URL to a local file path in the SDK image directory, keeping the part after
 * the last slash; thumbnails get a th prefix.
 */
package com.pribelio.usereasyhin.hx.util;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

public class ImagePathUtils {

	
	public static String getImagePath(String remoteUrl){
		// With no slash, lastIndexOf gives -1 and the whole URL becomes the name.
		String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
		String path = PathUtil.getInstance().getImagePath()+"/" + imageName;
		EMLog.d("msg", "image path:" + path);
		return path;
		
	}
	
	public static String getThumbnailPath(String thumbRemoteUrl){
		String thumbImageName= thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
		String path = PathUtil.getInstance().getImagePath()+ "/" + "th" + thumbImageName;
		EMLog.d("msg", "thum image path:" + path);
		return path;
		
	}
	
	
}
