/*
 * Clickable text span that shows its text without an underline and, when tapped, opens
 * AgreementActivity with a "type" extra chosen from the span's title.
 */
package com.vellafen.wupin.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vellafen.wupin.activity.AgreementActivity;
import com.vellafen.wupin.utils.LogUtil;

public class SpanClickable extends ClickableSpan {

    private String title;
    private String url;
    private Context context;
    public SpanClickable(Context context,String title, String url) {
        this.title = title;
        this.url = url;
        this.context = context;
    }

    /**
     * Skipping super leaves out ClickableSpan's default link styling, so besides the missing
     * underline the text keeps the paint's normal colour.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);//去掉下划线
    }

    @Override
    public void onClick(View view) {
        LogUtil.d("SpanClickable", "title: " + title);
        Intent intent = new Intent(context, AgreementActivity.class);
        // title must be non-null here; a title containing 协议 selects type "1", and any other title
        // selects "2".
        if (title.contains("协议")) {
            intent.putExtra("type","1");
        }else{
            intent.putExtra("type","2");
        }
        context.startActivity(intent);
    }

    private void toServerAccord() {
    }

    private void toPrivatePolicy() {
    }
}
