/*
 * Lets the user pick one of two sex values, 男 or 女, and returns the choice to the calling activity
 * as the "input" extra with RESULT_OK. initView shows the check mark that matches the cached
 * current user. initListener wires the two rows and the two save controls: the rows update the sex
 * field and swap the check marks, and both save controls return that field and finish. Nothing is
 * stored or sent from here, so the caller decides what to do with the returned value.
 */
package com.cydenia.duojiao.t4.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.model.ModelUser;

public class ActivityChangeSex extends ThinksnsAbscractActivity{

    private RelativeLayout sex_woman_rel,sex_man_rel;
    private ImageView sex_man_img,sex_woman_img;
    private Button btn_save;
    /**
     * Only a row tap sets this; it is not seeded from the user, so saving before any tap returns
     * an empty string even though the current value is shown checked.
     */
    private String sex="";
    /**
     * Snapshot of the signed-in user taken when the activity object is built; it is read only in
     * initView to choose the initial check mark.
     */
    ModelUser user = Thinksns.getMy();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_sex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(ActivityChangeSex.this,"性别");
        initIntentData();
        initView();
        initListener();
        initData();

    }

    private void initIntentData() {

    }

    @Override
    protected void initView() {
        super.initView();
        // The title bar's right-hand text acts as a second save control, so it is made visible
        // here.
        if (iv_title_right_txt != null) {
            iv_title_right_txt.setVisibility(View.VISIBLE);
        }
        sex_man_img=(ImageView) findViewById(R.id.sex_man_img);
        sex_woman_img=(ImageView) findViewById(R.id.sex_woman_img);
        sex_woman_rel=(RelativeLayout) findViewById(R.id.sex_woman_rel);
        sex_man_rel=(RelativeLayout) findViewById(R.id.sex_man_rel);
        btn_save=(Button) findViewById(R.id.btn_save);
        // Any non-empty value other than 男 checks the 女 row. An empty value leaves both images as
        // the layout defines them.
        if(!TextUtils.isEmpty(user.getSex())){
            if(user.getSex().equals("男")){
                sex_man_img.setVisibility(View.VISIBLE);
                sex_woman_img.setVisibility(View.GONE);
            }else{
                sex_woman_img.setVisibility(View.VISIBLE);
                sex_man_img.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both save paths build the same result, so the title-bar text and the button behave
        // identically.
        iv_title_right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("input", sex.trim());
                ActivityChangeSex.this.setResult(RESULT_OK, intent);
                ActivityChangeSex.this.finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("input", sex.trim());
                ActivityChangeSex.this.setResult(RESULT_OK, intent);
                ActivityChangeSex.this.finish();
            }
        });
        // Each row tap records its value and keeps exactly one of the two check marks visible.
        sex_man_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex="男";
                sex_woman_img.setVisibility(View.GONE);
                sex_man_img.setVisibility(View.VISIBLE);
            }
        });
        sex_woman_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex="女";
                sex_woman_img.setVisibility(View.VISIBLE);
                sex_man_img.setVisibility(View.GONE);
            }
        });
    }

    private void initData() {

    }

    @Override
    public String getTitleCenter() {
        return null;
    }
}
