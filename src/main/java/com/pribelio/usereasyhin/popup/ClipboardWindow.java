/*
 * Offers a one-tap copy popup for a TextView. attachLongClick makes the view long-clickable. A
 * long press stores the view's current text and centers this window over it. A tap on the window's
 * text puts the stored text on the system clipboard as plain text, closes the window and shows a
 * short toast. A tap elsewhere in the content only closes the window.
 */
package com.pribelio.usereasyhin.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.utils.ToastUtil;

/**
 * 长按文本弹出复制窗口，点击后将文本复制到剪贴板
 */
public class ClipboardWindow extends BasePopupWindow {

	private ClipboardManager clipboardManager;
	private String copiedText;
	
	public ClipboardWindow(Context context) {
		super(context);
		// Makes the popup receive touches that fall outside its bounds.
		setOutsideTouchable(true);
	}
	
	@Override
	protected View createContentView() {
		View contentView = null;
		// Without a context, no view is inflated and null is returned.
		if(getContext() != null){
			contentView = View.inflate(getContext(), R.layout.window_copy, null);
			TextView textView = (TextView) contentView.findViewById(R.id.text);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCopyClick(v);
				}
			});
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRootClick(v);
				}
			});
		}
		return contentView;
	}

	final void onCopyClick(View v){
		if(v instanceof TextView){
			// The clipboard service is looked up on the first copy and reused after that.
			if(clipboardManager == null)
				clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the text captured at long-press time, not the TextView's current text. The
			// clip label is the class's simple name.
			ClipData data = ClipData.newPlainText(ClipboardWindow.class.getSimpleName(), copiedText);
			clipboardManager.setPrimaryClip(data);
			dismissWindow();
			ToastUtil.showShort("已复制");
		}
	}
	
	private void onRootClick(View v){
		dismissWindow();
	}
	
	final boolean onLongClick(TextView t, View v){
		// The text is captured here, so later edits to t do not change what gets copied.
		copiedText = t.getText().toString();
		showAtLocation(t, Gravity.CENTER, 0 ,0);
		// Returning true marks the long press as handled by this listener.
		return true;
	}

	public void attachLongClick(final TextView t){
		// A null view is ignored and nothing is attached.
		if(t != null){
			t.setLongClickable(true);
			t.setOnLongClickListener(new View.OnLongClickListener() {
	
				@Override
				public boolean onLongClick(View v) {
					return ClipboardWindow.this.onLongClick(t, v);
				}
			});
		}
	}
	
	
}
