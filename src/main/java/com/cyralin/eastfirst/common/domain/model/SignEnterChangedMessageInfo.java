/*
 * A MessageInfo whose click opens the task center. The eight-argument constructor passes the
 * literal "SignEnterChangedMessageInfo" as the third superclass argument and binds a
 * SignEnterChangedMessageEvent. That event's onClick starts TaskCenterActivity with a "from"
 * extra, plays a slide transition and reports the message id.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.domain.interactor.ContextClickHandler;
import com.cyralin.eastfirst.common.login.StatisticsReporter;
import com.toutiao.yangtse.R;

public class SignEnterChangedMessageInfo extends MessageInfo {
    /**
     * Binds no event itself; any click handler comes from the superclass constructor or a later
     * bindEvent call.
     */
    public SignEnterChangedMessageInfo() {
        super();
    }

    public SignEnterChangedMessageInfo(String id,
                                       int type,
                                       String publishTime,
                                       String source,
                                       boolean isValidate,
                                       String url,
                                       String imgsrc1,
                                       String imgsrc) {
        super(id, type, "SignEnterChangedMessageInfo", publishTime, source, isValidate, url, imgsrc1,
                imgsrc);
        bindEvent(new SignEnterChangedMessageEvent());
    }

    /**
     * Ignores its argument and always binds a fresh SignEnterChangedMessageEvent, so callers
     * cannot replace this message's click behaviour.
     */
    @Override
    public void bindEvent(ContextClickHandler event) {
        super.bindEvent(new SignEnterChangedMessageEvent());
    }

    class SignEnterChangedMessageEvent implements ContextClickHandler {

        @Override
        public boolean onClick(Context context) {
            // The cast requires an Activity context; any other Context throws ClassCastException
            // before the intent is built.
            Activity activity=(Activity) context;
            Intent intent = new Intent(context, TaskCenterActivity.class);
            intent.putExtra("from",  "hongbaoDialog");
            activity.startActivity(intent);
            // Comes right after startActivity so that the slide animation applies to that
            // transition.
            activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            // Reports the outer message's id, reached through SignEnterChangedMessageInfo.this,
            // with the literal string "null" as the second argument; onClick returns true whatever
            // the report does.
            new StatisticsReporter().reportSilently(SignEnterChangedMessageInfo.this.getId(), "null");
            return true;
        }
    }

}
