/*
 * Shared base for file-list screens: it switches between list and grid display, shows a sorting
 * dialog, sorts QCL_FileItem lists, and relays file-detail commands through a local broadcast.
 * Sort type, sort direction and view type all live in the "filelist_manager_preferences" shared
 * preferences, so the dialog, sortingFile and viewTypeChanged read and write the same keys.
 * sendFileDetailCommandBroadcast packs a folder flag, an index and a command code into an intent.
 * The receiver registered in onCreate unpacks them and calls doFileDetailCommand, which subclasses
 * override. Subclasses must set mListView, mGridView, both adapters and mFileList before the
 * display or re-sort methods run, since those methods dereference them.
 */
package com.zendavel.mobile.dj2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.MultiSelectAdapter;
import com.lanmetro.common.library.datastruct.QCL_FileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BaseFileListFragment extends Fragment {

    /**
     * Command codes carried in the FILE_DETAIL_COMMAND extra; the base doFileDetailCommand ignores
     * them, so their meaning comes from the overriding subclass.
     */
    public static final int FILE_DETAIL_CMD_OPEN = 0;
    public static final int FILE_DETAIL_CMD_SHARE_LINK = 1;
    public static final int FILE_DETAIL_CMD_SHARE_FILE = 2;
    public static final int FILE_DETAIL_CMD_DOWNLOAD = 3;
    public static final int FILE_DETAIL_CMD_OPEN_IN = 4;

	public static final int FILE_DETAIL_CMD_RENAME = 5;
	public static final int FILE_DETAIL_CMD_COPY = 6;
	public static final int FILE_DETAIL_CMD_MOVE = 7;
	public static final int FILE_DETAIL_CMD_DELETE = 8;

	public static final int FILE_DETAIL_CMD_STREAM_IN = 9;
	public static final int FILE_DETAIL_CMD_ADD_TO_TRANSCODE_QUEUE = 10;
	public static final int FILE_DETAIL_CMD_REMOVE_FROM_TRANSCODE_QUEUE = 11;
	public static final int FILE_DETAIL_CMD_FROM_NAS_TO_AIRPLAY = 12;
	public static final int FILE_DETAIL_CMD_FROM_NAS_TO_DLNA = 13;

    public static final int FILE_DETAIL_CMD_ZIP = 14;
    public static final int FILE_DETAIL_CMD_UNZIP = 15;




    /**
     * Extra keys and action shared by sendFileDetailCommandBroadcast and
     * FileDetailCommandReceiver; renaming one side silently breaks delivery.
     */
    public static final String FILE_DETAIL_FOLDER_TYPE = "FileDetailFolderType";
    public static final String FILE_DETAIL_INDEX = "FileDetailIndex";
    public static final String FILE_DETAIL_COMMAND = "FileDetailCommand";
	public static final String FILE_DETAIL_COMMAND_BROADCAST_ACTION = "FileDetailCommandBroadcastAction";

    /**
     * Assigned in onCreate; the preference, dialog and receiver code all use it, so none of it may
     * run earlier.
     */
    protected Activity mActivity = null;
	/**
	 * True shows mListView and false shows mGridView; viewTypeChanged saves it under
	 * "is_list_view".
	 */
	protected boolean mListViewType = true;
    protected ListView mListView = null;
	public GridView mGridView = null;
	/**
	 * A value of 0 or less means not yet computed; onCreate fills it only in that case, so a value
	 * set before onCreate is kept.
	 */
	public int mGridViewNumColumns = 0;
	protected MultiSelectAdapter mFileListAdapter = null;
	protected MultiSelectAdapter mFileGridAdapter = null;
	/**
	 * Both adapters receive this same list, and sortingFile reorders it in place.
	 */
	protected ArrayList<QCL_FileItem> mFileList = null;


	protected FileDetailCommandReceiver mFileDetailCommandReceiver = null;

	protected class FileDetailCommandReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action match ignores case; missing extras default to false and 0, which reads as
			// index 0 with FILE_DETAIL_CMD_OPEN.
			if (FILE_DETAIL_COMMAND_BROADCAST_ACTION.equalsIgnoreCase(intent.getAction())) {
				boolean isFolder = intent.getBooleanExtra(FILE_DETAIL_FOLDER_TYPE, false);
				int fileIndex = intent.getIntExtra(FILE_DETAIL_INDEX, 0);
				int fileCommand = intent.getIntExtra(FILE_DETAIL_COMMAND, 0);
				doFileDetailCommand(isFolder, fileIndex, fileCommand);
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = getActivity();

		mFileDetailCommandReceiver = new FileDetailCommandReceiver();
		// LocalBroadcastManager delivers only broadcasts sent inside this process, which is how
		// sendFileDetailCommandBroadcast sends them.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mFileDetailCommandReceiver,	new IntentFilter(FILE_DETAIL_COMMAND_BROADCAST_ACTION));

		if(mGridViewNumColumns<=0) {
			mGridViewNumColumns = getGridViewNumColumns();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters with the same mActivity captured in onCreate so the receiver does not
		// outlive the fragment.
		if(mFileDetailCommandReceiver!=null){
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mFileDetailCommandReceiver);
		}
	}

	/**
	 * Stores the choice with commit, which writes synchronously, before redrawing, so the
	 * preference matches what is shown.
	 */
	protected void viewTypeChanged(boolean toListView) {
		mListViewType = toListView;
		SharedPreferences pref = mActivity.getSharedPreferences("filelist_manager_preferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editPref = pref.edit();
		editPref.putBoolean("is_list_view", toListView);
		editPref.commit();

		displayFilesByViewType();
	}

	/**
	 * Exactly one of the two views is visible; the options menu is rebuilt so items that depend on
	 * the view type refresh.
	 */
	protected void displayFilesByViewType() {
		mListView.setVisibility(mListViewType ? View.VISIBLE : View.GONE);
		mGridView.setVisibility(mListViewType ? View.GONE : View.VISIBLE);
		mActivity.invalidateOptionsMenu();
	}

	/**
	 * Shows a dialog holding a single-choice list of sort names plus descending and ascending
	 * buttons. The names and values arrays are paired by index. Either button applies the checked
	 * row, with direction 1 for descending and 0 for ascending.
	 */
	protected void showSortingOptionMenu(){
		String[] sortingTypeNames = getResources().getStringArray(R.array.sorting_type_name_lists);
		final int[] sortingTypeValues = getResources().getIntArray(R.array.sorting_type_value_lists);

		if (sortingTypeNames != null && sortingTypeValues != null)
		{
			ArrayAdapter<String> sortingAdapters = new ArrayAdapter<String>(mActivity,
					android.R.layout.simple_list_item_single_choice, sortingTypeNames);

			if (sortingAdapters != null)
			{
				LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if (inflater != null)
				{
					final View content = inflater.inflate(R.layout.element_sorting_selection, null);
					if (content != null)
					{
						final ListView listView = (ListView) content.findViewById(R.id.list);
						if (listView != null)
						{
							// The stored sort type is used directly as the checked row position,
							// which lines up only while each entry of sorting_type_value_lists
							// equals its own index.
							final int compareType = mActivity.getSharedPreferences("filelist_manager_preferences", Activity.MODE_PRIVATE)
									.getInt("file_list_sorting_type", 0);
							final int compareDirection = mActivity.getSharedPreferences("filelist_manager_preferences", Activity.MODE_PRIVATE)
									.getInt("file_list_sorting_direction", 0);

							listView.setAdapter(sortingAdapters);
							listView.setItemChecked(compareType, true);

							// Only the button for the current direction gets the highlight color
							// and icon; the other keeps its layout defaults because both resource
							// ids stay 0.
							int[] textViewIds = new int[]{
									R.id.descending_content,
									R.id.ascending_content
							};
							TextView tv;
							for (int id : textViewIds)
							{
								tv = (TextView) content.findViewById(id);
								if (tv != null)
								{
									int colorRes = 0;
									int drawableRes = 0;
									switch (id)
									{
										case R.id.descending_content:
											if (compareDirection == 1)
											{
												colorRes = R.color.text_color_dialog_button_highlight;
												drawableRes = R.drawable.dlg_btn_descending_c;
											}
											break;
										case R.id.ascending_content:
											if (compareDirection == 0)
											{
												colorRes = R.color.text_color_dialog_button_highlight;
												drawableRes = R.drawable.dlg_btn_ascending_c;
											}
											break;
										default:
											break;
									}
									if (colorRes != 0)
									{
										tv.setTextColor(getResources().getColor(colorRes));
									}
									if (drawableRes != 0)
									{
										tv.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
									}
								}
							}

							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setTitle(R.string.sorting)
									.setCancelable(true)
									.setView(content);

							final AlertDialog sortingTypeDialog = builder.create();
							sortingTypeDialog.setCanceledOnTouchOutside(true);
							sortingTypeDialog.show();

							View v = content.findViewById(R.id.descending);
							v.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									sortingTypeDialog.dismiss();
									// Passes the old type and direction so that sortingTypeChanged
									// can skip a choice that changes nothing.
									sortingTypeChanged(compareType, compareDirection, sortingTypeValues[listView.getCheckedItemPosition()], 1);
								}
							});

							v = content.findViewById(R.id.ascending);
							v.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									sortingTypeDialog.dismiss();
									sortingTypeChanged(compareType, compareDirection, sortingTypeValues[listView.getCheckedItemPosition()], 0);
								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * When the type or direction changed, persists both values, re-sorts mFileList in place and
	 * pushes it to the list and grid adapters. An unchanged choice writes nothing.
	 */
	protected void sortingTypeChanged(int oldCompareType, int oldCompareDirection, int compareType, int compareDirection)
	{
		if (oldCompareType != compareType || oldCompareDirection != compareDirection)
		{
			SharedPreferences pref = mActivity.getSharedPreferences("filelist_manager_preferences", mActivity.MODE_PRIVATE);
			SharedPreferences.Editor editPref = pref.edit();
			editPref.putInt("file_list_sorting_type", compareType);
			editPref.putInt("file_list_sorting_direction", compareDirection);
			editPref.commit();
			if (mFileList != null)
			{
				sortingFile(mFileList);
				mFileListAdapter.setData(mFileList);
				mFileListAdapter.notifyDataSetChanged();

				mFileGridAdapter.setData(mFileList);
				mFileGridAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sorts in place with the stored settings, and does nothing for null or single-item lists.
	 * Sort types: 1 compares time strings, 2 compares integer sizes, 3 compares extensions, and
	 * anything else falls through to names. Every tie is broken by case-insensitive name, and
	 * direction 1 reverses the order.
	 */
	protected void sortingFile(ArrayList<QCL_FileItem> fileList)
	{
		if (fileList != null && fileList.size() > 1)
		{
			final int compareType = mActivity.getSharedPreferences("filelist_manager_preferences", Activity.MODE_PRIVATE)
					.getInt("file_list_sorting_type", 0);
			final int compareDirection = mActivity.getSharedPreferences("filelist_manager_preferences", Activity.MODE_PRIVATE)
					.getInt("file_list_sorting_direction", 0);

			Collections.sort(fileList, new Comparator<QCL_FileItem>()
			{

				@Override
				public int compare(QCL_FileItem thisFile, QCL_FileItem thatFile)
				{
					int result = -1;
					int compareResult;

					// This check runs before direction is applied, so a "QSyncFolder" item
					// compares greater than any other in both directions and sorts last.
					if (thisFile.getType().equals("QSyncFolder"))
					{
						result =  1;
					}
					else if (thatFile.getType().equals("QSyncFolder"))
					{
						result = -1;
					}
					else if (thisFile.getType().equals("Folder") != thatFile.getType().equals("Folder"))
					{
						compareResult = thisFile.getType().equals("Folder")?-1:1;
						result =  compareDirection == 0 ? compareResult : compareResult*-1;
					}
					else
					{
						compareResult = 0;
						switch (compareType)
						{
							case 1://Time
								// Times compare as text ignoring case, so the order is
								// chronological only if the time format sorts lexically.
								compareResult = thisFile.getTime().compareToIgnoreCase(thatFile.getTime());
								break;
							case 2://Size
								compareResult = Integer.valueOf(thisFile.getSize()).compareTo(Integer.valueOf(thatFile.getSize()));
								break;
							case 3://Type
								boolean thisIsFolder = thisFile.getType().equals("Folder");
								boolean thatIsFolder = thatFile.getType().equals("Folder");

								// Both items match here on folder-ness, so two folders skip the
								// extension test and keep 0, which falls through to the name
								// comparison.
								if (!thisIsFolder || !thatIsFolder)
								{
									String thisName = thisFile.getName();
									String thatName = thatFile.getName();
									// The extension is the text after the last dot; a name with no
									// dot or a trailing dot has none. Example: "a" against "b.mp3"
									// gives indexes -1 and 1, so the outer test passes and "a"
									// gets -1, sorting before it. Two names without extensions
									// fail the outer test and compare by name.
									int thisFirstIndex = thisName.lastIndexOf('.');
									int thatFirstIndex = thatName.lastIndexOf('.');

									if ((thisFirstIndex != -1 || thatFirstIndex != -1) && ((thisFirstIndex + 1) != thisName.length() || (thatFirstIndex + 1) != thatName.length()))
									{
										if (thisFirstIndex == -1 || (thisFirstIndex + 1) == thisName.length())
										{
											compareResult = -1;
										}
										else if (thatFirstIndex == -1 || (thatFirstIndex + 1) == thatName.length())
										{
											compareResult = 1;
										}
										else
										{
											compareResult = thisName.substring(thisFirstIndex + 1).compareToIgnoreCase(thatName.substring(thatFirstIndex + 1));
										}
									}
								}

								break;
							default:
								break;
						}

						// Tie-break on name so equal keys still get a stable, readable order
						// before the direction is applied.
						if (compareResult == 0) compareResult = thisFile.getName().compareToIgnoreCase(thatFile.getName());
						result = compareDirection == 0 ? compareResult : compareResult*-1;
					}
					return result;

				}
			});
		}

	}


	/**
	 * Any component can call this with a context to reach every registered
	 * FileDetailCommandReceiver in the process.
	 */
	public static void sendFileDetailCommandBroadcast(Context ctx, boolean isFolder, int fileIndex, int cmd){
		Intent intent = new Intent(FILE_DETAIL_COMMAND_BROADCAST_ACTION);
		intent.putExtra(FILE_DETAIL_FOLDER_TYPE, isFolder);
		intent.putExtra(FILE_DETAIL_INDEX, fileIndex);
		intent.putExtra(FILE_DETAIL_COMMAND, cmd);
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
	}

	/**
	 * Hook called by FileDetailCommandReceiver; fileIndex and isFolder identify the item, and cmd
	 * is one of the FILE_DETAIL_CMD_ codes.
	 */
	protected void doFileDetailCommand(boolean isFolder, int fileIndex, int cmd){

	}

	/**
	 * Chooses the portrait or landscape grid style from the current orientation, reads its
	 * android:numColumns attribute, and falls back to 4 when the style does not set it.
	 */
	public int getGridViewNumColumns() {

		final int orientation = this.getResources().getConfiguration().orientation;

		int styleId = R.style.DownloadFileListGridItemNumColumns;
		if (Configuration.ORIENTATION_PORTRAIT == orientation)
		{
			styleId = R.style.DownloadFileListGridItemNumColumns;
		}
		else
		{
			styleId = R.style.DownloadFileListGridItemNumColumns_Landscape;
		}

		TypedArray typedArray = mActivity.obtainStyledAttributes(styleId, new int[] { android.R.attr.numColumns });
		int numColumns = typedArray.getInt(0, 4);
		return numColumns;
	}
	
	
	
}
