/*
 * A started service that opens a WebSocket to a URI built from the user's job number, device id
 * and branch code, and reports device and agent details over it. init builds the report DTO once
 * and starts the connection. When the socket opens, the DTO is sent and a timer resends it every 5
 * seconds with a fresh modified time and the current static url. Incoming messages that do not
 * contain "MAP:ONLINE" are posted on EventBus2 with code 10028. A code 10007 event carrying true
 * reconnects a closed socket. onDestroy cancels the timer and closes the socket.
 */
package com.dalvevio.msp.commonsdk.websocket;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.DeviceUtils;
import com.dalvevio.msp.commonsdk.model.WebSocketAgentDTO;
import com.dalvevio.msp.commonsdk.model.WebSocketAppDTO;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.calvatra.arms.base.BaseService;
import com.calvatra.arms.integration.EventBus2;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import logging.core.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 远程协助服务 <br/>
 */
public class RemoteAssistanceService extends BaseService {

  private UserInfoService userInfoService;
  private AssistanceWebSocketClient webSocketClient;
  private Timer timer;
  // 当前地址
  public static String url = "";
  // 信息
  private WebSocketAppDTO appDto;

  /**
   * One instance for the service's lifetime; a java.util.Timer accepts a given TimerTask only
   * once, so it is scheduled on the first open only. While the socket is not open the timer keeps
   * running but sends nothing.
   */
  private final TimerTask heartbeatTask =
      new TimerTask() {
        @Override
        public void run() {
          if (webSocketClient != null && webSocketClient.isOpen()) {
            try {
              String message = buildHeartbeat();
              Logger.d("心跳包");
              webSocketClient.send(message);
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
      };

  /** 启动服务 */
  public static void start(Context context) {
    Intent intent = new Intent(context, RemoteAssistanceService.class);
    context.startService(intent);
  }

  /** 关闭服务 */
  public static void stop(Context context) {
    Intent intent = new Intent(context, RemoteAssistanceService.class);
    context.stopService(intent);
  }

  @Override
  public void init() {
    userInfoService = RouteManager.getInstance().getUserInfoService();
    appDto = buildAppDto();
    // 与后台建立websocket连接
    connect(
        userInfoService.getUserInfo().getJobNo(),
        DeviceUtils.getDeviceUniqueId(this),
        userInfoService.getUserInfo().getBranchCom());
  }

  /**
   * Built once; later only modifiedTime and URL change, so token, network type and agent fields
   * keep their values from service start.
   */
  private WebSocketAppDTO buildAppDto() {
    UserInfo userInfo = userInfoService.getUserInfo();

    WebSocketAgentDTO agentDto = new WebSocketAgentDTO();
    agentDto.setManageComCode(userInfo.getBranchCom());
    agentDto.setManageComName(userInfo.getBranchComName());
    agentDto.setAgentCode(userInfo.getJobNo());
    agentDto.setAgentName(userInfo.getName());
    agentDto.setSex(userInfo.getSex());
    agentDto.setCardType(userInfo.getCardType());
    agentDto.setCarNo(userInfo.getCardNo());
    agentDto.setMobile(userInfo.getPhoneNo());
    agentDto.setHeadUrl(userInfo.getHeadUrl());
    agentDto.setUserType(userInfo.getUserType());
    agentDto.setBranchType(userInfo.getBranchType());
    agentDto.setAgentgroup(userInfo.getAgentgroup());

    WebSocketAppDTO appDto = new WebSocketAppDTO();
    appDto.setToken(userInfoService.getLoginToken());
    appDto.setDeviceBrand(DeviceUtils.getBrand());
    appDto.setDeviceName(DeviceUtils.getModel());
    appDto.setDeviceId(DeviceUtils.getDeviceUniqueId(this));
    appDto.setOperator(DeviceUtils.getOperatorName(this));
    appDto.setOperatorCode(DeviceUtils.getSimOperator(this));
    appDto.setNetworkType(DeviceUtils.getNetworkType(this));
    appDto.setSystemType("android");
    appDto.setSystemVersion(DeviceUtils.getOsVersion());
    appDto.setAppVersion(com.blankj.utilcode.util.AppUtils.getAppVersionName());
    appDto.setManufacturer(DeviceUtils.getManufacturer());
    appDto.setScreenResolution(DeviceUtils.getScreenResolution(this));
    appDto.setURL(url);
    appDto.setCreateTime(currentTime());
    appDto.setModifiedTime(currentTime());
    appDto.setAgentInfo(agentDto);

    return appDto;
  }

  /**
   * Changes the shared DTO and serializes all of it, so each heartbeat has the same fields as the
   * first message.
   */
  private String buildHeartbeat() {
    appDto.setModifiedTime(currentTime());
    appDto.setURL(url);
    Logger.d("当前url：%s", url);
    return GsonUtils.toJson(appDto);
  }

  private String currentTime() {
    // A new formatter per call, since SimpleDateFormat instances are not thread-safe and this runs
    // on the timer thread too; 24-hour clock, second precision, device time zone.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return formatter.format(new Date(System.currentTimeMillis()));
  }

  private void connect(String jobNo, String macid, String manageComCode) {
    // No separator is added before jobNo, so the configured base supplies it; URI.create throws
    // IllegalArgumentException on characters such as spaces in any part, and that escapes init.
    URI uri =
        URI.create(
            RouteManager.getInstance().getAppConfigService().getAppConfig().getDcWebSocketBaseUri()
                + jobNo
                + "/"
                + macid
                + "/"
                + manageComCode);
    webSocketClient =
        new AssistanceWebSocketClient(uri) {
          @Override
          public void onOpen(ServerHandshake handshakedata) {
            Logger.d("连接成功");
            // The full DTO is the first message on every open, including after a reconnect.
            sendMessage(GsonUtils.toJson(appDto));
            // 定时发送心跳
            if (timer == null) {
              timer = new Timer();
              timer.schedule(heartbeatTask, 5000, 5000);
            }
          }

          @Override
          public void onMessage(String msg) {
            Logger.d("接收消息：%s", msg);
            // A substring match: any message containing that text is dropped, and every other one
            // is forwarded unchanged.
            if (!msg.contains("MAP:ONLINE")) {
              EventBus2.getInstance().post(new EventMessage(10028, msg));
            }
          }

          @Override
          public void onClose(int code, String reason, boolean remote) {
            Logger.d("连接中断：[" + code + "]" + reason);
          }

          @Override
          public void onError(Exception ex) {
            ex.printStackTrace();
          }
        };

    connectInBackground();
  }

  private void connectInBackground() {
    if (webSocketClient != null) {
      new Thread(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    webSocketClient.connect();
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  }
                }
              })
          .start();
    }
  }

