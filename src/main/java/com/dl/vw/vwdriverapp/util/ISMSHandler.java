/*
 * Contract for sending the breakdown SMS for a breakdown record.
 */
package com.dl.vw.vwdriverapp.util;

import com.dl.vw.vwdriverapp.model.BreakdownDetail;

public interface ISMSHandler {
    void sendBreakDownSMS(BreakdownHandler breakdownHandler, BreakdownDetail responseDetail);
}
