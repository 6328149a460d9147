/*
 * Callbacks for group chat management: renaming the room, clearing history or leaving by room id,
 * and adding or removing members.
 */
package com.cydenia.tschat.listener;

import com.cydenia.tschat.bean.ModelUser;

import java.util.List;

public interface ChatMembersInter {
     void changeRoomTitle(String title);
     void clearChatHistory(int roomId);
     void exitGroupChat(int roomId);
     void addMember(List<ModelUser> modelUsers);
     void deleteMember(ModelUser modelUser) ;
}