  /**
   * reconnect closes and resets the old connection before connecting again, which can wait on the
   * old connection's threads, so it runs on its own thread rather than the main thread that
   * delivers the event.
   */
  private void reconnectInBackground() {
    if (webSocketClient != null) {
      new Thread(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    webSocketClient.reconnect();
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  }
                }
              })
          .start();
    }
  }

  /**
   * When the socket is not open the message is dropped without notice.
   */
  private void sendMessage(String msg) {
    if (webSocketClient != null && webSocketClient.isOpen()) {
      try {
        webSocketClient.send(msg);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNetWorkEvent(EventMessage message) {
    // 网络切换
    if (message.getCode() == 10007) {
      // Data must be a Boolean: another type throws ClassCastException and null throws on
      // unboxing. Only a closed socket is reconnected; one still connecting or open is left alone.
      if ((Boolean) message.getData()) {
        if (webSocketClient != null && webSocketClient.isClosed()) {
          reconnectInBackground();
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // 停止心跳定时器
      if (timer != null) {
        // Stops future heartbeats; a run already in progress still finishes.
        timer.cancel();
      }

      // 断开socket连接
      if (webSocketClient != null) {
        webSocketClient.close();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      // Nulled even if close threw, so the null checks in the heartbeat, sendMessage and
      // onNetWorkEvent skip any later call.
      timer = null;
      webSocketClient = null;
    }
  }
}
