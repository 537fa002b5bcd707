package com.dalvevio.msp.commonservice.appparameter.bean;

import java.util.List;

/**
 * The robot window's micro apps.
 */
public class RobotMicroResp {
    private List<RobotMicroApp> list;

    public List<RobotMicroApp> getList() {
        return list;
    }

    public void setList(List<RobotMicroApp> list) {
        this.list = list;
    }
}
