// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.impl.customization;

import com.netease.nim.uikit.api.model.session.SessionCustomization;

/** Customization used for a one-to-one chat when the caller gives none: the defaults. */
public class DefaultP2PSessionCustomization extends SessionCustomization {
    private static final long serialVersionUID = 1L;
}
