package com.cydenia.tschat.listener;

/**popupwindow相关点击事件*/
public interface OnPopupWindowClickListener {
    //点击第一个按钮
    void firstButtonClick();
    //点击第二个按钮
    void secondButtonClick();
}
