/*
 * Static helpers for chat screens: a storage-mounted check, a short text preview of a message,
 * bitmap rescaling toward a target size, and dp-to-pixel conversion.
 */
package com.pribelio.usereasyhin.hx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 
 * @功能描述;聊天工具类
 */
public class ChatUtils 
{
	public static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	public static String getMessageDigest(EMMessage message, Context context)
	{
		String digest = "";
		
		switch (message.getType()) 
		{
			// 语音消息
			case VOICE:
			{
				digest = "[\u8bed\u97f3]";
				break;
			}
			// 图片消息
			case IMAGE:
			{
				digest = "[\u56fe\u7247]";
				break;
			}
			case TXT: 
			{ // 文本消息
				// A text message flagged with is_voice_call gives an empty preview, as do types
				// not listed.
				if (!message.getBooleanAttribute("is_voice_call", false)) 
				{
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = txtBody.getMessage();
				}
				break;
			}
			default:
			{
				digest = "";
				break;
			}
		} 
		
		return digest;
	}
	
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight)
	{
		// 对图片进行缩放处理  
        float scaleX = 1;
        float scaleY = 1;
        
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Both factors always come out equal, so the aspect ratio is kept. Portrait images fit the
        // height when shorter than maxHeight, otherwise the width. Landscape or square images fit
        // the width when narrower than maxWidth, otherwise the height. Example: 100x200 with
        // maxHeight 400 scales by 2 to 200x400; 300x200 with maxWidth 150 and maxHeight 100 scales
        // by 0.5 to 150x100.
        if (w < h) {
            if (h < maxHeight) {
                // 由于h < height, 所以 maxHeight / h > 1
                scaleY = ((float) maxHeight) / h;
                // w * (maxHeight / h)
                scaleX = (w * ((float) maxHeight / h)) / w;
            } else {
                scaleX = ((float) maxWidth) / w;
                scaleY = (h * ((float) maxWidth / w)) / h;
            }
        } else {
            if (w < maxWidth) {
                // 由于w < width, 所以 maxWidth / w > 1
                scaleX = ((float) maxWidth) / w;
                // h * (maxWidth / w)
                scaleY = (h * ((float) maxWidth / w)) / h;
            } else {
                scaleY = ((float) maxHeight) / h;
                scaleX = (w * ((float) maxHeight / h)) / w;
            }
        }  

		// 放大或缩小图片  
        Matrix matrix = new Matrix();  
        matrix.postScale(scaleX, scaleY);// 长和宽放大缩小的比例 
        
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		
		return bitmap;    
	}
	
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adds or subtracts one half before truncating, so results round half away from zero: 10
		// dp at density 1.5 gives 15, and -3 dp gives -5.
		return (int) (dp * density + 0.5f * (dp >= 0 ? 1 : -1));
	}
}
