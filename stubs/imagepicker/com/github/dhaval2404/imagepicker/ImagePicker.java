// Stand-in for com.github.dhaval2404:imagepicker's ImagePicker (served only by JitPack): just the
// result code and error reader that the app uses.
package com.github.dhaval2404.imagepicker;

import android.content.Intent;

public class ImagePicker {

    public static final int RESULT_ERROR = 64;

    public static String getError(Intent data) {
        String error = data != null ? data.getStringExtra("extra.error") : null;
        return error != null ? error : "Unknown Error";
    }
}
