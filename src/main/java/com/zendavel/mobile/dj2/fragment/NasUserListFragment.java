/*
 * Lets the user pick NAS users from a list and hands the choice back to the calling activity as
 * its result. onCreate reads the users already chosen from the host activity's intent. onResume
 * calls fetchNasUsersList while the list is empty; the response builds a NasUserListAdapter over
 * the users, the chips view and that earlier selection, and then calls selectUser. Chips-view text
 * filters the adapter, removing a chip is passed to the adapter, and the select-all checkbox and
 * toggleSelectAllCB keep isSelectAll in step with it. The two delegate classes take XML responses,
 * parse their username elements and rebuild the adapter in the same way.
 */
package com.zendavel.mobile.dj2.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.doodle.android.chips.ChipsView;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.NasUserListAdapter;
import com.zendavel.mobile.dj2.apimodels.NasUserResponse;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.apimodels.User;
import com.zendavel.mobile.dj2.dialog.ProgressDialog;
import com.zendavel.mobile.dj2.model.NasUser;
import com.zendavel.mobile.dj2.networking.ApiCallAsyncTaskDelegate;
import com.zendavel.mobile.dj2.networking.ApiClient;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.networking.ApiResponseModel;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NasUserListFragment extends Fragment {

    private static final String TAG = NasUserListFragment.class.getSimpleName();

    /**
     * Set by the checkbox click handler, by SelectAllCheckChangeListener and by toggleSelectAllCB.
     * The save action reads it first, so it decides whether the all-users extra is sent.
     */
    public boolean isSelectAll;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.cv_users)
    ChipsView mChipsView;
    @BindView(R.id.chk_box_all_nas_users)
    CheckBox chkSelectAll;
    private OnListFragmentInteractionListener mListener;
    private NasUserListAdapter mAdapter;
    /**
     * Starts empty in onCreate, and onResume refetches only while it is empty. A response with
     * users stops later refetches, but a response with zero users leaves it empty, so the next
     * resume requests the list again.
     */
    private ArrayList<NasUser> mNasUsers;
    private int mChannelId = 1;
    private ArrayList<NasUser> mNasAdminUsers;
    private View mRootView;

    /**
     * Comes from the "privacy_nas_users" extra of the host activity's intent, so it is null when
     * that extra is absent. It is passed unchanged to every adapter this fragment builds.
     */
    private ArrayList<User> selectedNasUser;

    /**
     * Inside the anonymous Retrofit callback and the delegate classes, the fragment has to be
     * passed to the adapter constructor, and this field gives them a way to reach it.
     */
    private Fragment mFragment;

    public static NasUserListFragment newInstance(int columnCount) {
        NasUserListFragment fragment = new NasUserListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNasUsers = new ArrayList<>();
        mFragment = this;

        // Needs the fragment to be attached already, since it reads the host activity's intent.
        // The intent is read only once, here.
        selectedNasUser = (ArrayList<User>) getActivity().getIntent().getSerializableExtra("privacy_nas_users");
    }

    /**
     * Event Handling for Individual menu item selected
     * Identify single menu item by it's id
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isEventHandled = true;
        switch (item.getItemId()) {
            case R.id.action_save:

                // Checked before the selection is tested, so with select-all on, save finishes the
                // activity even if getSelectedUsers is empty. Only this branch adds
                // "privacy_all_users_selected".
                if (isSelectAll) {
                    Intent intentPrivateSelectedUsers = new Intent();
                    intentPrivateSelectedUsers.putExtra(Constants.PRIVACY, Constants.PRIVATE_SPECIFIC_NAS_USERS);
                    intentPrivateSelectedUsers.putExtra("privacy_all_users_selected", true);
                    intentPrivateSelectedUsers.putExtra("privacy_selected_users_array", mAdapter.getSelectedUsersArray());
                    intentPrivateSelectedUsers.putExtra("privacy_nas_users", mAdapter.getSelectedUsers());
                    // Result code 1 is not Activity.RESULT_OK (-1), so the caller has to test for
                    // 1 to read these extras.
                    getActivity().setResult(1, intentPrivateSelectedUsers);
                    getActivity().finish();
                } else if (mAdapter != null && !TextUtils.isEmpty(mAdapter.getSelectedUsers())) {
                    Intent intentPrivateSelectedUsers = new Intent();
                    intentPrivateSelectedUsers.putExtra(Constants.PRIVACY, Constants.PRIVATE_SPECIFIC_NAS_USERS);
                    intentPrivateSelectedUsers.putExtra("privacy_selected_users_array", mAdapter.getSelectedUsersArray());
                    intentPrivateSelectedUsers.putExtra("privacy_nas_users", mAdapter.getSelectedUsers());
                    getActivity().setResult(1, intentPrivateSelectedUsers);
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), R.string.please_select_users_message, Toast.LENGTH_SHORT).show();
                    // With no selection, the user sees a toast and the activity stays open. The
                    // return value then comes from the base Fragment, which returns false by
                    // default.
                    isEventHandled = super.onOptionsItemSelected(item);
                }
                break;

            case android.R.id.home:
                getActivity().finish();
                break;
            default:
                isEventHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isEventHandled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mRootView = inflater.inflate(R.layout.fragment_nasuser_list, container, false);
        ButterKnife.bind(this, mRootView);

        Context context = mRootView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Toggles by the isSelectAll flag, not by the checkbox state. Before the adapter has
        // loaded, a click flips the checkbox on screen but leaves the flag unchanged.
        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    if (!isSelectAll) {
                        mAdapter.selectAll(true);
                        isSelectAll = true;
                    } else {
                        mAdapter.selectAll(false);
                        isSelectAll = false;
                    }
                }
            }
        });

        mChipsView.getEditText().setCursorVisible(true);
        mChipsView.setChipsListener(new ChipsView.ChipsListener() {

            @Override
            public void onChipAdded(ChipsView.Chip chip) {

            }

            @Override
            public void onChipDeleted(ChipsView.Chip chip) {
                // Each removed chip is passed to the adapter so it can match the chip against its
                // users.
                if (mAdapter != null && chip != null) {
                    mAdapter.checkChipExist(chip);
                }
            }

            @Override
            public void onTextChanged(CharSequence text) {
                // Runs on every text change, so the adapter filters again with each keystroke.
                if (mAdapter != null) {
                    mAdapter.filterItems(text);
                }
            }
        });

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNasUsers != null && mNasUsers.isEmpty()) {
            fetchNasUsersList();
        }
    }

    /**
     * Changes only the checkbox and the flag, not the adapter. setChecked does not fire the
     * OnClickListener, so calling this does not run selectAll.
     */
    public void toggleSelectAllCB(boolean toggleFlag) {
        chkSelectAll.setChecked(toggleFlag);
        isSelectAll = toggleFlag;
    }

    private void setScrollText() {
    }

    private void fetchNasUsersList() {
        ApiInterface apiService = ApiClient.getClient((AppCompatActivity) getActivity(), ApiClient.TIMEOUT_NORMAL).create(ApiInterface.class);
        Call<ResponseModel<NasUserResponse>> userResponseCall = apiService.getUsersList();

        // Shown before the call is queued, and dismissed in every branch of both callbacks.
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), null, false);
        progressDialog.show();

        userResponseCall.enqueue(new Callback<ResponseModel<NasUserResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<NasUserResponse>> call, Response<ResponseModel<NasUserResponse>> response) {
                // Retrofit on Android runs these callbacks on the main thread, so views and
                // adapters can be changed here directly.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Each successful response replaces the list and builds a new adapter, so any
                    // selection kept in the old adapter is dropped. It is rebuilt from
                    // selectedNasUser through selectUser.
                    mNasUsers = response.body().getData().getUsers();
                    mAdapter = new NasUserListAdapter(mNasUsers, getActivity(), mChipsView, mFragment, selectedNasUser);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.selectUser();
                } else {
                    progressDialog.dismiss();
                    CommonUtils.showMessage(mRootView, getString(R.string.unable_to_load_data_message));
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<NasUserResponse>> call, Throwable t) {
                progressDialog.dismiss();
                // Retrofit reports transport failures as IOException and shows them as a network
                // error. Any other throwable, for example a failure to convert the body, gets the
                // generic load message.
                if (t instanceof IOException) {
                    CommonUtils.showNetworkConnectionError(mRootView, getActivity());
                } else {
                    CommonUtils.showMessage(mRootView, getString(R.string.unable_to_load_data_message));
                }
            }
        });
    }

    /**
     * Collects every element named username anywhere under the root, and each one's text becomes
     * one NasUser, in document order. For example,
     * <users><u><username>a</username></u><u><username>b</username></u></users> gives [a, b]. A
     * document with no username elements gives an empty list.
     */
    private ArrayList<NasUser> parseXmlDataToList(String xmlData) throws IOException, SAXException, ParserConfigurationException {
        ArrayList<NasUser> tempNasUserList = new ArrayList<>();

        DocumentBuilderFactory dBuilderFactory = DocumentBuilderFactory.newInstance();
        // Refuse DTDs where the parser supports it, otherwise at least keep entities unexpanded
        try {
            dBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            dBuilderFactory.setExpandEntityReferences(false);
        }
        DocumentBuilder documentBuilder = dBuilderFactory.newDocumentBuilder();
        InputSource inputSource = new InputSource(new StringReader(xmlData));
        Document dom = documentBuilder.parse(inputSource);
        NodeList nodeList = dom.getDocumentElement().getElementsByTagName("username");
        for (int i = 0; i < nodeList.getLength(); i++) {
            NasUser tempNasUser = new NasUser();
            Element userElement = (Element) nodeList.item(i);
            String userName = userElement.getTextContent();
            tempNasUser.setUserName(userName);
            tempNasUserList.add(tempNasUser);
        }
        return tempNasUserList;
    }

    /**
     * All three callbacks do nothing, so attaching this watcher changes no state.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Intentionally not implemented
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Intentionally not implemented
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Calls the adapter only when the new checked state differs from isSelectAll. Repeated events
     * with the same state therefore do not run selectAll again.
     */
    private class SelectAllCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mAdapter != null) {
                if (isChecked) {
                    if (!isSelectAll) {
                        mAdapter.selectAll(true);
                        isSelectAll = true;
                    }
                } else if (!isChecked && isSelectAll) {
                    mAdapter.selectAll(false);
                    isSelectAll = false;
                }
            }
        }
    }

    public interface OnListFragmentInteractionListener {

        /**
         * Gets the user, the row position at bind time, whether that user is now selected, and the
         * select-all state.
         */
        void onListItemChecked(NasUser nasUser, int position, boolean mIsChecked, boolean isSelectedAll);
    }

    /**
     * Only status 200 leads to parsing. A parse exception and any other status both end in the
     * same load-failure toast, and the current adapter stays in place.
     */
    public class GetNASUserListAsyncTaskDelegate implements ApiCallAsyncTaskDelegate {

        @Override
        public void onApiCancelled() {

        }

        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {
            if (apiResponseModel.getStatusCode() == 200) {
                try {
                    // The parsed list replaces mNasUsers, and a new adapter is built to show it.
                    mNasUsers = parseXmlDataToList(apiResponseModel.getResponseData());
                    mAdapter = new NasUserListAdapter(mNasUsers, getActivity(), mChipsView, mFragment, selectedNasUser);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.selectUser();
                } catch (IOException | SAXException | ParserConfigurationException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.unable_to_load_data_message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.unable_to_load_data_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the group-user call with the same logic as GetNASUserListAsyncTaskDelegate: XML
     * parsed into users, then a fresh adapter with selectUser.
     */
    public class GetNASGroupUserListAsyncTaskDelegate implements ApiCallAsyncTaskDelegate {

        @Override
        public void onApiCancelled() {

        }

        @Override
        public void apiCallResult(ApiResponseModel apiResponseModel) {
            if (apiResponseModel.getStatusCode() == 200) {
                try {
                    mNasUsers = parseXmlDataToList(apiResponseModel.getResponseData());
                    mAdapter = new NasUserListAdapter(mNasUsers, getActivity(), mChipsView, mFragment, selectedNasUser);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.selectUser();
                } catch (IOException | SAXException | ParserConfigurationException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.unable_to_load_data_message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.unable_to_load_data_message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
