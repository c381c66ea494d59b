/*
 * DTC operator: gives the route type "DTC" and its static route JSON raw resource.
 */
package com.dl.vw.vwdriverapp.busservice;

import com.dl.vw.vwdriverapp.R;

public class DTCBusService implements BusService {
    @Override
    public String getRouteType() {
        return "DTC";
    }

    @Override
    public int getStaticRouteJson() {
        return R.raw.routes_static_info_dtc;
    }
}
