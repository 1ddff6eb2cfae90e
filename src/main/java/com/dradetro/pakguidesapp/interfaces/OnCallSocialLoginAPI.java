/*
 * Declares one callback carrying a social account's id, name, email, picture URL and type.
 */
package com.dradetro.pakguidesapp.interfaces;

import android.content.Context;

public interface OnCallSocialLoginAPI {
    void callSocialLogin(Context context, String social_id, String social_fullname, String social_email, String social_pic_url, String social_type);
}
