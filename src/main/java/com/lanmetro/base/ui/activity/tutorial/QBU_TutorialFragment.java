/*
 * Builds a paged tutorial screen: a ViewPager of pages, a row of step-dot buttons kept in step
 * with it, and, in first-run mode only, a start/skip text. Subclasses supply the pages by index
 * until they return null. init fills the page list first, because the step buttons and the pager
 * adapter both size themselves from it. Tapping a dot, swiping, or the initial selection all go
 * through onStepBtnClicked, which moves the pager when asked, updates the start/skip text and
 * highlights one dot. A configuration change re-lays the header and rebinds every tagged page to
 * its portrait or landscape layout.
 */
package com.lanmetro.base.ui.activity.tutorial;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.base.QBU_Base;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.common.library.util.QCL_ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class QBU_TutorialFragment extends QBU_BaseFragment
    implements View.OnClickListener, ViewPager.OnPageChangeListener
{
    /**
     * Resource ids for one page; any id of zero or less hides the matching view instead of filling
     * it (see resetTutorialPageContainerView).
     */
    public static class TutorialPageInfo
    {   
        public int mPageTitleStrId = 0;
        public int mPageImageResId = 0;
        public int mPageTextStrId = 0;
        
        public TutorialPageInfo(int titleStrId, int imageResId, int textStrId)
        {
            mPageTitleStrId = titleStrId;
            mPageImageResId = imageResId;
            mPageTextStrId = textStrId;
        }
    }
    
    /**
     * Step buttons get ids base + page index, so with 3 pages the ids are 100, 101 and 102, and
     * onClick recovers the index by subtracting this base.
     */
    private static final int ID_PAGER_STEP_BUTTON_BASE = 100;
    /**
     * Tag set on each inflated page, e.g. "Pager-2" for index 2, so doConfigurationChanged can
     * find the page again with findViewWithTag.
     */
    private static final String PAGER_TAG_FORMAT = "Pager-%d";
    
    private List<TutorialPageInfo> mTutorialPageInfoList = null;
    private ViewPager mTutorialViewPager = null;
    private TutorialPagerAdapter mTutorialPagerAdapter = null;
    private List<ImageButton> mStepImageButtonList = null;
    /**
     * Assigned only in first-run mode; otherwise it stays null, which onStepBtnClicked checks
     * before touching it.
     */
    private TextView mStartTextView = null;
    
    /**
     * Called with 0, 1, 2 and so on; the first null return ends the page list.
     */
    protected abstract TutorialPageInfo getTutorialPageInfo(int iPageIndex);
    /**
     * When this returns null, no activity is started, but first-run mode is still cleared and the
     * activity still finishes.
     */
    protected abstract Class<?> getStartPageClass();
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.qbu_tvStart)
        {
            onStartBtnClicked();
        }
        else if (v.getId() >= ID_PAGER_STEP_BUTTON_BASE && v.getId() < ID_PAGER_STEP_BUTTON_BASE + mTutorialPageInfoList.size())
        {
            // Id 102 with 3 pages gives index 2; passing true also scrolls the pager, since a tap
            // does not move it by itself.
            onStepBtnClicked(v.getId() - ID_PAGER_STEP_BUTTON_BASE, true);
        }
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position)
    {
        // When swiping between different pages
        onStepBtnClicked(position);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    protected int getIdFragmentContentLayout()
    {
        return R.layout.qbu_activity_tutorial;
    }

    @Override
    protected boolean hasFragmentOptionsMenu()
    {
        return true;
    }

    /**
     * The steps run in a fixed order and the first failing check breaks out of the
     * do-while(false), so init returns false and the later steps are never run.
     */
    @Override
    protected boolean init(ViewGroup containerView)
    {
        boolean bRet = false;
        
        do
        {
            if (containerView == null)
            {
                break;
            }
            
            if (!initTutorialPage())
            {
                break;
            }
            
            if (!initStepButtons(containerView))
            {
                break;
            }
            
            if (!initTutorialViewPager(containerView))
            {
                break;
            }
            
            // Only in first-run mode does the start/skip text get a listener and become visible.
            if (QBU_Tutorial.isFirstTimeRunMode(getActivity()))
            {
                mStartTextView = (TextView)containerView.findViewById(R.id.qbu_tvStart);
                mStartTextView.setOnClickListener(this);
                mStartTextView.setVisibility(View.VISIBLE);
            }

            // The masked size values rise from small through normal to large, so small and normal
            // screens are locked to sensor portrait while large and larger screens may rotate.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE)
            {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            // Applied last, after the pager exists, so the header matches the current orientation.
            resetTutorialView(containerView);
            
            bRet = true;
        }while(false);
        
        return bRet;
    }

    @Override
    protected void deinit()
    {
    }
    
    @Override
    public String getActionBarTitleString()
    {
        return ((getActivity()==null)?(null):(getActivity().getString(R.string.qbu_introduction)));
    }
    
    @Override
    public String getActionBarSubtitleString()
    {
        return "";
    }
    
    /**
     * Pages the pager has not instantiated are not found by tag, so findViewWithTag yields null
     * for them and resetTutorialPageContainerView ignores the null.
     */
    @Override
    protected void doConfigurationChanged(Configuration newConfig)
    {
        resetTutorialView(getFragmentView());
        int count = this.mTutorialPageInfoList.size();
        for (int i=0; i < count; i++)
        {
            resetTutorialPageContainerView(i, (ViewGroup)mTutorialViewPager.findViewWithTag(String.format(PAGER_TAG_FORMAT, i)));
        }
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
    
    /**
     * The feedback item counts as handled even when the activity is neither type and nothing is
     * shown; any other item is left unhandled.
     */
    @Override
    public boolean doOptionsItemSelected(MenuItem item)
    {
        boolean isHandledRet = false;
        
        if (R.id.qbu_action_feedback == item.getItemId())
        {
            if (getActivity() instanceof QBU_Toolbar)
            {
                ((QBU_Toolbar)getActivity()).showFeedbackFragment(QBU_Toolbar.FREG_FEEDBACK_OPTION);
            }
            else if (getActivity() instanceof QBU_Base)
            {
                ((QBU_Base)getActivity()).DoFeedback(getActivity());
            }
            isHandledRet = true;
        }
        
        return isHandledRet;
    }

    @Override
    public boolean processBackPressed()
    {
        // Returning false leaves back handling to the default.
        return false;
    }
    
    /**
     * Rebuilds the list from scratch; zero pages returns false, which stops init before any button
     * or pager is built.
     */
    private boolean initTutorialPage()
    {
        mTutorialPageInfoList = new ArrayList<TutorialPageInfo>();

        int iIndex = 0;
        while(true)
        {
            TutorialPageInfo tutorialPageInfo = getTutorialPageInfo(iIndex);
            if (tutorialPageInfo == null)
            {
                break;
            }
            else
            {
                mTutorialPageInfoList.add(tutorialPageInfo);
                iIndex++;
            }
        }

        return (mTutorialPageInfoList.size() > 0);
    }
    
    private boolean initStepButtons(ViewGroup containerView)
    {
        boolean bRet = false;
        
        do
        {
            if (containerView == null)
            {
                break;
            }
            
            LinearLayout btnStepListView = (LinearLayout)containerView.findViewById(R.id.qbu_llBtnStepList);
            mStepImageButtonList = new ArrayList<ImageButton>();
            
            // The weight sum equals the page count and each button has weight 1, so the dots share
            // the row equally.
            btnStepListView.setWeightSum(mTutorialPageInfoList.size());
            
            for (int i=0; i< mTutorialPageInfoList.size(); i++)
            {
                ImageButton btnStep = new ImageButton(getActivity());
                if (btnStep == null)
                {
                    return bRet;
                }
                
                btnStep.setImageResource(R.drawable.bg_page_point);
                // Zero is a fully transparent colour, so only the dot drawable shows.
                btnStep.setBackgroundColor(0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f);
                
                btnStep.setLayoutParams(layoutParams);
                // The id encodes the page index that onClick decodes.
                btnStep.setId(ID_PAGER_STEP_BUTTON_BASE + i);
                btnStep.setOnClickListener(this);
                btnStepListView.addView(btnStep);
                mStepImageButtonList.add(btnStep);
            }
            
            bRet = true;
        }while(false);
        
        return bRet;
    }
    
    private boolean initTutorialViewPager(ViewGroup containerView)
    {
        boolean bRet = false;
        
        do
        {
            if (containerView == null)
            {
                break;
            }

            mTutorialPagerAdapter = new TutorialPagerAdapter(getActivity());

            mTutorialViewPager = (ViewPager)containerView.findViewById(R.id.qbu_pagerTutorial);
            mTutorialViewPager.setPageTransformer(true, new DepthPageTransformer());

            mTutorialViewPager.setAdapter(mTutorialPagerAdapter);
            // The fragment itself receives page changes, so a swipe reaches onPageSelected and
            // updates the dots.
            mTutorialViewPager.addOnPageChangeListener(this);

            // Selects page 0 and highlights its dot; mStartTextView is still null at this point,
            // so the start/skip text keeps its layout text until the first later page change.
            onStepBtnClicked(0, true);
            
            bRet = true;
        }while (false);
        
        return bRet;
    }
    
    /**
     * Portrait places the upper block above the dots container; landscape pins it to the parent
     * bottom. Passing 0 to addRule clears the rule that does not apply.
     */
    private void resetTutorialView(ViewGroup containerView)
    {
        boolean lasnscapeMode = QCL_ScreenUtil.isLandscapeMode(getActivity());
        
        ViewGroup upperView = (ViewGroup)containerView.findViewById(R.id.qbu_ll_upper);
        RelativeLayout.LayoutParams upperParams = (RelativeLayout.LayoutParams)upperView.getLayoutParams();
        upperParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, (lasnscapeMode) ? (RelativeLayout.TRUE) : (0));
        upperParams.addRule(RelativeLayout.ABOVE, (!lasnscapeMode) ? (R.id.qbu_ll_dots_container) : (0));
        upperView.setLayoutParams(upperParams);
    	
        LinearLayout dotsContainerView = (LinearLayout)containerView.findViewById(R.id.qbu_ll_dots_container);
        // With weight sum 14 and padding weight 7, the padding takes half the row in landscape;
        // with 10 and 3, it takes 30 percent in portrait.
        dotsContainerView.setWeightSum((lasnscapeMode) ? (14.0f) : (10.0f));
        
        View v = containerView.findViewById(R.id.qbu_tv_dots_padding);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v.getLayoutParams();
        params.weight = (lasnscapeMode) ? (7.0f) : (3.0f);
        v.setLayoutParams(params);
    }
    
    /**
     * Fills one page for the current orientation, doing nothing for an index outside the list or a
     * null container.
     */
    private void resetTutorialPageContainerView(int position, ViewGroup pageContainerView)
    {
        if (position < 0 || 
            position >= mTutorialPageInfoList.size() ||
            pageContainerView == null)
        {
            return;
        }

        TutorialPageInfo tutorialPageInfo = mTutorialPageInfoList.get(position);
        
        boolean landscapeMode = QCL_ScreenUtil.isLandscapeMode(getActivity());
        
        View turorialItemView = null;
        
        int [] showItemArray = 
            new int[] {R.id.qbu_ll_pager_portrait_container, R.id.qbu_ll_pager_landscape_container};
        
        // Both sub-layouts live in each page; the one for the current orientation is shown and
        // remembered, and the other is hidden.
        for (int i=0; i < showItemArray.length; i++)
        {
            View v = pageContainerView.findViewById(showItemArray[i]);
            if (v != null)
            {
                if (showItemArray[i] == R.id.qbu_ll_pager_portrait_container)
                {
                    v.setVisibility((landscapeMode) ? (View.GONE) : (View.VISIBLE));
                    if (landscapeMode == false)
                    {
                        turorialItemView = v;
                    }
                }
                else if (showItemArray[i] == R.id.qbu_ll_pager_landscape_container)
                {
                    v.setVisibility((landscapeMode) ? (View.VISIBLE) : (View.GONE));
                    if (landscapeMode == true)
                    {
                        turorialItemView = v;
                    }
                }
            }
        }
        
        // Fields are looked up inside the visible sub-layout only, so the hidden one is left
        // unfilled.
        ImageView imagePage = (ImageView)turorialItemView.findViewById(R.id.qbu_ivTutorial);
        if (tutorialPageInfo.mPageImageResId <= 0)
        {
            imagePage.setVisibility(View.GONE);
        }
        else
        {
            imagePage.setImageResource(tutorialPageInfo.mPageImageResId);
        }

        TextView tvTitle = (TextView)turorialItemView.findViewById(R.id.qbu_tvTitile);
        if (tutorialPageInfo.mPageTitleStrId <= 0)
        {
            tvTitle.setVisibility(View.GONE);
        }
        else
        {
            tvTitle.setText(tutorialPageInfo.mPageTitleStrId);
        }

        TextView tvTip = (TextView)turorialItemView.findViewById(R.id.qbu_tvTips);
        if (tutorialPageInfo.mPageTextStrId <= 0)
        {
            tvTip.setVisibility(View.GONE);
        }
        else
        {
            // The text resource is parsed as HTML, so it can carry markup such as bold.
            tvTip.setText(Html.fromHtml(getString(tutorialPageInfo.mPageTextStrId)));
        }
    }
    
    /**
     * The position is the page's offset from the centre: 0 is centred, -1 is one page to the left
     * and 1 is one page to the right. Pages entering from the right fade and shrink in place
     * instead of sliding.
     */
    private class DepthPageTransformer implements ViewPager.PageTransformer
    {

        private static final float MIN_SCALE = 0.75f;

        public void transformPage(View view, float position)
        {
            int pageWidth = view.getWidth();

            if (position < -1)
            { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            }
            else if (position <= 0)
            { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Resets the translation and scale left over from when this page was in the (0,1]
                // range.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            }
            else if (position <= 1)
            { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // At position 0.5 the page has alpha 0.5, is shifted back by half its width, and
                // is scaled to 0.75 + 0.25 * 0.5 = 0.875.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            }
            else
            { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
    
    /**
     * Each page view is inflated on demand and removed when destroyed, and the view itself serves
     * as the page key, hence the equality check in isViewFromObject.
     */
    private class TutorialPagerAdapter extends PagerAdapter
    {
        private Context mContext = null;

        public TutorialPagerAdapter(Context context)
        {
            mContext = context;
        }
        
        @Override
        public int getCount()
        {
            return mTutorialPageInfoList.size();
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ViewGroup tutorialContainerView = null;
            
            do 
            {
                // A position past the list returns null without inflating anything.
                if (position >= mTutorialPageInfoList.size())
                {
                    break;
                }
                
                LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without attaching to the root so that the explicit addView below does
                // the attaching exactly once.
                tutorialContainerView = (ViewGroup)layoutInflater.inflate(R.layout.qbu_widget_tutorial_page_ex, container, false);
                
                ((ViewPager)container).addView(tutorialContainerView);

                // Tag the page so it can be found again on configuration change
                tutorialContainerView.setTag(String.format(PAGER_TAG_FORMAT, position));
                
                // Bound right away so a new page matches the current orientation.
                resetTutorialPageContainerView(position, tutorialContainerView);
            }while(false);
            
            
            return tutorialContainerView;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view.equals(object);
        }
    }
    
    /**
     * It triggers enter UI's homepage from startup wizard mode.
     */
    private void onStartBtnClicked()
    {
        // If starting the activity throws, a toast is shown and disableFirstTimeRunMode is
        // skipped, so first-run mode stays on.
        do
        {
            try
            {
                Class<?> classStartPage = getStartPageClass();
                if (classStartPage != null)
                {
                    Intent intentActivity = new Intent(getActivity(), 
                                                       classStartPage);
                    startActivity(intentActivity);
                }
                // Cleared only after the start page launched without error.
                QBU_Tutorial.disableFirstTimeRunMode(getActivity());
            }
            catch(Exception e)
            {
                Toast.makeText(getActivity(), "Something error happens !", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }while(false);
        
        // Runs on both success and failure, so the tutorial always closes after the button.
        getActivity().finish();
    }
    
    private void onStepBtnClicked(int step)
    {
        // Used for swipes, where the pager is already on the page and must not be moved again.
        onStepBtnClicked(step, false);
    }

    
    private void onStepBtnClicked(int step, boolean changePager)
    {
        // Out-of-range steps are ignored entirely, dots included.
        if (step < 0 || step >= mTutorialPageInfoList.size())
        {
            return;
        }
        
        do
        {
            if (changePager == true)
            {
                mTutorialViewPager.setCurrentItem(step, true);
            }
            
            // The start/skip text is only updated in first-run mode, while it is visible.
            if (mStartTextView == null || mStartTextView.getVisibility() != View.VISIBLE)
            {
                break;
            }

            // With 3 pages, step 2 is the last page and shows the start label with its icon;
            // earlier steps show skip with no icon.
            if (step == mTutorialPageInfoList.size() - 1)
            {
                mStartTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.qbu_btn_start, 0);
                mStartTextView.setVisibility(View.VISIBLE);
                mStartTextView.setText(R.string.qbu_start);
            }
            else
            {
                mStartTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mStartTextView.setText(R.string.qbu_skip);
            }
        }while(false);
        
        // Exactly one dot, the one at step, gets the highlighted drawable; the rest get the plain
        // dot.
        for (int i=0; i< mStepImageButtonList.size(); i++)
        {
            ImageButton imageBtn = mStepImageButtonList.get(i);
            if (imageBtn != null)
            {
                imageBtn.setImageResource((i == step) ? (R.drawable.page_point) : (R.drawable.bg_page_point));
            }
        }

    }
}
