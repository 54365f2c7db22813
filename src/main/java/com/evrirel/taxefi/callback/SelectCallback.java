/*
 * Delivers one choice made of a year, a month and a quarter together in a single call.
 */
package com.evrirel.taxefi.callback;

import com.evrirel.taxefi.model.response.MonthResponse;
import com.evrirel.taxefi.model.response.QuarterResponse;
import com.evrirel.taxefi.model.response.YearResponse;

public interface SelectCallback {
    void onSelect(YearResponse year, MonthResponse month, QuarterResponse quarter);
}
