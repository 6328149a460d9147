/*
 * Maps a file name's extension to the drawable id of an icon for that kind of file, falling back
 * to a generic attachment icon when nothing matches.
 */
package com.cydenia.duojiao.unit;

import com.cydenia.duojiao.R;

public class TypeNameUtil {
	public static int getDomLoadImg(String type) {
		// Takes the text after the last dot; with no dot, lastIndexOf gives -1, so the whole
		// string is compared. Matching is case-sensitive, so "a.PDF" yields the attachment icon.
		String endName = type.substring(type.lastIndexOf('.') + 1, type.length());

		if (endName.equals("pdf")) {
			return R.drawable.pdf_48;
		} else if (endName.equals("doc") || (endName.equals("docx"))) {
			return R.drawable.word_48;
		} else if (endName.equals("xls") || (endName.equals("xlsx"))) {
			return R.drawable.excel_48;
		}

		else if (endName.equals("ppt") || (endName.equals("pptx"))) {
			return R.drawable.ppt_48;

		} else if (endName.equals("png")) {
			return R.drawable.png_48;
		} else if (endName.equals("jpg")) {
			return R.drawable.jpg_48;
		} else if (endName.equals("gif")) {
			return R.drawable.gif_48;
		} else if (endName.equals("txt")) {
			return R.drawable.txt_48;
		} else if (endName.equals("zip") || endName.equals("rar")) {
			return R.drawable.zip_48;
		} else {
			return R.drawable.attach;
		}
	}
}
