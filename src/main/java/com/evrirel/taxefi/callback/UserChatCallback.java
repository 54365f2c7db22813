/*
 * Reports a tap on one user chat and passes only its model.
 */
package com.evrirel.taxefi.callback;

import com.evrirel.taxefi.model.response.UserChat;

public interface UserChatCallback {
    public void onChatTap(UserChat model);
}
