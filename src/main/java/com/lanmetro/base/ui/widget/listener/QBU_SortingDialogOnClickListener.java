/*
 * Click handler for a sort-choice dialog. A list click only records the chosen index. The positive
 * or negative button sets the direction to 1 or 0, then passes the option title, index and
 * direction to onDirectionButtonClick, which subclasses implement. Call setDefaultValue beforehand
 * to supply the titles and starting selection.
 */
package com.lanmetro.base.ui.widget.listener;

import android.content.DialogInterface;

import com.lanmetro.debugtools.DebugLog;

public abstract class QBU_SortingDialogOnClickListener implements DialogInterface.OnClickListener{
	private String[] mSortingOptionList    = null;
	private int      mSelectedIndex        = 0;
	private int      mSelectedDirection    = 0;
	
    public QBU_SortingDialogOnClickListener() {
    	
    }
    
    public void setDefaultValue(String[] sorting_option_array, int index, int direction){
    	mSortingOptionList = sorting_option_array;
    	mSelectedIndex     = index;
    	mSelectedDirection = direction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	
        switch (which){
        case DialogInterface.BUTTON_POSITIVE:
            mSelectedDirection = 1;
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            mSelectedDirection = 0;
            break;
        default:
            // Non-negative values are list positions; other negative button codes, such as
            // neutral, are ignored.
            if(which >=0)
                mSelectedIndex = which;
            return;
        }
        
        String sort_type_title = "";
        
        // With no options the callback still fires, with an empty title.
        if(mSortingOptionList == null || mSortingOptionList.length == 0){
    		DebugLog.log("QBU_SortingDialog - SortingOptionList is null or empty");
    	}else if(mSelectedIndex <0  || mSelectedIndex > mSortingOptionList.length -1 ){
    		DebugLog.log("QBU_SortingDialog - unexpected selected value: direct:"+mSelectedDirection+" or index:"+mSelectedIndex);
    		return;
    	}else{
    		sort_type_title = mSortingOptionList[mSelectedIndex];
    	}            
    	
        onDirectionButtonClick(sort_type_title, mSelectedIndex, mSelectedDirection);
    }
    
    public abstract void onDirectionButtonClick(String sort_type, int selected_index, int sort_direction);
}
