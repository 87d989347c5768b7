/*
 * Shows a paged tutorial of image, title and text pages in a ViewPager with a row of step buttons,
 * and stores in shared preferences whether the first-run tutorial is done. Subclasses fill the
 * three parallel page lists in addTutorialPages through AddPage, which preLoadLayout calls.
 * initControl then builds the adapter and the step buttons, and fires the page listener once for
 * page 0. Pressing the start label opens the subclass's start activity, writes the first-run flag
 * as false and finishes this screen.
 */
package com.lanmetro.base.ui.activity.tutorial;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Parcelable;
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.base.QBU_Base;

import java.util.ArrayList;

public abstract class QBU_Tutorial extends QBU_Base{

    /**
     * Pages between -1 and 0 stay fully visible in place, pages beyond ±1 are hidden, and a page
     * between 0 and 1 fades and shrinks toward MIN_SCALE. For example, at position 0.5 the alpha
     * is 0.5 and the scale is 0.75+0.25*0.5=0.875.
     */
    private class DepthPageTransformer implements ViewPager.PageTransformer{
        private static final float MIN_SCALE = 0.75f;
        @Override
        public void transformPage(View view, float position){
            int pageWidth = view.getWidth();
            if(position<-1){
                view.setAlpha(0);
            }else if(position<=0){
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            }else if(position<=1){
                view.setAlpha(1-position);
                // Cancels the normal slide by shifting the page back by position*width, so the
                // incoming page seems to sit still behind the current one.
                view.setTranslationX(pageWidth*-position);
                float scaleFactor = MIN_SCALE + (1-MIN_SCALE)*(1-Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            }else {
                view.setAlpha(0);
            }
        }
    }

    /**
     * A missing key reads as true, so a fresh install counts as first run.
     */
    public static final String PREFERENCE_TUTORIAL_NAME = "QBU_TUTORIAL_PROPERTY";
    public static final String PREFERENCE_TUTORIAL_KEY = "bFirstIn";

    protected ViewPager m_viewPagerTutorial;
    protected TutorialAdapter m_adapterPage;

    /**
     * Parallel lists of resource ids indexed by page, where 0 in the text or title list means no
     * string.
     */
    protected ArrayList<Integer>  m_arrayListTutorialPageText = new ArrayList<Integer>();
    protected ArrayList<Integer>  m_arrayListTutorialPageTitle = new ArrayList<Integer>();
    protected ArrayList<Integer>  m_arrayListTutorialPageImage = new ArrayList<Integer>();
    /**
     * Holds one button per page, created once in initStepButtons and indexed the same way as the
     * page lists.
     */
    protected ArrayList<ImageButton> m_arrayListBtnStep = new ArrayList<ImageButton>();
    protected TextView m_tvStart;

    @Override
    protected int getIdContentLayout() { return R.layout.qbu_activity_tutorial; }

    protected abstract boolean isFirstTimeRunMode();
    protected abstract Class<?> getStartPageClass();
    /**
     * A false result makes preLoadLayout return false.
     */
    protected abstract boolean addTutorialPages();

