/*
 * Full-screen host for TUnionContainerView that reads a URL, adzone id and back URL from the
 * launching Intent. It shows the page with a title bar, progress bar, error view and toolbar.
 * onCreate wires up a TUnionContainerViewClient whose callbacks toggle the error view, set the
 * title and icon, drive the progress bar and update the toolbar when a page finishes. Toolbar
 * buttons are bound lazily in updateToolbar and call the container's back, forward and reload
 * methods. Login results arriving in onActivityResult are passed on to the container.
 */
package com.telnenor.tunion.sdk.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenor.tunion.sdk.R;
import com.telnenor.tunion.sdk.container.widget.TUnionContainerViewClient;

/**
 * 独立打开Webview页面窗口类，一般不需要自己调用
 */
public class TUnionWebviewActivity extends Activity{

    private TUnionContainerView containerView;

    private ImageView titleIcon;
    /**
     * Loaded once from assets by bindIconFont and reused for every toolbar button.
     */
    private Typeface iconTypeface;

    /**
     * The toolbar views are bound on the first updateToolbar call, so they are null until then.
     */
    private TextView backButton;
    private TextView forwardButton;
    private TextView refreshButton;
    private TextView closeButton;

    private RelativeLayout errorView;
    private Button errorRefreshButton;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telnenor_tunion_webview_activity);

        titleIcon = (ImageView) findViewById(R.id.telnenor_tunion_webview_title_bar_icon);
        final TextView titleView = (TextView) findViewById(R.id.telnenor_tunion_webview_title_bar_title);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.telnenor_tunion_webview_activity_progress);
        errorView = (RelativeLayout) findViewById(R.id.telnenor_tunion_webview_activity_errorview);
        errorRefreshButton = (Button) findViewById(R.id.telnenor_tunion_webview_activity_errorview_refresh);
        // The layout must declare a TUnionContainerView with this id. It is built through the
        // AttributeSet constructor, which initializes it because this Activity is its context.
        containerView = (TUnionContainerView) findViewById(R.id.telnenor_tunion_webview_activity_containerview);
        containerView.setContainerViewClient(new TUnionContainerViewClient() {

            @Override
            public void onPageStarted() {
                super.onPageStarted();
                // Each new page start hides an error view left over from the previous failure.
                if (errorView != null) {
                    if (errorView.getVisibility() == View.VISIBLE) {
                        errorView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description) {
                super.onReceivedError(errorCode, description);
                // The error view stays visible until the next onPageStarted, which also follows a
                // reload from its refresh button.
                if (errorView != null) {
                    if (errorView.getVisibility() == View.GONE) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
                if(titleView != null) {
                    titleView.setText("页面出错啦～");
                }
            }
            @Override
            public void onReceivedTitle(String title) {
                // Reached through the container's wrapper, which disables pull-to-refresh before
                // forwarding the title here.
                if(titleView != null){
                    titleView.setText(title);
                }
            }
            @Override
            public void onReceivedIconId(int resid) {
                super.onReceivedIconId(resid);
                if(titleIcon != null){
                    titleIcon.setImageResource(resid);
                }
            }
            @Override
            public void onProgressChanged(int newProgress) {
                Log.e("-------------", newProgress+"");
                // The bar reappears on every progress report and hides once progress reaches 100;
                // for example, 30 shows it at 30 and 100 hides it again.
                if(progressBar != null){
                    if(progressBar.getVisibility() == View.GONE){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                    if(newProgress >= 100){
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onPageFinished() {
                // Recolors back and forward after navigation has changed the history.
                updateToolbar();
            }
        });

        errorRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(v);
            }
        });

        // Extras that are absent arrive as null and are passed on as is. The load starts before
        // the adzone id and back URL reach the web view client.
        containerView.loadUrl(getIntent().getStringExtra("intent_url"));
        containerView.setAdzoneId(getIntent().getStringExtra("intent_adzoneId"));
        containerView.setBackUrl(getIntent().getStringExtra("intent_backUrl"));


        // The first call binds the toolbar buttons and colors back and forward from the current
        // history.
        updateToolbar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(containerView != null) {
            containerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    private TextView bindIconFont(int id){
        // The id must exist in the layout set in onCreate.
        TextView textView = (TextView) findViewById(id);
        // The font is created on the first call only and shared afterwards.
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(getAssets(), "font/telnenor_tunion_iconfont.ttf");
        }
        textView.setTypeface(iconTypeface);
        return textView;
    }

    private void updateToolbar(){
        // Each button is bound and given its listener once; later calls skip straight to the
        // recoloring below.
        if(backButton == null){
            backButton = bindIconFont(R.id.telnenor_tunion_webview_activity_tools_bar_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back(view);
                }
            });
        }
        if(forwardButton == null){
            forwardButton = bindIconFont(R.id.telnenor_tunion_webview_activity_tools_bar_forward);
            forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forward(view);
                }
            });
        }

        if(refreshButton == null){
            refreshButton = bindIconFont(R.id.telnenor_tunion_webview_activity_tools_bar_refresh);
            refreshButton.setTextColor(Color.BLACK);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refresh(view);
                }
            });
        }
        if(closeButton == null){
            closeButton = bindIconFont(R.id.telnenor_tunion_webview_activity_tools_bar_close);
            closeButton.setTextColor(Color.BLACK);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close(view);
                }
            });
        }


        // Black means history exists in that direction and gray means it does not. The buttons
        // stay clickable either way, and goBack and forward do nothing without history.
        if(containerView != null && containerView.canGoBack()){
            backButton.setTextColor(Color.BLACK);
        }else
        {
            backButton.setTextColor(Color.GRAY);
        }
        if(containerView != null && containerView.canGoForward()){
            forwardButton.setTextColor(Color.BLACK);
        }else{
            forwardButton.setTextColor(Color.GRAY);
        }

    }

    public void back(View view) {
        if(containerView != null){
             containerView.goBack();
        }

    }

    public void close(View view) {
        TUnionWebviewActivity.this.finish();
    }

    public void forward(View view) {
        if(containerView != null){
            containerView.forward();
        }
    }

    public void refresh(View view) {
    	if(containerView != null){
    		containerView.refresh();
    	}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
