/*
 * Six-column grid of emoji characters; after initSmileView is given an input field, tapping a cell
 * inserts that character into the field. The adapter and the click handler index the same FACES
 * array, so a cell's position maps straight to its character.
 */
package com.cydenia.duojiao.thinksnsbase.activity.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

/**
 * 表情面板：点击一个表情插入到输入框的光标处
 */
public class ListFaceView extends GridView {

	/**
	 * Each entry is one displayed character, stored as UTF-16 surrogate pairs where needed.
	 */
	private static final String[] FACES = {
			"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE18",
			"\uD83D\uDE1C", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34",
			"\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83C\uDF39", "\u2764", "\uD83C\uDF89"};

	public ListFaceView(Context context) {
		this(context, null);
	}

	public ListFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(6);
		setGravity(Gravity.CENTER);
	}

	public void initSmileView(final EditText editText) {
		// The cells use the platform's simple list item layout and show each string as its text.
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, FACES));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Editable text = editText.getText();
				// getSelectionStart returns -1 when the field has no selection, so it is clamped
				// to 0 to insert at the start rather than fail; any selected text is kept, not
				// replaced.
				int start = Math.max(editText.getSelectionStart(), 0);
				text.insert(start, FACES[position]);
			}
		});
	}
}