    /**
     * Returns true when the key was never written, and false if reading the preferences throws,
     * for example on a null context.
     */
    public static boolean isFirstTimeRunMode(Context context)
    {
        boolean result = false;
        try {
            SharedPreferences settings= context.getSharedPreferences(PREFERENCE_TUTORIAL_NAME, 0);
            result = settings.getBoolean(PREFERENCE_TUTORIAL_KEY, true);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * commit writes synchronously, so the flag is stored before the caller goes on; a null context
     * gives false and writes nothing.
     */
    public static boolean disableFirstTimeRunMode(Context context)
    {
        boolean result = false;
        try{
            if(context!=null)
            {
               SharedPreferences settings = context.getSharedPreferences(PREFERENCE_TUTORIAL_NAME, 0);
               SharedPreferences.Editor editor = settings.edit();
               editor.putBoolean(PREFERENCE_TUTORIAL_KEY, false);
               editor.commit();
                result = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected boolean preLoadLayout(){
        // Short-circuit order means pages are added only if the base step succeeds, and loading
        // needs at least one page with all three lists the same length.
        return super.preLoadLayout() && addTutorialPages()
                && m_arrayListTutorialPageText.size() > 0
                && m_arrayListTutorialPageText.size() == m_arrayListTutorialPageTitle.size()
                && m_arrayListTutorialPageText.size() == m_arrayListTutorialPageImage.size()
                ;
    }

    @Override
    protected boolean initControl(){
        if(!super.initControl())
            return false;

        // On first run the bar is hidden; otherwise the up arrow is enabled, and
        // onOptionsItemSelected maps it to back.
        if(mActionBar!=null)
        {
            if(isFirstTimeRunMode())
            {
                mActionBar.hide();
            }else
            {
                mActionBar.show();
                mActionBar.setTitle(R.string.qbu_tutorial);
                mActionBar.setDisplayOptions(mActionBar.getDisplayOptions()|ActionBar.DISPLAY_HOME_AS_UP);
            }
        }

        m_adapterPage = new TutorialAdapter(this);
        m_viewPagerTutorial = (ViewPager)findViewById(R.id.qbu_pagerTutorial);
        // Passing true reverses the drawing order, so a page to the right is drawn under the
        // current one, as the depth effect needs.
        m_viewPagerTutorial.setPageTransformer(true, new DepthPageTransformer());
        m_viewPagerTutorial.setAdapter(m_adapterPage);

        // Must run before initViewPagerTutorial, because the first onPageSelected(0) call uses
        // m_tvStart and the step buttons that this creates.
        initStepButtons();
        initViewPagerTutorial();
        return true;
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.qbu_menu_tutorial,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(R.id.qbu_action_feedback==item.getItemId())
        {
            onFeedbackBtnClicked();
        }else if(android.R.id.home==item.getItemId()){
            onBackPressed();
        }
        // Both handled items still go on to the base handler.
        return super.onOptionsItemSelected(item);
    }

    protected void AddPage(int img, int txt){
        // A title of -1 is stored as 0, which shows an empty title.
        AddPage(img, -1, txt);
    }

    protected void AddPage(int img, int title, int txt){
        m_arrayListTutorialPageImage.add(img);
        // Non-positive ids become 0, which instantiateItem shows as empty text; image ids are
        // stored unchanged.
        m_arrayListTutorialPageText.add(txt<=0?0:txt);
        m_arrayListTutorialPageTitle.add(title<=0?0:title);
    }

    protected void onStartBtnClicked(){
        try {
            // With a null start class no activity starts, but the flag is still cleared and the
            // screen still finishes.
            Class<?> classStartPage = getStartPageClass();
            if(classStartPage!=null)
            {
                Intent intentActivity = new Intent(this, classStartPage);
                startActivity(intentActivity);
            }

            disableFirstTimeRunMode(getApplicationContext());
        }catch (Exception e){
            Toast.makeText(getApplication(), "Something error happens !", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // Runs even after an exception, but then the flag stays set because
        // disableFirstTimeRunMode was skipped.
        finish();
    }

    protected void onFeedbackBtnClicked(){
        DoFeedback(this);
    }

    /**
     * Reads the outer page lists directly, so the page count is the size of the image list.
     */
    private class TutorialAdapter extends PagerAdapter {
        Context context;
        public TutorialAdapter(Context c){
            context = c;
        }

        @Override
        public int getCount(){
            return m_arrayListTutorialPageImage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object){
            return view.equals(object);
        }

        @Override
        public CharSequence getPageTitle(int position){
            // Returns the page's text string, not its title, and an empty string past the end of
            // the list.
            return m_arrayListTutorialPageText.size()>position?getResources().getString(m_arrayListTutorialPageText.get(position)):"";
        }

        @Override
        public Object instantiateItem(View container, int position){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates without attaching so the page can be added by hand at index 0 only when its
            // data exists.
            View viewTurorialItem=inflater.inflate(R.layout.qbu_widget_tutorial_page, (ViewGroup)container, false);

            if(m_arrayListTutorialPageImage.size()>position)
            {
                ImageView imagePage=(ImageView)viewTurorialItem.findViewById(R.id.qbu_ivTutorial);
                imagePage.setImageResource(m_arrayListTutorialPageImage.get(position));

                TextView tvTitle = (TextView)viewTurorialItem.findViewById(R.id.qbu_tvTitile);
                TextView tvTip = (TextView)viewTurorialItem.findViewById(R.id.qbu_tvTips);

                int nTitle = m_arrayListTutorialPageTitle.get(position);
                int nText = m_arrayListTutorialPageText.get(position);

                tvTitle.setText(nTitle > 0?getString(nTitle):"");
                // The text resource is parsed as HTML, so page tips may hold markup.
                tvTip.setText(nText > 0?Html.fromHtml(getString(nText)):"");

                // The position is kept as a tag on the view.
                viewTurorialItem.setTag(Integer.valueOf(position));
                ((ViewPager) container).addView(viewTurorialItem, 0);
            }

            return viewTurorialItem;
        }

        /**
         * The object is the view returned by instantiateItem, which is why isViewFromObject can
         * compare identity.
         */
        @Override
        public void destroyItem(View container, int position, Object object){
            ((ViewPager)container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container){}

        @Override
        public void restoreState(Parcelable state, ClassLoader loader){}

        /**
         * Nothing is saved, so restoreState has nothing to restore.
         */
        @Override
        public Parcelable saveState(){return null;}

        @Override
        public void startUpdate(View container){}
    }

    protected void initViewPagerTutorial(){
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state){}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}
            @Override
            public void onPageSelected(int position){
                // On first run the label reads skip on every page but the last, where it reads
                // start with an icon; both go to onStartBtnClicked. Otherwise the label is
                // invisible but still takes up its space.
                if(isFirstTimeRunMode()) {
                    m_tvStart.setVisibility(View.VISIBLE);
                    if(position==(m_adapterPage.getCount()-1)){
                        m_tvStart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.qbu_btn_start, 0);
                        m_tvStart.setText(R.string.qbu_start);
                    }
                    else {
                        m_tvStart.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        m_tvStart.setText(R.string.qbu_skip);
                    }
                }else {
                    m_tvStart.setVisibility(View.INVISIBLE);
                }

                ActionStep(position);
            }
        };

        m_viewPagerTutorial.addOnPageChangeListener(pageChangeListener);
        // Called by hand because adding the listener does not report the page already showing, so
        // this sets the label and step row for page 0.
        pageChangeListener.onPageSelected(0);
    }

    protected void ActionStep(int step){

        // Loops over the page count and indexes the button list, which initStepButtons builds to
        // the same length.
        for(int i=0;i<m_arrayListTutorialPageImage.size();i++){
            setStepButton(m_arrayListBtnStep.get(i), i== step);
        }
    }

    protected void initStepButtons(){
        LinearLayout llBtnStepList = (LinearLayout)findViewById(R.id.qbu_llBtnStepList);

        View.OnClickListener stepBtnClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Falls back to page 0 if the clicked view is not in the list.
                int itemNum = 0;
                for(int i=0;i<m_arrayListBtnStep.size();i++){
                    if(v== m_arrayListBtnStep.get(i)){
                        itemNum = i;
                        break;
                    }
                }
                m_viewPagerTutorial.setCurrentItem(itemNum, true);
            }
        };

        View.OnClickListener startBtnClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                onStartBtnClicked();
            }
        };

        // Buttons are built only while the list is empty, so a repeat call reuses them but still
        // rebinds m_tvStart.
        if(m_arrayListBtnStep.size()==0)
        {
            // A weight sum equal to the page count, with weight 1 per button, gives each button an
            // equal share of the row; with 3 pages each takes a third.
            llBtnStepList.setWeightSum(m_arrayListTutorialPageImage.size());
            for(int i=0;i<m_arrayListTutorialPageImage.size();i++){
                ImageButton btnStep=new ImageButton(this);
                btnStep.setOnClickListener(stepBtnClickListener);
                btnStep.setImageResource(R.drawable.qbu_step_a);
                btnStep.setBackgroundColor(Color.TRANSPARENT);
                // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the LinearLayout
                // accepts its weight.
                btnStep.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                llBtnStepList.addView(btnStep);
                m_arrayListBtnStep.add(btnStep);
            }
        }

        m_tvStart=(TextView)findViewById(R.id.qbu_tvStart);
        m_tvStart.setOnClickListener(startBtnClickListener);
    }

    protected void setStepButton(ImageButton btn, boolean isCurr){
        // The current step shows qbu_step_d and every other step shows qbu_step_a.
        if(isCurr){
            btn.setImageResource(R.drawable.qbu_step_d);
        }
        else {
            btn.setImageResource(R.drawable.qbu_step_a);
        }
    }
}
