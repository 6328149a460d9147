/*
 * Subclass of the chat library's ActivityChatInfo that adds no members.
 */
package com.cydenia.duojiao.t4.android.chat;

import com.cydenia.tschat.ui.ActivityChatInfo;

public class ActivityChatInfoNew extends ActivityChatInfo{
}
