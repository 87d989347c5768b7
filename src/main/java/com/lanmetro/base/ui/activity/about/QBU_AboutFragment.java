/*
 * Drives an About screen: init finds the item list and web view, fills the logo, version name and
 * app label from the package manager, and wires the four item views to onClick. A click either
 * opens the tutorial (a subclass fragment, else an activity class), sends a locale-chosen URL to
 * an ACTION_VIEW intent, or loads a raw HTML resource into the web view, hiding the item list and
 * retitling the action bar. The web view and item list are static fields shared by init,
 * showWebViewContent and processBackPressed, so init must succeed before any click; back then
 * swaps the views back and restores the About title.
 */
package com.lanmetro.base.ui.activity.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.base.QBU_Base;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public abstract class QBU_AboutFragment extends QBU_BaseFragment implements View.OnClickListener
{
	/**
	 * Subclasses supply the tutorial fragment (null falls back to getTutorialClass), the logo
	 * drawable, the raw resource name for the requirement page and the text appended to the
	 * disclaimer page.
	 */
	protected abstract Fragment getTutorialFragment();
	protected abstract Class<?> getTutorialClass();
	protected abstract int getLogoId();
	protected abstract String getRequirementFileName();
	protected abstract String getDisclaimerAppendString();

	private static final String TAG_FRAGMENT_TUTORIAL = "TutorialFragment";
	public static WebView mWebview = null;
	public static LinearLayout mllAboutItem  = null;
	/**
	 * Title id read by getActionBarTitleString; updateActionBarTitle replaces it as pages are
	 * shown and hidden.
	 */
	private int mTitleStrId = R.string.qbu_about;
	
	@Override
	protected int getIdFragmentContentLayout()
	{
		return R.layout.qbu_activity_about;
	}
	@Override
	protected boolean hasFragmentOptionsMenu()
	{
		return true;
	}
	@Override
	protected boolean init(ViewGroup containerView)
	{
		boolean result = false;
		// do/while(false) lets each failed lookup break out with result still false.
		do
		{
			if (containerView == null)
			{
				break;
			}

			mllAboutItem = (LinearLayout) containerView.findViewById(R.id.qbu_ll_aboutItem);
			if (mllAboutItem == null)
			{
				break;
			}

			mWebview = (WebView) containerView.findViewById(R.id.qbu_webview);
			if (mWebview == null)
			{
				break;
			}

			mWebview.setVerticalScrollBarEnabled(true);
			mWebview.setHorizontalScrollBarEnabled(true);

			// Screens below the large size class are locked to sensor portrait; large and xlarge
			// screens keep free rotation.
			if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

			int[] itemIds = {
				R.id.qbu_IDTV_INTRODUCTION,
				R.id.qbu_IDTV_ABOUT_QNAP,
				R.id.qbu_IDTV_REQUIREMENT,
				R.id.qbu_IDTV_DISCLAIMER
			};
			View v;
			// Ids missing from the layout are skipped, so a layout may omit any of the four items.
			for(int i=0; i<itemIds.length; i++)
			{
				v = containerView.findViewById(itemIds[i]);
				if(v != null)
				{
					v.setOnClickListener(this);
				}
			}

			// Any failure here, such as PackageManager.NameNotFoundException or a missing view,
			// shows a toast and leaves init returning false.
			try
			{
				final ImageView ivLogo = (ImageView) containerView.findViewById(R.id.qbu_IDIV_Logo);
				ivLogo.setImageResource(getLogoId());

				TextView tvVersion = (TextView) containerView.findViewById(R.id.qbu_IDTV_Version);
				PackageManager manager = getActivity().getPackageManager();
				PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
				tvVersion.setText(getString(R.string.qbu_version) + getString(R.string.qbu_colon) + info.versionName);

				TextView tvAppName = (TextView) containerView.findViewById(R.id.qbu_IDTV_App_Name);
				ApplicationInfo applicationInfo = manager.getApplicationInfo(getActivity().getPackageName(),0);
				tvAppName.setText(String.valueOf(manager.getApplicationLabel(applicationInfo)));
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Toast.makeText(getActivity().getApplication(), "Something error happens !", Toast.LENGTH_LONG).show();
				break;
			}
			
			// Starting state is item list shown and web view hidden; processBackPressed restores
			// this same pair.
			mWebview.setVisibility(View.GONE);
			mllAboutItem.setVisibility(View.VISIBLE);

			// init done
			result = true;
		}while(false);
		return result;
	}
	@Override
	protected void deinit()
	{

	}
	@Override
	public String getActionBarTitleString()
	{
		// Returns null while detached or when no positive title id is set.
		return (getActivity() != null && mTitleStrId > 0)? getActivity().getString(mTitleStrId) : null;
	}
	@Override
	public String getActionBarSubtitleString()
	{
		return "";
	}
	@Override
	protected void doConfigurationChanged(Configuration newConfig)
	{

	}
	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.qbu_menu_tutorial, menu);
	}
	@Override
	protected void doPrepareOptionsMenu(Menu menu)
	{

	}
	@Override
	public boolean doOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		do
		{
			// Only the feedback item is handled; any other item returns false so the host can
			// process it.
			if(R.id.qbu_action_feedback == item.getItemId())
			{
				// Toolbar hosts show the feedback fragment in place and keep the About title with
				// an up arrow; other QBU_Base hosts run their own feedback flow.
				if(getActivity() instanceof QBU_Toolbar)
				{
					((QBU_Toolbar) getActivity()).showFeedbackFragment(QBU_Toolbar.FREG_FEEDBACK_OPTION);
					updateActionBarTitle(R.string.qbu_about, true);
				}
				else if(getActivity() instanceof QBU_Base)
				{
					((QBU_Base)getActivity()).DoFeedback(getActivity());
				}
				result = true;
				break;
			}
		}
		while(false);
		return result;
	}
	@Override
	public boolean processBackPressed()
	{
		boolean result = false;
		// Consumes back only while a document is showing; otherwise returns false so the host
		// handles back normally.
		if(mWebview != null && mWebview.getVisibility() == View.VISIBLE)
		{
			mWebview.setVisibility(View.GONE);
			mllAboutItem.setVisibility(View.VISIBLE);
			updateActionBarTitle(R.string.qbu_about, false);
			result = true;
		}
		return result;
	}
	public String getFilePathPrefixUrl() {
		return "file:///android_asset/";
	}
	/**
	 * Builds prefix_lang_COUNTRY.html and returns it if that name is in the asset root; for locale
	 * zh_HK with no such file it returns prefix_zh_TW.html without checking that file; every other
	 * miss, including an IOException from listing assets, gets prefix_en_US.html.
	 */
	public String getFullPathWithCountryLanguage(String prefixName) {
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		
		String fullPath = prefixName + "_" + language + "_" + country + ".html";
		
		try {
			if (Arrays.asList(this.getResources().getAssets().list("")).contains(fullPath)) {
		        return fullPath;
		    }
			else if(language.equals("zh") && (!country.equals("CN") && (!country.equals("TW")))){
				fullPath = prefixName + "_zh" + "_TW.html";
				return fullPath;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return prefixName + "_en_US.html";
		
	}

	/**
	 * The id is stored first because getActionBarTitleString reads mTitleStrId; then the title is
	 * refreshed and the up arrow toggled.
	 */
	public void updateActionBarTitle(int titleStrId, boolean showHomeAsUp)
	{
		mTitleStrId = titleStrId;
		refreshActionBarTitle();
		setActionBarDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/**
	 * Prefers the subclass fragment; without one it starts getTutorialClass as an activity, and
	 * does nothing if that is also null.
	 */
	protected void showTutorial() {
		Fragment tutorialFragment = getTutorialFragment();
		if (tutorialFragment != null) {
			Activity activity = getActivity();
			if (activity instanceof QBU_Toolbar) {
				((QBU_Toolbar) activity).replaceFragmentToMainContainer(tutorialFragment, true);
			} else {
				FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
				// Replaces whatever fills this fragment's parent container and adds the change to
				// the back stack under the tutorial tag, so back returns to the About view.
				fragmentTransaction.replace(((ViewGroup) getFragmentView().getParent()).getId(), tutorialFragment);
				fragmentTransaction.addToBackStack(TAG_FRAGMENT_TUTORIAL);
				fragmentTransaction.commit();

				setActionBarDisplayHomeAsUpEnabled(true);
			}
		} else {
			try {
				Class<?> classTutorial = getTutorialClass();
				if (classTutorial != null) {
					Intent intentActivity = new Intent(getActivity(), classTutorial);
					startActivity(intentActivity);
				}
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Something error happens !", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	protected boolean showWebViewContent(final String strContentFile, final String strAppend)
	{
		boolean result = true;
		do
		{
			try
			{
				mWebview.loadUrl("about:blank");
				mWebview.setWebChromeClient(new WebChromeClient());
				mWebview.getSettings().setJavaScriptEnabled(true);
				mWebview.getSettings().setDefaultTextEncodingName("utf-8");

				// Append extra content through the page's script once it has loaded
				if(strAppend != null)
				{
					// The client is set only when strAppend is non-null; onClick passes an empty
					// string for the requirement page, so that page still gets a client calling
					// AppendLicense(''). When strAppend is null the client from an earlier call
					// stays in place.
					mWebview.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							// strAppend is placed inside single quotes in the script URL, so it
							// must not contain an unescaped quote.
							mWebview.loadUrl("javascript:AppendLicense('" + strAppend + "')");
						}
					});
				}

				// Views swap only after loadData returns; an exception keeps the item list visible
				// and returns false.
				mWebview.loadData(loadFileFromAppFolder(getActivity(), strContentFile, true), "text/html; charset=UTF-8", null);
				mllAboutItem.setVisibility(View.GONE);
				mWebview.setVisibility(View.VISIBLE);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				result = false;
			}
		}while(false);
		return result;
	}

	// Builds an HTML license list from the given map; each entry is key followed by value
	protected String initLicenseString(int appNameRes, Map<String, String> libDevPairMap)
	{
		// Load the license text with English resources
		Configuration conf = getResources().getConfiguration();
		conf.locale = new Locale("en");
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A separate Resources built from the app assets and current display metrics resolves
		// license_content in English, while getString(appNameRes) still uses this fragment's
		// resources.
		Resources resources = new Resources(getActivity().getAssets(), metrics, conf);
		if(resources == null)
		{
			resources = getResources();
		}
	
		String newLine = "<br>";
		String strDisplayContent = newLine
				+ String.format(resources.getString(R.string.license_content), getString(appNameRes)) + newLine;

		// A null or empty map yields null rather than just the header; e.g. {"LibA ": "by X"}
		// gives <br>header<br><ul type="disc"><li>LibA by X</li></ul>, key and value joined with
		// no separator.
		if(libDevPairMap!=null && !libDevPairMap.entrySet().isEmpty())
		{
			strDisplayContent +="<ul type=\"disc\">";
			for(Map.Entry<String, String> entry : libDevPairMap.entrySet())
			{
				strDisplayContent += "<li>" + entry.getKey() + entry.getValue() + "</li>";
			}
			strDisplayContent +="</ul>";
		}
		else {
			strDisplayContent = null;
		}

		return strDisplayContent;
	}

	/**
	 * With loadFromRawFolder, the text before the first dot names the raw resource, e.g.
	 * "qbu_disclaimer.html" looks up raw qbu_disclaimer via getIdentifier; otherwise the name is
	 * opened from assets. Not-found and IO errors are printed and return null instead of being
	 * thrown.
	 */
	public static String loadFileFromAppFolder(Context context, String fileName, boolean loadFromRawFolder)
			throws IOException
	{
		try {
			InputStream is;
			if (loadFromRawFolder) {
				String extensionRemoved = fileName.split("\\.")[0];
				int resId = context.getResources().getIdentifier(extensionRemoved, "raw", context.getPackageName());
				is = context.getResources().openRawResource(resId);
			} else {
				is = context.getResources().getAssets().open(fileName);
			}
			// The whole stream is read in one call sized by available();
			// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			os.write(buffer);

			os.close();
			is.close();

			return os.toString();
		}
		catch (Resources.NotFoundException e){
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v)
	{
		try {
			int viewId = v.getId();
			// Introduction opens the tutorial, the about item retitles and launches the browser
			// intent, requirement and disclaimer load into the web view, and any other id returns
			// with no change.
			if (viewId == R.id.qbu_IDTV_INTRODUCTION) {
				showTutorial();
			} else if (viewId == R.id.qbu_IDTV_ABOUT_QNAP) {
				updateActionBarTitle(R.string.about, true);

				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(getqnaplink()));
				startActivity(i);
			} else {

				String strContentFile = "";
				String strAppend = "";
				int titleStrId;
				if (viewId == R.id.qbu_IDTV_REQUIREMENT) {
					strContentFile = getRequirementFileName();
					titleStrId = R.string.qbu_requirement;
				} else if (viewId == R.id.qbu_IDTV_DISCLAIMER) {
					strContentFile = "qbu_disclaimer.html";
					strAppend = getDisclaimerAppendString();
					titleStrId = R.string.qbu_disclaimer;
				} else {
					return;
				}
				// The boolean result is not checked, so the title changes even if loading failed.
				showWebViewContent(strContentFile, strAppend);
				updateActionBarTitle(titleStrId, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity().getApplication(), "Something error happens !", Toast.LENGTH_LONG).show();
		}		

	}
	/**
	 * Maps the default locale to a lang query value: zh with no country or TW gives zh-tw, HK
	 * gives hk, any other zh country gives zh-cn (e.g. zh_SG); ja becomes jp, ko kr, cs cz, sv
	 * sv-se, several others pass through unchanged, and unlisted languages stay en.
	 */
	private String getqnaplink(){
		
		String language = "ENG";
		String country = "";
		try{
			language = Locale.getDefault().getLanguage();;
			country = Locale.getDefault().getCountry();
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		String langString = "en";
		//Define language short string
		if(language.equalsIgnoreCase("zh"))
		{
			if(country.isEmpty() || country.equalsIgnoreCase("tw"))
				langString = "zh-tw";
			else if(country.equalsIgnoreCase("hk"))
				langString = "hk";
			else
				langString = "zh-cn";
		}
		else if(language.equalsIgnoreCase("ja"))
			langString = "jp";
		else if(language.equalsIgnoreCase("de"))
			langString = "de";
		else if(language.equalsIgnoreCase("es"))
			langString = "es";
		else if(language.equalsIgnoreCase("pl"))
			langString = "pl";
		else if(language.equalsIgnoreCase("nl"))
			langString = "nl";
		else if(language.equalsIgnoreCase("cs"))
			langString = "cz";
		else if(language.equalsIgnoreCase("it"))
			langString = "it";
		else if(language.equalsIgnoreCase("pt"))
			langString = "pt";
		else if(language.equalsIgnoreCase("fr"))
			langString = "fr";
		else if(language.equalsIgnoreCase("ko"))
			langString = "kr";
		else if(language.equalsIgnoreCase("sv"))
			langString = "sv-se";
		else if(language.equalsIgnoreCase("es"))
			langString = "en-us";

		final String qnapLinkPrefix = "https://www.nasvendor.example/about?lang=";
		
		return qnapLinkPrefix + langString;
	}
}
