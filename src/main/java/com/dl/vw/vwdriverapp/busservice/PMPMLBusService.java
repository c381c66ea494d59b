/*
 * PMPML operator: gives the route type "PMPML" and its static route JSON raw resource.
 */
package com.dl.vw.vwdriverapp.busservice;

import com.dl.vw.vwdriverapp.R;

public class PMPMLBusService implements BusService {
    @Override
    public String getRouteType() {
        return "PMPML";
    }

    @Override
    public int getStaticRouteJson() {
        return R.raw.routes_static_info_pmpml;
    }
}
