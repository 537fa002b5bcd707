/*
 * Listens to one RTM channel: text messages are handed to RtmMessageDispatcher marked as channel
 * messages, while every other callback, including member changes, attribute updates and image or
 * file messages, is only logged.
 */
package app.rtc.listener;

import android.util.Log;

import app.rtm.dispatch.RtmMessageDispatcher;

import com.google.gson.Gson;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.util.List;

/**
 * RTM频道事件监听
 */
public final class RtmChannelEventLogger implements RtmChannelListener {

    @Override
    public void onMemberCountUpdated(int memberCount) {
        Log.d("APP_RTC", "onMemberCountUpdated count=" + memberCount);
    }

    @Override
    public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        Log.d("APP_RTC", "onAttributesUpdate");
    }

    @Override
    public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
        // Passing true makes the dispatcher drop command types 9, 10, 24, 25, 26 and 27 when they
        // arrive through the channel.
        RtmMessageDispatcher.INSTANCE.dispatch(rtmMessage, true);
    }

    @Override
    public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
        Log.d("APP_RTC", "onImageMessageReceived");
    }

    @Override
    public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
        Log.d("APP_RTC", "onFileMessageReceived");
    }

    @Override
    public void onMemberJoined(RtmChannelMember rtmChannelMember) {
        // A new Gson instance serializes the member for each log line.
        Log.d("APP_RTC", "onMemberJoined " + new Gson().toJson(rtmChannelMember));
    }

    @Override
    public void onMemberLeft(RtmChannelMember rtmChannelMember) {
        Log.d("APP_RTC", "onMemberLeft " + new Gson().toJson(rtmChannelMember));
    }

}
