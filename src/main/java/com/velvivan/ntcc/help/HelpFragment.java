/*
 * Shows a fixed help page in a WebView, with a back button that removes this fragment and shows
 * the fragment tagged "MineFragment" again. onViewCreated runs init before loadContent, so the
 * WebView client is installed before the first load starts. That client drives one loading dialog.
 * The dialog is created on the first page start and then reused by the start, finish and error
 * callbacks.
 */
package com.velvivan.ntcc.help;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.util.HkDialogLoading;

public class HelpFragment extends Fragment
{


    /**
     * Root view inflated in onCreateView; init looks up its children here, so init can only run
     * after onCreateView has returned.
     */
    View currentView;
    ImageView imgBack;
    WebView webContent;
    HkDialogLoading loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        currentView=inflater.inflate(R.layout.layout_help,container,false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Setup must come first: loading before the client is set would skip the dialog callbacks
        // for this page.
        init();
        loadContent();
    }

    void init()
    {
        imgBack=(ImageView)currentView.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removing, rather than hiding, discards this fragment; the previous screen must
                // already be added under the tag "MineFragment" for show to find it.
                FragmentTransaction ft=getFragmentManager().beginTransaction();
                ft.remove(HelpFragment.this);
                ft.show(getFragmentManager().findFragmentByTag("MineFragment"));
                ft.commit();
            }
        });
        webContent=(WebView)currentView.findViewById(R.id.webContent);
        WebSettings webSettings=webContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode makes the page zoom out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webContent.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // Created lazily and kept for every later page start in this WebView, such as link
                // navigation, so the same dialog is shown and cancelled each time.
                if(loadingDialog==null) loadingDialog=new HkDialogLoading(getActivity());
                loadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                loadingDialog.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
                // Shows a load-failure toast and closes the dialog so it does not stay on screen
                // after a failed request.
                Toast.makeText(getActivity(),"页面加载失败",Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        });
    }

    void loadContent()
    {
        // Fixed address with no parameters from the fragment's arguments.
        String url="http://m.freshmart.example/topic.php?topic_id=174";
        webContent.loadUrl(url);
    }

}
