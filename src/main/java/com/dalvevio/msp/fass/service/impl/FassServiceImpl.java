/*
 * Implements the fass service with an init that does nothing.
 */
package com.dalvevio.msp.fass.service.impl;

import android.content.Context;

import com.dalvevio.msp.commonservice.fass.FassService;

public class FassServiceImpl implements FassService{
    @Override
    public void init(Context context){

    }
}
