package com.dalvevio.msp.commonsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import org.junit.Test;

public class RouteItemModelTest {

    /** A home icon's route arrives from the server as text, as a Gson map or as a fastjson object. */
    @Test
    public void routeIsReadInEveryFormTheServerSends() {
        String json = "{\"title\":\"t\",\"route\":{\"flag\":\"WEB\"}}";
        RouteItemModel fromGson = new Gson().fromJson(json, RouteItemModel.class);
        assertEquals("WEB", fromGson.getRoute().getFlag());

        RouteItemModel fromFastjson = com.alibaba.fastjson.JSON.parseObject(json, RouteItemModel.class);
        assertEquals("WEB", fromFastjson.getRoute().getFlag());

        RouteItemModel fromText = new RouteItemModel();
        fromText.setRoute("{\"flag\":\"NATIVE\"}");
        assertEquals("NATIVE", fromText.getRoute().getFlag());

        fromText.setRoute(42);
        assertNull(fromText.getRoute());
    }
}
