/*
 * Abstract about screen: a header with the subclass's logo and the package version, a list of
 * items, and a WebView that replaces the list when an item is tapped. Each item click stores an
 * HTML asset name in the static mStrContentFile and calls onLoadContent, which loads that page and
 * swaps the WebView in; onBackPressed clears the name and swaps the list back. Because
 * mStrContentFile is static, a recreated activity reopens the same page in initControl. Subclasses
 * supply the requirement file, disclaimer text, logo and tutorial activity.
 */
package com.lanmetro.base.ui.activity.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.base.QBU_Base;

/**
 * Abstract class for about page
 */

public abstract class QBU_About extends QBU_Base 
{
	WebView              mWebview        = null;
	LinearLayout         mllAboutItem    = null;
	/**
	 * Asset name of the page on screen, or "" while the list is shown; it is static, so it
	 * outlives a single activity instance.
	 */
	protected static String     mStrContentFile     = "";
	/**
	 * Text passed to the page's AppendLicense script; only the disclaimer item sets it, and every
	 * item click first resets it to "".
	 */
	protected static String     mStrAppend          = "";
	
	/**
	 * The returned text is placed inside single quotes in a JavaScript call, so it ends up as a JS
	 * string literal.
	 */
	protected abstract String   getDisclaimerAppendString();
	protected abstract String   getRequirementFileName();
	protected abstract int      getLogoId();
	/**
	 * Returning null makes a tap on the tutorial text do nothing.
	 */
	protected abstract Class<?> getTutorialClass(); 
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {		
		// The up arrow goes through onBackPressed, so from a page it first returns to the list.
		if (android.R.id.home == item.getItemId())
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected boolean preLoadLayout()
	{
		if(!super.preLoadLayout())
			return false;
		
		if(null != mActionBar){
			mActionBar.setTitle(R.string.qbu_about);
			mActionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		return true;
	}
	
	@Override
	protected boolean initControl()
	{
		if(!super.initControl())
			return false;
		
		mllAboutItem = (LinearLayout)this.findViewById(R.id.qbu_ll_aboutItem);
        mWebview     = (WebView)this.findViewById(R.id.qbu_webview);
        mWebview.setVerticalScrollBarEnabled(true);
        mWebview.setHorizontalScrollBarEnabled(true);
        
        TextView tvTutorial = (TextView)findViewById(R.id.qbu_IDTV_INTRODUCTION);       
        tvTutorial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Any failure here, such as an activity not declared in the manifest, is
					// caught below and shown as a toast.
					Class<?> classTutorialPage = getTutorialClass();
					if(null != classTutorialPage) {
						Intent intentActivity = new Intent(QBU_About.this, classTutorialPage);
						startActivity(intentActivity);
					}
				}catch (Exception e) {
					Toast.makeText(getApplication(), "Something error happens !", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
			}
		});

        /* click action for each About item. */
        View.OnClickListener listenerItem = new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				try {
					// Cleared first so disclaimer text is not appended to the other two pages.
					mStrAppend = "";
					if( v.getId() == R.id.qbu_IDTV_REQUIREMENT )
						mStrContentFile = getRequirementFileName();
					else if( v.getId() == R.id.qbu_IDTV_DISCLAIMER ){
						mStrContentFile = "qbu_disclaimer.html";
						mStrAppend = getDisclaimerAppendString();
					}else if( v.getId() == R.id.qbu_IDTV_ABOUT_QNAP )
						mStrContentFile = "qbu_qnap.html";
						
					onLoadContent(mStrContentFile);
				}catch (Exception e) {
					Toast.makeText(getApplication(), "Something error happens !", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		};
		
		TextView tvQNAP         = (TextView)this.findViewById(R.id.qbu_IDTV_ABOUT_QNAP);
		TextView tvRequiremnet  = (TextView)this.findViewById(R.id.qbu_IDTV_REQUIREMENT);
		TextView tvDisclaimer   = (TextView)this.findViewById(R.id.qbu_IDTV_DISCLAIMER);
		tvQNAP.setOnClickListener(listenerItem);
		tvRequiremnet.setOnClickListener(listenerItem);
		tvDisclaimer.setOnClickListener(listenerItem);
		
		/* set app version and logo */
		try {
			ImageView ivLogo = (ImageView)this.findViewById(R.id.qbu_IDIV_Logo);
			ivLogo.setImageResource(getLogoId());
			
			TextView tvVersion = (TextView)this.findViewById(R.id.qbu_IDTV_Version);        		
        	PackageManager manager = this.getPackageManager();
        	PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        	// For a versionName of 1.2 this shows the version label, then the colon string, then
        	// 1.2; if the package info cannot be read, control falls to the catch and a toast.
        	tvVersion.setText(this.getString(R.string.qbu_version)+this.getString(R.string.qbu_colon)+ info.versionName);
        	
        }catch (Exception e) {
			Toast.makeText(getApplication(), "Something error happens !", Toast.LENGTH_LONG).show();
            e.printStackTrace();
		}
        
        /* reload the content page if one was being shown, otherwise show the item list */
        if( mStrContentFile.length() != 0 )
        	this.onLoadContent( mStrContentFile ); 
        else{
        	mStrContentFile = "";
        	mWebview.setVisibility(View.GONE);
        	mllAboutItem.setVisibility(View.VISIBLE);
        }
		
        return true;
	}
	
	/**
	 * Load html format file and show it, and update UI.
	 * @param strContentFile Html format file which is in assets directory
	 * @return always true
	 */
	protected boolean onLoadContent( String strContentFile )
	{
		try 
		{
			 // Blanking the WebView first drops the previous page before the new client and data
			 // are set.
			 mWebview.loadUrl("about:blank");
			 mWebview.setWebChromeClient(new WebChromeClient());
			 // JavaScript must be on for the AppendLicense call in onPageFinished to run.
			 mWebview.getSettings().setJavaScriptEnabled(true);
			 mWebview.getSettings().setDefaultTextEncodingName("utf-8");
				
			 /* Append license, if needed */
			 if( null != mStrAppend )
			 {
				 mWebview.setWebViewClient(new WebViewClient(){		    
				        @Override
				        public void onPageFinished(WebView view, String url) 
				        {
				        	// Runs after each page load in this WebView and needs the loaded page
				        	// to define AppendLicense.
				        	mWebview.loadUrl("javascript:AppendLicense('"+mStrAppend+"')");
				        }	        
			    });
			 }
			 
			 /* show html file */
			 mWebview.loadData(QBU_AboutFragment.loadFileFromAppFolder(this, strContentFile, true), "text/html; charset=UTF-8", null);
		 }catch (Exception e) {
		     // On failure the activity closes, but the visibility swap below still runs.
		     this.finish();
		 }
		
		 mllAboutItem.setVisibility(View.GONE);
		 mWebview.setVisibility(View.VISIBLE);
		 return true;
	}
	
	@Override
	protected int getIdContentLayout()
	{
		return R.layout.qbu_activity_about;
	}	
		
	@Override
	public void onBackPressed() {		
		// Back from a page returns to the list and clears the static name, so a recreated activity
		// opens on the list; back from the list closes the screen.
		if(mStrContentFile.length() == 0 )
			this.finish();
		else{
			mStrContentFile = "";
			mWebview.loadUrl("about:blank");
			mWebview.setVisibility(View.GONE);
        	mllAboutItem.setVisibility(View.VISIBLE);
		}
	}
}
