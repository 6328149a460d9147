/*
 * An empty PopupWindow subclass that adds no members of its own.
 */
package com.cydenia.duojiao.t4.android.popupwindow;

import android.widget.PopupWindow;

public class PopupWindowSoicax extends PopupWindow {

}
