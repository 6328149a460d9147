/*
 * Puts a topic placeholder from resources at the caret of an EditText and selects its inner text,
 * so the user can type the topic over it.
 */
package com.cydenia.duojiao.unit;

import android.app.Activity;
import android.widget.EditText;

import com.cydenia.duojiao.R;

public class TopicHelper {

	private Activity activity;
	private EditText editText;
	private String strDefaultTopic = "";

	/**
	 * Sets no EditText, so insertTopicTips needs an instance made with the two-argument
	 * constructor.
	 */
	public TopicHelper(Activity editorActivity) {
		this.activity = editorActivity;
		strDefaultTopic = this.activity.getString(R.string.input_text_topic);
	}

	public TopicHelper(Activity editorActivity, EditText editText) {
		activity = editorActivity;
		this.editText = editText;
		strDefaultTopic = activity.getString(R.string.input_text_topic);
	}

	public void insertTopicTips() {
		int i = editText.getSelectionStart();
		int j = editText.getSelectionEnd();
		editText.getText().replace(i, j, strDefaultTopic);
		// Selects all but the first and last chars of the inserted string, e.g. a 6-char string
		// inserted at 0 gives 1 to 5.
		editText.setSelection(i + 1, i + strDefaultTopic.length() - 1);
	}

}
