/*
 * Puts a placeholder string from resources at the caret of an EditText, replacing any selection
 * and adding a space, then selects most of it so typing overwrites it.
 */
package com.cydenia.duojiao.unit;

import android.app.Activity;
import android.widget.EditText;

import com.cydenia.duojiao.R;

public class AtHelper {

	private Activity activity;
	private EditText editText;
	private String strDefaultAt = "";

	public AtHelper(Activity editorActivity, EditText editText) {
		activity = editorActivity;
		this.editText = editText;
		strDefaultAt = activity.getString(R.string.input_text_at);
	}


	public void insertAtTips() {
		int i = editText.getSelectionStart();
		int j = editText.getSelectionEnd();
		editText.getText().replace(i, j, strDefaultAt + " ");
		// Selection runs from one past the insertion point to its length, e.g. a 5-char string at
		// 10 gives 11 to 15, leaving out the first char and the space.
		editText.setSelection(i + 1, i + strDefaultAt.length());
	}

}
