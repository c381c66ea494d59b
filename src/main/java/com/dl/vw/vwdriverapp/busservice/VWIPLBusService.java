/*
 * VWIPL operator: gives the route type "VWIPL" and its static route JSON raw resource.
 */
package com.dl.vw.vwdriverapp.busservice;

import com.dl.vw.vwdriverapp.R;

public class VWIPLBusService implements BusService {
    @Override
    public String getRouteType() {
        return "VWIPL";
    }

    @Override
    public int getStaticRouteJson() {
        return R.raw.routes_static_info_vwipl;
    }
}
