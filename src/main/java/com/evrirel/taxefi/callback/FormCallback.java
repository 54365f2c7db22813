/*
 * Form rows report image picks, file picks and typed values, each tagged with a slug and a
 * position.
 */
package com.evrirel.taxefi.callback;

import android.view.View;

public interface FormCallback {
    public void handleImageClick(View v, String slug, int pos);
    public void handleFileClick(View v, String slug, int pos);
    public void setInput(String key, String value, int pos);
}
