/*
 * VWITS operator: gives the route type "VWITS" and its static route JSON raw resource.
 */
package com.dl.vw.vwdriverapp.busservice;

import com.dl.vw.vwdriverapp.R;

public class VWITSBusService implements BusService {
    @Override
    public String getRouteType() {
        return "VWITS";
    }

    @Override
    public int getStaticRouteJson() {
        return R.raw.routes_static_info_vwits;
    }
}
