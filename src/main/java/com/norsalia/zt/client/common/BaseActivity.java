/*
 * Base screen for layouts with a title bar: a subclass sets the click listener, calls initBaseView
 * after setting its content view, and only then uses setTitleText or showLeftImg, which touch the
 * views found there.
 */
package com.norsalia.zt.client.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norsalia.zt.client.main.R;

/**
 * 带标题栏（layout/title_bar）的界面基类
 */
public class BaseActivity extends Activity {

    private View.OnClickListener clickListener;
    private TextView titleLeftImg;
    private TextView titleText;

    /**
     * 标题栏左边返回按钮的点击监听，initBaseView 时设置
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void initBaseView() {
        titleLeftImg = (TextView) findViewById(R.id.title_left_img);
        titleText = (TextView) findViewById(R.id.title_text);
        // The listener is read once here, so a later setClickListener call does not reach the
        // button.
        titleLeftImg.setOnClickListener(clickListener);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void showLeftImg(int resId) {
        titleLeftImg.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        titleLeftImg.setVisibility(View.VISIBLE);
    }
}
