/*
 * Parses RTM text messages as JSON, filters some command types when they arrive through a channel,
 * and passes the "content" object to the matching registered handler together with the RTM holder
 * from RtcManager. Any parse or handler failure is printed and the message is dropped.
 */
package app.rtm.dispatch;

import android.text.TextUtils;

import app.rtc.handler.CommandHandler;

import com.calvatra.syncit.rtc.core.RtcManager;

import io.agora.rtm.RtmMessage;

import org.json.JSONObject;

/**
 * RTM消息分发处理中心
 */
public final class RtmMessageDispatcher {
    
    public static final RtmMessageDispatcher INSTANCE = new RtmMessageDispatcher();

    public final void dispatch(RtmMessage rtmMessage, boolean isChannelMsg) {
        if (null == rtmMessage) return;
        try {
            String text = rtmMessage.getText();
            if (!TextUtils.isEmpty(text)) {
                // getInt throws if "type" is missing or not numeric; the catch below swallows it.
                JSONObject jsonObject = new JSONObject(text);
                int type = jsonObject.getInt("type");
                // 这些类型的消息来自频道时不处理
                if (isChannelMsg && (type == 9 ||
                                type == 10 ||
                                type == 24 ||
                                type == 25 ||
                                type == 26 ||
                                type == 27)) {
                    return;
                }
                // For example {"type":22,"content":{}} from a channel passes the filter and
                // reaches MuteAllCommand.
                CommandHandler handler = RtmHandlerRegistry.INSTANCE.getHandler(type);
                if (handler != null){
                    JSONObject content = jsonObject.getJSONObject("content");
                    // Every handler receives the holder from the RtcManager singleton, not
                    // anything taken from the message.
                    if (null != content) handler.handle(RtcManager.Companion.getInstance().getRtmHolder(), content);
                }
            }
        }catch (Exception e) {
            // Exceptions, including those thrown inside a handler, are printed and not rethrown,
            // so a bad message never reaches the RTM callback thread.
            e.printStackTrace();
        }
    }

}
