/*
 * Runs list commands posted to the adapter's handler: it either rebuilds the adapter's message
 * array from the conversation or moves the list view's selection. Reloading writes
 * adapter.messages, so a later scroll command uses the length from the latest reload.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

/**
 * 功能 Handler
 */
class MessageListHandler extends Handler {

    final MessageAdapter adapter;

    /**
     * A Handler built without a Looper argument is bound to the thread that constructs it, so
     * messages are handled on that thread.
     */
    MessageListHandler(MessageAdapter adapter) {
        this.adapter = adapter;
    }
    //                刷新列表  滚动列表
//    滚动到指定的位置
    @Override
    public void handleMessage(Message msg) {
        // what selects the action: 0 reloads from the conversation, 1 jumps to the last row if
        // there are messages, 2 jumps to msg.arg1, and other codes are ignored.
        switch (msg.what) {
//            刷新列表
            case 0:
                reloadMessages();
                break;
//            滚动列表
            case 1:
//                滚动到指定的位置
                if (adapter.messages.length > 0) {
                    adapter.listView.setSelection(adapter.messages.length);
                }
                break;
            case 2:
                // arg1 carries the target row, and it is passed to setSelection without any range
                // check here.
                int position = msg.arg1;
                adapter.listView.setSelection(position);
                break;
            default:
                break;
        }
    }

    //重新加载信息
    private void reloadMessages() {
        // Text messages whose body equals one of the two greeting strings are removed from msgs.
        // The index steps back after each removal so the element that slides into slot i is also
        // checked.
        List<EMMessage> msgs = adapter.conversation.getAllMessages();
        String[] welocmes = { "欢迎使用环信移动客服", "您好，有什么可以帮助您的吗？" };
        //               从消息列表中去除欢迎信息
        for (int i = 0; i < msgs.size(); i++) {
            EMMessage msg = msgs.get(i);
            if(msg.getType()==EMMessage.Type.TXT) {
                TextMessageBody txtBody = (TextMessageBody) msg.getBody();
                String message = txtBody.getMessage();
                for (int j = 0; j < welocmes.length; j++) {
                    if (message.equals(welocmes[j])) {
                        msgs.remove(msg);
                        i--;
                    }
                }
            }
        }
        // The array is sized by a fresh getAllMessages() call, and adapter.messages is replaced as
        // a whole rather than updated in place.
        adapter.messages = adapter.conversation.getAllMessages().toArray(new EMMessage[adapter.conversation.getAllMessages().size()]);

//      加载消息
        for (int i = 0; i < adapter.messages.length; i++) {
            // getMessage is called once for each index from 0 to length minus 1.
            adapter.conversation.getMessage(i);
        }
        adapter.notifyDataSetChanged();
    }
}
