/*
 * Receives the robot micro-app list from AppParameterService.queryRobotMicroApps; onFailure
 * carries no error detail.
 */
package com.dalvevio.msp.commonservice.appparameter.service;

import com.dalvevio.msp.commonservice.appparameter.bean.RobotMicroApp;

import java.util.List;

public interface RobotMicroAppListener {

    void onSuccess(List<RobotMicroApp> robotMicroApps);

    void onFailure();
}
