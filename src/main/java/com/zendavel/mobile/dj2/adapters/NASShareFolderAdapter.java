/*
 * Shows a NAS folder listing in a RecyclerView, where each NASFileData entry becomes a row with a
 * name and an icon. Only file entries (isfolder not 1) also show size and modification time. The
 * adapter is itself the click listener for every row: each row view carries its position as a tag,
 * and onClick passes that position to the registered OnItemClickListener. The folder path given at
 * construction is used only by generateUrl, which builds a thumbnail request URL for a file in
 * that folder using the session id from GlobalData.
 */
package com.zendavel.mobile.dj2.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.viewholder.NASShareFolderListViewHolder;
import com.zendavel.mobile.dj2.custominterface.OnItemClickListener;
import com.zendavel.mobile.dj2.model.NASFileData;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.debugtools.DebugLog;

import java.net.URLEncoder;
import java.util.ArrayList;

public class NASShareFolderAdapter extends RecyclerView.Adapter<NASShareFolderListViewHolder> implements View.OnClickListener {
    private ArrayList<NASFileData> nasFileDatas;
    private OnItemClickListener onItemClickListener;
    private String path = "";

    public NASShareFolderAdapter(ArrayList<NASFileData> nasFileDatas, String path) {
        this.nasFileDatas = nasFileDatas;
        this.path = path;
    }

    @Override
    public NASShareFolderListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nas_share_folder_list_item_row, parent, false);
        NASShareFolderListViewHolder nasShareFolderListViewHolder = new NASShareFolderListViewHolder(view);
        return nasShareFolderListViewHolder;
    }

    @Override
    public void onBindViewHolder(NASShareFolderListViewHolder holder, int position) {
        holder.folderName.setText(nasFileDatas.get(position).getFilename());

        if (nasFileDatas.get(position).getIsfolder() == 1) {
            // Folder rows hide size and time. The else branch makes them visible again because the
            // holder may have been recycled from a folder row.
            holder.folderSize.setVisibility(View.GONE);
            holder.folderTimestamp.setVisibility(View.GONE);
        } else {
            holder.folderSize.setVisibility(View.VISIBLE);
            holder.folderTimestamp.setVisibility(View.VISIBLE);
            holder.folderTimestamp.setText(nasFileDatas.get(position).getMt());
            // The size is the raw getFilesize value with KB appended, with no unit conversion; for
            // example, 512 becomes "512KB".
            holder.folderSize.setText(nasFileDatas.get(position).getFilesize() + "KB");
        }
        // onClick reads this position tag. It is reset on each bind so that a recycled row reports
        // its current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // The icon is set on every bind, so a recycled holder that showed a folder shows a file icon
        // when rebound to a file.
        if (nasFileDatas.get(position).getIsfolder() == 1) {
            holder.folderIcon.setImageResource(R.drawable.ico_folder);
        } else {
            holder.folderIcon.setImageResource(R.drawable.ico_file_undefined);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return nasFileDatas != null ? nasFileDatas.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (null != onItemClickListener) {
            // The tag is cast to Integer, so the view must have been bound by onBindViewHolder
            // before it is clicked. With no listener set, the click is ignored.
            onItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public NASFileData getItem(int position) {
        return nasFileDatas != null ? nasFileDatas.get(position) : null;
    }

    public void setNasFileDatas(ArrayList<NASFileData> nasFileDatas) {
        // Replaces the backing list without notifying the RecyclerView, so the caller must call a
        // notify method for the rows to refresh.
        this.nasFileDatas = nasFileDatas;
    }

    public String generateUrl(String name) {
        // If encoding throws, the exception is logged and the empty string is returned, because
        // fileUrl is assigned only after the whole URL has been built.
        String fileUrl = "";
        try {
            // Path and name are URL encoded as UTF-8 query values.
            fileUrl = CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_thumb&sid=" + GlobalData.getInstance().getSid() + "&path=" + URLEncoder.encode(path, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8") + "&size=80";
        } catch (Exception e) {
            DebugLog.log(e);
        }
        Log.d("fileUrl", fileUrl);
        return fileUrl;
    }
}
