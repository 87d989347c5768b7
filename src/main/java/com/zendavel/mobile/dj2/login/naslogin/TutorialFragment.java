/*
 * Supplies three tutorial pages to the base tutorial fragment, which asks for them by index, and
 * names ServerLogin as the screen it opens afterwards.
 */
package com.zendavel.mobile.dj2.login.naslogin;

import com.zendavel.mobile.dj2.R;
import com.lanmetro.base.ui.activity.tutorial.QBU_TutorialFragment;

/**
 * The app's tutorial pages (add a NAS, watch, go live); it starts at the server list.
 */
public class TutorialFragment extends QBU_TutorialFragment {

    private static final TutorialPageInfo[] PAGES = {
            new TutorialPageInfo(R.string.tutorial_title_add_nas, R.drawable.tutorial_add_nas, R.string.tutorial_text_add_nas),
            new TutorialPageInfo(R.string.tutorial_title_watch, R.drawable.tutorial_watch, R.string.tutorial_text_watch),
            new TutorialPageInfo(R.string.tutorial_title_go_live, R.drawable.tutorial_go_live, R.string.tutorial_text_go_live),
    };

    @Override
    protected TutorialPageInfo getTutorialPageInfo(int iPageIndex) {
        // An index past the last page gives null; for example, index 3 returns null.
        return iPageIndex < PAGES.length ? PAGES[iPageIndex] : null;
    }

    @Override
    protected Class<?> getStartPageClass() {
        return ServerLogin.class;
    }
}
