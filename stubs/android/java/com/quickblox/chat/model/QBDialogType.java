// Stand-in for the QuickBlox SDK: kinds of chat dialog; not the real SDK.
package com.quickblox.chat.model;

public enum QBDialogType {
    PUBLIC_GROUP,
    GROUP,
    PRIVATE
}
