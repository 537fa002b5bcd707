/*
 * Maps integer command types from RTM messages to CommandHandler instances. The shared static map
 * is filled lazily on the first getHandler call; the method is synchronized so concurrent first
 * calls do not both write into the plain HashMap.
 */
package app.rtm.dispatch;

import app.rtc.command.CloseCameraCommand;
import app.rtc.command.MuteAllCommand;
import app.rtc.command.MuteMemberCommand;
import app.rtc.command.MuteSelfCommand;
import app.rtc.command.OpenCameraCommand;
import app.rtc.command.OpenVideoPageCommand;
import app.rtc.command.ReleaseControlCommand;
import app.rtc.command.UnmuteAllCommand;
import app.rtc.command.UnmuteMemberCommand;
import app.rtc.command.UnmuteSelfCommand;

import app.rtc.handler.CommandHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * RTM指令注册 单例
 */
public final class RtmHandlerRegistry {

    public static final RtmHandlerRegistry INSTANCE = new RtmHandlerRegistry();

    // 所有需要处理的指令放到这个map当中
    public static final Map<Integer, CommandHandler> handlers = new HashMap<>();

    /**
     * 获取指令处理器，首次调用时注册所有指令
     */
    public final synchronized CommandHandler getHandler(int cmdType) {
        Map<Integer, CommandHandler> handlers = RtmHandlerRegistry.handlers;
        // Registration runs whenever the map is empty, which with no removals here means only on
        // the first call.
        if (null == handlers || handlers.isEmpty()) {
            // Keys are the "type" values carried in RTM message JSON, e.g. type 22 maps to
            // MuteAllCommand.
            handlers.put(6, new ReleaseControlCommand());
            handlers.put(9, new MuteSelfCommand());
            handlers.put(10, new UnmuteSelfCommand());
            handlers.put(22, new MuteAllCommand());
            handlers.put(23, new UnmuteAllCommand());
            handlers.put(24, new MuteMemberCommand());
            handlers.put(25, new UnmuteMemberCommand());
            handlers.put(26, new OpenCameraCommand());
            handlers.put(27, new CloseCameraCommand());
            handlers.put(34, new OpenVideoPageCommand());
        }
        // Unregistered types, e.g. 7, return null, which the dispatcher treats as nothing to do.
        return handlers.get(cmdType);
    }

}
