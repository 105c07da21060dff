/*
 * Static helpers that return resource ids, so callers need no phone or tablet branching of their
 * own. Each call reads the device flag afresh.
 */
package com.zenrador.fismobile.view;

import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

/**
 * Picks layout and frame ids from FisApplication.isPhone(): true gives the phone variants, false
 * the tablet ones.
 */
public class LayoutIds
{
    public static int getActivityLayout()
    {
        return FisApplication.isPhone() ? R.layout.activity_phone_layout : R.layout.activity_tablet_layout;
    }

    /**
     * Always returns the phone layout, whatever the device.
     */
    public static int getPhoneActivityLayout()
    {
        return R.layout.activity_phone_layout;
    }

    public static int getRegisterBaseLayout()
    {
        // On phones the register base reuses the general phone activity layout.
        return FisApplication.isPhone() ? R.layout.activity_phone_layout : R.layout.register_base_tablet_layout;
    }

    public static int getRightFrameId()
    {
        // On phones there is a single pane, so the right frame resolves to frame_left and content
        // meant for either pane lands in the same frame.
        return  FisApplication.isPhone() ? getLeftFrameId() : R.id.frame_right;
    }

    public static int getLeftFrameId()
    {
        return R.id.frame_left;
    }

    /**
     * Returns the same id as getLeftFrameId on every device.
     */
    public static int getDefaultFrameId()
    {
        return R.id.frame_left;
    }

    public static int getSecureLogonLayout()
    {
        return FisApplication.isPhone() ? R.layout.secure_logon_common : R.layout.signin_common_tablet;
    }

    public static int getSignInKeyLayout()
    {
        return FisApplication.isPhone() ? R.layout.signin_key : R.layout.signin_key_tablet;
    }

    public static int getSignInQuestionLayout()
    {
        return FisApplication.isPhone() ? R.layout.signin_question : R.layout.signin_question_tablet;
    }

    public static int getNewUserLayout()
    {
        return FisApplication.isPhone() ? R.layout.signin_new_user : R.layout.signin_new_user_tablet;
    }
}
