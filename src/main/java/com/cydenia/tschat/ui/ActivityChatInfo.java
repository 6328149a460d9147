/*
 * Shows a chat's details from the room_id and is_single extras. It first sets editability from
 * is_single, then requests the room info and fills the title and member names from the reply. The
 * server's is_group flag decides whether the title can be edited. Saving a non-blank title calls
 * setRoomTitle, and on success the screen returns the title as newTitle with RESULT_OK and closes.
 */
package com.cydenia.tschat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话资料：成员列表，群聊可以改名称；改名后返回 extra newTitle。extra：room_id、is_single
 */
public class ActivityChatInfo extends Activity implements View.OnClickListener {

    private int roomId;

    private ImageView iv_info_back;
    private EditText et_room_title;
    private TextView tv_save_title;
    private ListView lv_members;

    private List<String> members = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_info);
        // Defaults to 0 when the extra is missing.
        roomId = getIntent().getIntExtra("room_id", 0);

        iv_info_back = (ImageView) findViewById(R.id.iv_info_back);
        et_room_title = (EditText) findViewById(R.id.et_room_title);
        tv_save_title = (TextView) findViewById(R.id.tv_save_title);
        lv_members = (ListView) findViewById(R.id.lv_members);

        iv_info_back.setOnClickListener(this);
        tv_save_title.setOnClickListener(this);
        tv_save_title.setText("保存");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, members);
        lv_members.setAdapter(adapter);
        // Until the server answers, a missing is_single is treated as a single chat, so editing
        // starts off.
        showGroup(!getIntent().getBooleanExtra("is_single", true));

        TSChatManager.getRoomInfo(roomId, new ChatCoreResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                JSONObject data = (JSONObject) object;
                // The server's is_group value of 1 overrides the first guess from the extra.
                showGroup(data.optInt("is_group") == 1);
                et_room_title.setText(data.optString("title"));
                members.clear();
                JSONArray array = data.optJSONArray("members");
                // Each member adds its uname; a missing members array leaves the list empty.
                for (int i = 0; array != null && i < array.length(); i++) {
                    members.add(array.optJSONObject(i).optString("uname"));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object object) {
                // The failure object's text is shown as the error message.
                Toast.makeText(ActivityChatInfo.this, object.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 只有群聊能改名称 */
    private void showGroup(boolean group) {
        // The title field and the save button are enabled together, only for group chats.
        et_room_title.setEnabled(group);
        tv_save_title.setVisibility(group ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_info_back:
                finish();
                break;
            case R.id.tv_save_title:
                // The title is trimmed; a blank one only shows a toast and sends no request.
                final String title = et_room_title.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(this, "请输入群名称", Toast.LENGTH_SHORT).show();
                    break;
                }
                TSChatManager.setRoomTitle(roomId, title, new ChatCoreResponseHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        // After success the server's message is shown and the new title is
                        // returned to the caller; after failure the screen stays open.
                        Toast.makeText(ActivityChatInfo.this, object.toString(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("newTitle", title);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Object object) {
                        Toast.makeText(ActivityChatInfo.this, object.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }
}
