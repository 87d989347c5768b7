/*
 * Fetches share links for the current channel over Retrofit and shows them in a DialogPlus list,
 * where tapping a row passes that URL to CommonUtils.shareBroadcastLink. getStreamId is a two-step
 * entry point: it first asks for a live broadcast id, then calls getShareLink with that id. Each
 * request shows its own progress dialog, which both callbacks dismiss before doing anything else.
 * getShareLinkList puts an "all links" entry first, and its URL is the text of every other link
 * joined together.
 */
package com.zendavel.mobile.dj2.networking;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.ShareLinkAdapter;
import com.zendavel.mobile.dj2.apimodels.Lans;
import com.zendavel.mobile.dj2.apimodels.Link;
import com.zendavel.mobile.dj2.apimodels.LiveBroadCastResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.apimodels.ShareLinkResponse;
import com.zendavel.mobile.dj2.dialog.ProgressDialog;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SharingAPI {
    private Activity activity;
    private View rootView;

    /**
     * The activity must be an AppCompatActivity, because both request methods cast it to one and
     * would throw ClassCastException otherwise; rootView is the view passed to the CommonUtils
     * message helpers.
     */
    public SharingAPI(Activity activity,View rootView)
    {
        this.activity=activity;
        this.rootView=rootView;
    }

    public void getShareLink(int id,final String message)
    {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) activity, ApiClient.TIMEOUT_LONG).create(ApiInterface.class);
        // Takes the channel id from GlobalData, so a channel object must already be set before
        // this is called.
        Call<ResponseModel<ShareLinkResponse>> getShareLink = apiService.getShareLink(GlobalData.getInstance().getChannelObj().getId(),id);
        ProgressDialog progressDialog=new ProgressDialog(activity,null,false);
        progressDialog.show();
        getShareLink.enqueue(new Callback<ResponseModel<ShareLinkResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<ShareLinkResponse>> call, final Response<ResponseModel<ShareLinkResponse>> response) {
                // Dismissing first, in both callbacks, means the spinner closes on every outcome,
                // including the error branches.
                progressDialog.dismiss();
                // getShareLinkList reads getData() without checking it, so this check on data is
                // what keeps it from hitting null.
                if(response.isSuccessful() && response.body()!=null && response.body().getData()!=null)
                {
                   // Builds the dialog inside runOnUiThread, because it creates views and must run
                   // on the main thread.
                   activity.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           showShareLinkDialog(response,message);
                       }
                   });

                }
            else
                {
                    CommonUtils.showMessage(rootView,activity.getString(R.string.message_get_link_fail));
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<ShareLinkResponse>> call, Throwable t) {
                progressDialog.dismiss();
                // Only IOException counts as a network error; any other throwable just closes the
                // spinner and shows no message.
                if(t instanceof IOException)
                {
                    CommonUtils.showNetworkConnectionError(rootView, activity);
                }
            }
        });
    }

    public void getStreamId(final String message)
    {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) activity, ApiClient.TIMEOUT_LONG).create(ApiInterface.class);
        Call<ResponseModel<LiveBroadCastResponse>> getShareLink = apiService.getStreamId(GlobalData.getInstance().getChannelObj().getId());
        ProgressDialog progressDialog=new ProgressDialog(activity,null,false);
        progressDialog.show();
        getShareLink.enqueue(new Callback<ResponseModel<LiveBroadCastResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<LiveBroadCastResponse>> call, final Response<ResponseModel<LiveBroadCastResponse>> response) {
                progressDialog.dismiss();
                // The id read below must come from non-null data, which is why the same three
                // checks guard this branch.
                if(response.isSuccessful() && response.body()!=null && response.body().getData()!=null)
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The returned id is passed on as the share-link id.
                            getShareLink(response.body().getData().getId(),message);
                        }
                    });

                }
                else
                {
                    CommonUtils.showMessage(rootView,activity.getString(R.string.message_get_link_fail));
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<LiveBroadCastResponse>> call, Throwable t) {
                progressDialog.dismiss();
                if(t instanceof IOException)
                {
                    CommonUtils.showNetworkConnectionError(rootView, activity);
                }
            }
        });
    }
    /**
     * The message argument is passed in, but the dialog is built only from the link list.
     */
    private void showShareLinkDialog(Response<ResponseModel<ShareLinkResponse>> response, final String message) {
        // The list is built once and captured by the click listener, so a row's position indexes
        // this same list; row 0 is the combined "all" entry.
        final ArrayList<Link>shareLink=getShareLinkList(response);

        Holder holder = new ListHolder();
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setCancelable(true)
                .setAdapter(new ShareLinkAdapter(activity, shareLink))
                .setInAnimation(R.anim.slide_in_bottom)
                .setOutAnimation(R.anim.slide_out_bottom)
                .setHeader(R.layout.sharelink_dialog_header)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        CommonUtils.shareBroadcastLink(activity, shareLink.get(position).getUrl());
                        dialog.dismiss();
                    }
                })
                .setExpanded(false)

                .create();
        dialog.show();
    }
    private  String getIP(String url)
    {
        String replaceHttpUrl=url.replace("http://","").replace("https://","");
        String[] ipAndPort=replaceHttpUrl.split("/");
        String[]ip=ipAndPort[0].split(":");
        return ip[0];
    }
    private ArrayList<Link>getShareLinkList(Response<ResponseModel<ShareLinkResponse>> response)
    {
        ArrayList<Link>shareLink=new ArrayList<>();
        // Collects every link's URL, each followed by a blank line, to form the text of the "all"
        // entry.
        String links="";
        Link allLink=new Link();
        Resources res=activity.getResources();
        allLink.setDisplayUrl(res.getString(R.string.str_all_share_link));
        allLink.setUrl(links);
        // Added first as a placeholder so it stays at index 0; its real URL is only known after
        // the loop and checks below.
        shareLink.add(allLink);
        // getLans() must not be null here; an empty list just adds no rows.
        if(response.body().getData().getLans().size()>0)
        {
            for(Lans lan:response.body().getData().getLans())
            {
                Link link=new Link();
                link.setDisplayUrl(getIP(lan.getUrl()));
                link.setUrl(lan.getUrl());
                links+=lan.getUrl()+"\n\n";
                shareLink.add(link);
            }
        }
        // The optional endpoints are checked in a fixed order (wan, ddns, the cloud address, smart
        // share, cdn), and that order is the order of the dialog rows.
        if(response.body().getData().getWan()!=null)
        {
            Link link=new Link();
            link.setDisplayUrl(getIP(response.body().getData().getWan()));
            link.setUrl(response.body().getData().getWan());
            links+=response.body().getData().getWan()+"\n\n";
            shareLink.add(link);
        }
        if(response.body().getData().getDdns()!=null)
        {
            Link link=new Link();
            link.setDisplayUrl(getIP(response.body().getData().getDdns()));
            link.setUrl(response.body().getData().getDdns());
            links+=response.body().getData().getDdns()+"\n\n";
            shareLink.add(link);
        }
        if(response.body().getData().getMyQNAPcloud()!=null) {
            Link link = new Link();
            link.setDisplayUrl(getIP(response.body().getData().getMyQNAPcloud()));
            link.setUrl(response.body().getData().getMyQNAPcloud());
            links+= response.body().getData().getMyQNAPcloud()+"\n\n";
            shareLink.add(link);
        }
        if(response.body().getData().getSmartShare()!=null) {
            Link link = new Link();
            // This row uses a fixed label instead of a host, unlike the others, which show getIP
            // of their URL.
            link.setDisplayUrl(activity.getString(R.string.str_share_smart_link));
            link.setUrl(response.body().getData().getSmartShare());
            links+= response.body().getData().getSmartShare()+"\n\n";
            shareLink.add(link);
        }
        if(response.body().getData().getCdn()!=null) {
            Link link = new Link();
            link.setDisplayUrl(getIP(response.body().getData().getCdn()));
            link.setUrl(response.body().getData().getCdn());
            // The cdn URL gets no separator after it; when cdn is null, the combined text ends
            // with the previous link's "\n\n".
            links+= response.body().getData().getCdn();
            shareLink.add(link);
        }
        allLink.setUrl(links);
        // Puts the same object back at index 0, now holding the combined URL text.
        shareLink.set(0,allLink);


    return shareLink;
    }
}
