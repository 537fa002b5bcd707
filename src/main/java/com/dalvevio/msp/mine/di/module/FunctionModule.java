/*
 * Static provider methods for the two factories in this package. One supplies an empty mutable
 * ArrayList, the other an adapter wrapping whatever list it is given.
 */
package com.dalvevio.msp.mine.di.module;

import com.dalvevio.msp.mine.mvp.model.entity.FunctionModel;
import com.dalvevio.msp.mine.mvp.ui.adapter.FunctionAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FunctionModule {
    static List<FunctionModel> newFunctionList() {
        return new ArrayList<>();
    }

    static FunctionAdapter newFunctionAdapter(List<FunctionModel> functions) {
        return new FunctionAdapter(functions);
    }
}
