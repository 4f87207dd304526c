/*
 * Fetches the user's inbox from the server, lists it in a RecyclerView, and lets the user select
 * messages, show the unread count, flip the list order and move selected messages to trash.
 * onResume calls getInboxData when MailUtil.PRESENT_FRAGMENT is 1. The POST response goes to
 * updateInboxMessagesonUI, which fills the static inboxList and notifies the adapter. Every
 * adapter is built on that same list object, so it is cleared and refilled in place and never
 * reassigned. Selection state lives both in each item's selected flag and in the adapter. The
 * handlers set those two together, then update the selection bar and its count. Deleting posts the
 * selected message ids and then reloads the inbox.
 */
package com.ixbebex.arya3.screens.mail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.MailInboxData;
import com.ixbebex.arya3.serverobjects.deleteMailResponse.DeleteMailResponse;
import com.ixbebex.arya3.serverobjects.mailInboxResponse.MailInboxResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the clear-selection, select-all, view-all/unread and
 * delete buttons all go to one onClick that switches on the view id.
 */
public class MailMessagesFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MailMessagesFragment.class.getSimpleName();

    private RecyclerView recyclerViewMailInbox;
    /**
     * Recreated empty each time the view is built; getSelectedRemovableItems returns its keys.
     */
    private SparseBooleanArray removableItems;

    /**
     * Static, so it outlives any one fragment instance and is one object shared by every adapter
     * this class creates; code that needs a fresh list must call clear() rather than assign a new
     * list, or the adapter keeps the old one.
     */
    public static List<MailInboxData> inboxList = new ArrayList<MailInboxData>();

    private List<MailInboxData> copyinboxList;
    private RelativeLayout selectedMailPreview;
    private TextView txtViewNoMessagesLabel, txtViewSelectedMailCount, txtViewSort, txtUnreadCount;
    private Button btnViewAll, btnSelectAll, btnDeleteSelectedMails, btnClearSelectedMail;
    private ImageView imgDeleteSeleted;
    private CheckBox chBoxSelectAllMails;
    private MailInBoxAdapter mailInBoxAdapter;
    /**
     * Held in a field so sortData can hand the same selection callbacks to the replacement adapter
     * it builds.
     */
    private MailInBoxAdapter.CheckListener checkListener;

    private boolean dateAscending = true;
    /**
     * Holds the last parsed inbox response, assigned before the null check, so it becomes null
     * when a response cannot be parsed.
     */
    public static MailInboxResponse mailInboxResponse;
    private Button btnSearchTrashMails;

    public MailMessagesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_messages_fragment, container, false);
        removableItems = new SparseBooleanArray();

        // Emptying the shared list before the adapter is built means a recreated view starts blank
        // until getInboxData fills it again.
        inboxList.clear();
        // Must run before any listener below is attached, since it assigns every view field they
        // dereference.
        initViews(view);

        btnDeleteSelectedMails.setOnClickListener(this);
        btnClearSelectedMail.setOnClickListener(this);
        btnSelectAll.setOnClickListener(this);
        // The listener is stored in checkListener in the same expression that passes it to the
        // adapter, so sortData can reuse it later.
        mailInBoxAdapter = new MailInBoxAdapter(getContext(), inboxList, checkListener = new MailInBoxAdapter.CheckListener() {
            @Override
            public void onChecked(View view1, int positon) {
                // Asks the adapter for its current selection on each check and shows or hides the
                // selection bar from it, e.g. three selected rows give the text "3 Selected", and
                // none hides the bar.
                List<Integer> selectedItemsPositions = mailInBoxAdapter.getSelectedItems();
                if (selectedItemsPositions.size() > 0) {
                    selectedMailPreview.setVisibility(View.VISIBLE);
                    txtViewSelectedMailCount.setText(selectedItemsPositions.size() + " Selected");
                } else {
                    selectedMailPreview.setVisibility(View.GONE);
                }

            }

            @Override
            public void onUnChecked(View view1, int position) {

            }
        });

        btnClearSelectedMail.setOnClickListener(this);
        txtViewSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the flag and reverses inboxList in place, so the list flips on
                // every tap. No date comparison is made, so the result depends on the order the
                // server sent.
                dateAscending = !dateAscending;
                sortData(false);
            }
        });

        btnViewAll.setOnClickListener(this);
        // Sets every item's selected flag to the checkbox state and redraws. The adapter is then
        // told to select all when checked, or to reset its selection when unchecked.
        chBoxSelectAllMails.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                for (int i = 0; i < inboxList.size(); i++) {
                    inboxList.get(i).setSelected(b);
                }
                mailInBoxAdapter.notifyDataSetChanged();
                mailInBoxAdapter.setSelected();
                if (b) {
                    mailInBoxAdapter.setSelected();
                } else {
                    mailInBoxAdapter.resetSelected();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewMailInbox.setLayoutManager(linearLayoutManager);
        recyclerViewMailInbox.setItemAnimator(new DefaultItemAnimator());
        recyclerViewMailInbox.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerViewMailInbox.setAdapter(mailInBoxAdapter);
        ViewCompat.setNestedScrollingEnabled(recyclerViewMailInbox, false);

        imgDeleteSeleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the returned positions from last to first. When they come in ascending
                // order, for example [1, 4], row 4 is removed before row 1, so row 1 still points
                // at the same item.
                List<Integer> selectedItemPositions = mailInBoxAdapter.getSelectedItems();
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    mailInBoxAdapter.removeData(selectedItemPositions.get(i));
                }
                mailInBoxAdapter.notifyDataSetChanged();
            }
        });

        btnSearchTrashMails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MailMessagesSearchActivity.class);
                // The boolean extra tells MailMessagesSearchActivity that this screen opened it.
                intent.putExtra("fromMailMessagesFragment", true);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while MailUtil.PRESENT_FRAGMENT is 1; the shared upload list is emptied
        // first so no attachments from before carry over.
        if (MailUtil.PRESENT_FRAGMENT == 1) {
            MailUtil.fileUploadResponseList.clear();
            getInboxData(getView());
        }
        //remove the soft keyboard if present
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getView() is non-null here because onResume runs after onCreateView has returned the
        // view.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i(TAG, "onViewCreated invoked.");
    }

    /**
     * The view parameter is not read, which is why callers can pass null.
     */
    private void getInboxData(View view) {

        // A reload always lands in the all-messages mode, because updateInboxMessagesonUI resets
        // the view-all button, so the unread counter is hidden up front.
        txtUnreadCount.setVisibility(View.GONE);

        Log.i(TAG, "Fetching inbox messages");
        // Cleared before the request so that parsed results replace the earlier list rather than
        // being appended to it.
        inboxList.clear();
        // The request start time, which both callbacks use to keep the progress dialog on screen
        // for at least one second.
        final long startTime = System.currentTimeMillis();
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        // Not cancelable, so only the response or error callback can close the dialog, and the
        // user cannot interact with the list mid-request.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending request please wait...");
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "v3/mail";

        JSONObject requestObj = new JSONObject();
        try {
            requestObj.accumulate("isSubUser", false);
            requestObj.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is encoded with JwtSecurity.encodeJSON under CommonUtil.encryptionKey
        // and sent as "data", beside a SHA256 of that key as "data2" and a string resource as
        // "data3"; deleteSelectedMail builds the same envelope.
        String encodeVal = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, requestObj);
        String encodeKey = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject postObj = new JSONObject();
        try {
            postObj.accumulate("data", encodeVal);
            postObj.accumulate("data2", encodeKey);
            postObj.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, postObj, new VolleyResponseListener() {
            @Override
            public void onError(String error) {
                // keep the progress dialog visible for at least one second
                if (System.currentTimeMillis() >= startTime + 1000) {
                    progressDialog.dismiss();
                } else {
                    // The timer always runs a full 1000 ms from the moment it starts rather than
                    // the time left. An error at 300 ms therefore closes the dialog at about 1300
                    // ms.
                    new CountDownTimer(1000, 500) {
                        @Override
                        public void onTick(long l) {
                            Log.i(TAG, "Count down timer check");
                        }

                        @Override
                        public void onFinish() {
                            progressDialog.dismiss();
                        }
                    }.start();
                }
                // The label keeps whatever text it last had, since this path does not set one.
                txtViewNoMessagesLabel.setVisibility(View.VISIBLE);
                recyclerViewMailInbox.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(final Object response) {
                // Applies the same minimum-display rule as onError. The list is updated only when
                // the dialog closes, so rows never appear behind a dialog that is still showing.
                if (System.currentTimeMillis() >= startTime + 1000) {
                    progressDialog.dismiss();
                    updateInboxMessagesonUI(response.toString());
                } else {
                    new CountDownTimer(1000, 500) {
                        @Override
                        public void onTick(long l) {
                            Log.i(TAG, "Count Down Timer working");
                        }

                        @Override
                        public void onFinish() {
                            progressDialog.dismiss();
                            updateInboxMessagesonUI(response.toString());
                        }
                    }.start();
                }
            }
        });
    }

    private void updateInboxMessagesonUI(final String res) {
        MailInboxResponse mailInBoxResults;
        // The raw response is passed through JwtSecurity.decodeToJSON and the result is parsed
        // with Gson into MailInboxResponse.
        String decodedResponse = JwtSecurity.decodeToJSON("", res);
        mailInBoxResults = VolleyUtils.parseGsonResponse(decodedResponse, MailInboxResponse.class);
        mailInboxResponse = mailInBoxResults;

        // A null result means the response could not be parsed. Nothing on screen changes then,
        // and inboxList stays empty from the clear in getInboxData.
        if (mailInBoxResults != null) {
            // Copies each server entry into a new MailInboxData in server order, with the
            // timestamp reformatted by getConvertedtime and every item starting unselected.
            for (int i = 0; i < mailInBoxResults.getResponseData().length; i++) {
                MailInboxData data = new MailInboxData();
                data.setFrom(mailInBoxResults.getResponseData()[i].getSenderName());
                data.setInboxHint(mailInBoxResults.getResponseData()[i].getSubject());
                data.setMsgID(mailInBoxResults.getResponseData()[i].getMessageId());
                data.setRecieveOn(getConvertedtime(mailInBoxResults.getResponseData()[i].getUpdatedOn()));
                data.setReply(mailInBoxResults.getResponseData()[i].getReply());
                data.setSelected(false);
                data.setMsg(mailInBoxResults.getResponseData()[i].getMessage());
                // Boolean.parseBoolean gives true only for the text "true" in any letter case; any
                // other value, null included, marks the message unread.
                data.setRead(Boolean.parseBoolean(mailInBoxResults.getResponseData()[i].getIsUserRead()));
                data.setAttachments(mailInBoxResults.getResponseData()[i].getAttachments());
                inboxList.add(data);
            }

            if (inboxList.size() == 0) {
                txtViewNoMessagesLabel.setVisibility(View.VISIBLE);
                txtViewNoMessagesLabel.setText("You have no messages");
                recyclerViewMailInbox.setVisibility(View.GONE);
                selectedMailPreview.setVisibility(View.GONE);
            } else {
                txtViewNoMessagesLabel.setVisibility(View.GONE);
                recyclerViewMailInbox.setVisibility(View.VISIBLE);
            }

            // After each load the screen is in all-messages mode: MailUtil.VIEW_UNREAD_OR_ALL is 2
            // and the button offers the unread view, so an unread filter chosen earlier is not
            // kept across reloads.
            MailUtil.VIEW_UNREAD_OR_ALL = 2;
            btnViewAll.setText(getResources().getString(R.string.view_unread));
            mailInBoxAdapter.notifyDataSetChanged();
        }
    }

    private void deleteSelectedMail() {

        Log.i(TAG, "Delete mail invoked.");
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending request please wait...");
        progressDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "trash/message";

        Log.i(TAG, "Delete mail api begin");
        // Captured before the request, and final so the response callback can clear this same list
        // once the trash call succeeds.
        final List<Integer> selectedItemPositions = mailInBoxAdapter.getSelectedItems();

        JSONArray jsonArray = new JSONArray();

        Log.i(TAG, "Selected mails for delete count: " + selectedItemPositions.size() + " Inbox msgs size: " + inboxList.size());
        // Each selected position indexes inboxList. Positions [0, 2] produce two objects, each
        // holding only the messageId of row 0 or row 2, under the "trashMessage" array.
        for (int i = 0; i < selectedItemPositions.size(); i++) {

            Log.i(TAG, "Selected item position: " + selectedItemPositions.get(i));
            Log.i(TAG, "Message id is: " + inboxList.get(selectedItemPositions.get(i)).getMsgID());
            JSONObject subJsonObject = new JSONObject();
            try {
                subJsonObject.accumulate("messageId", inboxList.get(selectedItemPositions.get(i)).getMsgID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(subJsonObject);
        }

        JSONObject dataNode = new JSONObject();
        try {
            dataNode.accumulate("trashMessage", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, dataNode);
        String key = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject object = new JSONObject();
        try {
            object.accumulate("data", data);
            object.accumulate("data2", key);
            object.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {

        }

        VolleyUtils.requestPostJSON(url, object, new VolleyResponseListener() {
            @Override
            public void onError(String error) {
                Log.d(TAG, "  Error : " + error);
                // A "Network not reachable" error (any letter case) ends the whole task through
                // the "close" status. Any other error finishes only this activity once Ok is
                // pressed.
                if (error.equalsIgnoreCase("Network not reachable")) {
                    showAlert("", error, "close");
                } else {
                    showAlert("", error, "open");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                // Unlike the inbox fetch, this dialog closes at once, with no minimum display
                // time.
                progressDialog.dismiss();

                String decodedResponse = JwtSecurity.decodeToJSON("", response.toString());
                DeleteMailResponse deleteMailResponse = VolleyUtils.parseGsonResponse(decodedResponse, DeleteMailResponse.class);
                // The server's message is shown only when the response parses. The list is still
                // cleared and reloaded either way.
                if (deleteMailResponse != null) {
                    String message = deleteMailResponse.getResponseData().getMessage();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                // Empties the shared list, the captured positions and the adapter's data before
                // the reload, so no stale row or selection survives into the new list.
                inboxList.clear();
                selectedItemPositions.clear();
                mailInBoxAdapter.clearData();
                getInboxData(null);
                selectedMailPreview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up each widget field from the inflated layout. The listeners in onCreateView and the
     * later UI updates all assume these lookups found their views.
     */
    private void initViews(final View view) {
        txtViewNoMessagesLabel = view.findViewById(R.id.txtViewNoMessagesLabel);
        selectedMailPreview = view.findViewById(R.id.selectedTrashMailPreview);
        btnViewAll = view.findViewById(R.id.btnViewAllTrash);
        txtUnreadCount = view.findViewById(R.id.txtUnreadCount);
        recyclerViewMailInbox = view.findViewById(R.id.recyclerViewTrash);
        imgDeleteSeleted = view.findViewById(R.id.imgTrashDelete);
        chBoxSelectAllMails = view.findViewById(R.id.chBoxSelectAllTrashMails);
        txtViewSort = view.findViewById(R.id.textViewTrashSort);
        txtViewSelectedMailCount = view.findViewById(R.id.txtViewSelectedTrashMailCount);
        btnClearSelectedMail = view.findViewById(R.id.btnRestoreSelectedTrashMail);
        btnDeleteSelectedMails = view.findViewById(R.id.btnDeleteSelectedTrashMails);
        btnSelectAll = view.findViewById(R.id.btnSelectAllTrash);
        btnSearchTrashMails = view.findViewById(R.id.btnSearchTrashMails);

        RelativeLayout layoutParent = view.findViewById(R.id.layoutParentMailMessagesFrag);

    }

    /**
     * Reloads the inbox for any request code and any result code, including a cancelled result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "OnActivityResult invoked to fetch inbox data");
        getInboxData(null);
    }

    /**
     * The list is reversed only when the argument is false. Its one call site passes false, so
     * each sort tap flips the current order.
     */
    private void sortData(final boolean ascending) {

        if (!ascending) {
            Collections.reverse(inboxList);
        }
        // This replaces the field, so later calls (selection, notify, delete) act on the new
        // adapter, with the check listener set up in onCreateView.
        mailInBoxAdapter = new MailInBoxAdapter(getContext(), inboxList, checkListener);
        recyclerViewMailInbox.setAdapter(mailInBoxAdapter);

    }

    /**
     * Turns a server timestamp such as yyyy-MM-dd'T'HH:mm:ss.SSS into a display string of the form
     * "dd MMM, yyyy @ hh:mm a" with an ordinal suffix after the day. Both formats use the device's
     * default locale, so month names and AM/PM follow it. When parsing throws a ParseException, an
     * empty string is returned.
     */
    private String getConvertedtime(String UpdatedOn) {
        String formattedTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy @ hh:mm a");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date date = null;
        try {
            date = dateFormat.parse(UpdatedOn);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            formattedTime = sdf.format(date);
            Log.d("Formatted Date", "" + formattedTime);
            // The pattern pads the day to two digits, so the first two characters are always the
            // day. A formatted string that starts with "21" becomes "21st" followed by the rest
            // unchanged.
            formattedTime = formattedTime.substring(0, 2) + getDateSuffix(formattedTime.substring(0, 2)) + formattedTime.substring(2);
            Log.d("Formatted Date", "after" + formattedTime);
        }

        return formattedTime;
    }

    /**
     * Matches the two-digit, zero-padded day from getConvertedtime. "01", "21" and "31" get "st",
     * "02" and "22" get "nd", and "03" and "23" get "rd". Every other day, including "11", "12"
     * and "13", falls through to "th".
     */
    private String getDateSuffix(String day) {
        String val;
        switch (day) {
            case "01":
            case "21":
            case "31":
                val = "st";
                break;

            case "02":
            case "22":
                val = "nd";
                break;

            case "03":
            case "23":
                val = "rd";
                break;
            default:
                val = "th";
                break;
        }
        return val;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Clears both the item flags and the adapter's selection, hides the selection bar, and
            // resets the select-all label so that its next tap selects again.
            case R.id.btnRestoreSelectedTrashMail:
                btnSelectAll.setText("SELECT ALL");
                for (int i = 0; i < inboxList.size(); i++) {
                    inboxList.get(i).setSelected(false);
                }
                mailInBoxAdapter.resetSelected();

                mailInBoxAdapter.notifyDataSetChanged();
                selectedMailPreview.setVisibility(View.GONE);
                break;
            case R.id.btnSelectAllTrash:
                Log.d("BtnSelectAll", "invoked");
                // The button's own label holds the toggle state. With "SELECT ALL" showing, every
                // item is selected, the bar shows, for example, "7 Selected" for seven rows, and
                // the label becomes "UNSELECT ALL". Any other label takes the unselect branch.
                if (btnSelectAll.getText().toString().trim().equals("SELECT ALL")) {
                    Log.d("BtnSelectAll", "invoked>>" + "SelectAll" + inboxList.size());
                    for (int i = 0; i < inboxList.size(); i++) {
                        inboxList.get(i).setSelected(true);
                    }
                    mailInBoxAdapter.notifyDataSetChanged();

                    mailInBoxAdapter.setSelected();

                    List<Integer> selectedItemsPositions = mailInBoxAdapter.getSelectedItems();

                    selectedMailPreview.setVisibility(View.VISIBLE);
                    txtViewSelectedMailCount.setText(selectedItemsPositions.size() + " Selected");
                    btnSelectAll.setText("UNSELECT ALL");
                } else {
                    btnSelectAll.setText("SELECT ALL");
                    mailInBoxAdapter.resetSelected();
                    mailInBoxAdapter.notifyDataSetChanged();
                    selectedMailPreview.setVisibility(View.GONE);
                    for (int i = 0; i < inboxList.size(); i++) {
                        inboxList.get(i).setSelected(false);
                    }
                    mailInBoxAdapter.notifyDataSetChanged();
                    mailInBoxAdapter.resetSelected();
                }
                break;
            case R.id.btnViewAllTrash:

                // Any selection is dropped before the mode switches, so the selection bar and the
                // select-all label go back to their starting state.
                for (int i = 0; i < inboxList.size(); i++) {
                    inboxList.get(i).setSelected(false);
                }
                mailInBoxAdapter.notifyDataSetChanged();
                mailInBoxAdapter.setSelected();
                selectedMailPreview.setVisibility(View.GONE);
                btnSelectAll.setText("SELECT ALL");

                // The branch taken depends on the label matching these literals. The label itself
                // is set from R.string.view_all and R.string.view_unread, so those resources must
                // hold matching text for the toggle to work.
                if (btnViewAll.getText().toString().equalsIgnoreCase("VIEW UNREAD")) {
                    btnViewAll.setText(R.string.view_all);
                    MailUtil.VIEW_UNREAD_OR_ALL = 1;
                    // Unread mode stores the count in MailUtil.UNREAD_COUNT and sets
                    // MailUtil.VIEW_UNREAD_OR_ALL to 1. inboxList itself is not filtered here; the
                    // adapter is only notified.
                    MailUtil.UNREAD_COUNT = getUnreadCount();

                    if (MailUtil.UNREAD_COUNT == 0) {
                        txtViewNoMessagesLabel.setVisibility(View.VISIBLE);
                        txtViewNoMessagesLabel.setText("You have no unread messages");
                        recyclerViewMailInbox.setVisibility(View.GONE);
                    } else {
                        txtUnreadCount.setVisibility(View.VISIBLE);
                        txtUnreadCount.setText(MailUtil.UNREAD_COUNT + " Unread Messages");
                        txtViewNoMessagesLabel.setVisibility(View.GONE);
                        recyclerViewMailInbox.setVisibility(View.VISIBLE);
                    }
                    mailInBoxAdapter.notifyDataSetChanged();
                } else if (btnViewAll.getText().equals("VIEW ALL")) {
                    btnViewAll.setText(R.string.view_unread);
                    txtUnreadCount.setVisibility(View.GONE);
                    // Returns to all-messages mode with flag value 2, the same value a fresh load
                    // sets.
                    MailUtil.VIEW_UNREAD_OR_ALL = 2;
                    if (inboxList.size() == 0) {
                        txtViewNoMessagesLabel.setVisibility(View.VISIBLE);
                        txtViewNoMessagesLabel.setText("You have no messages");
                        recyclerViewMailInbox.setVisibility(View.GONE);
                    } else {
                        txtViewNoMessagesLabel.setVisibility(View.GONE);
                        recyclerViewMailInbox.setVisibility(View.VISIBLE);
                    }
                    mailInBoxAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.btnDeleteSelectedTrashMails:

                // Deleting needs an explicit PROCEED. The dialog cannot be cancelled, so the user
                // must choose a button, and CANCEL only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setMessage("Do you want to delete the selected messages?");

                builder.setPositiveButton("PROCEED", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Log.d("btn Delete Selected", "called");

                        deleteSelectedMail();

                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();

                break;
        }
    }

    /**
     * Counts items whose read flag is false; a list of five with two unread gives 2. It reads only
     * the local list, so the count reflects the last load.
     */
    private int getUnreadCount() {
        int unreadCount = 0;

        for (int i = 0; i < inboxList.size(); i++) {
            if (!inboxList.get(i).isRead()) {
                unreadCount++;
            }
        }
        Log.i(TAG, "Unread Count is: " + unreadCount);
        return unreadCount;
    }

    /**
     * Returns every key in removableItems, in SparseBooleanArray's ascending key order, whether
     * its value is true or false.
     */
    public List<Integer> getSelectedRemovableItems() {
        List<Integer> items =
                new ArrayList<>(removableItems.size());
        for (int i = 0; i < removableItems.size(); i++) {
            items.add(removableItems.keyAt(i));
        }

        return items;
    }

    /**
     * Shows a non-cancelable message whose Ok button only closes the dialog.
     */
    private void showAlert(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Non-cancelable alert whose Ok closes the screen. The status "close" calls finishAffinity,
     * which also finishes the activities below this one in the task that share its affinity. Any
     * other status finishes only the hosting activity.
     */
    private void showAlert(String title, final String msg, final String status) {
        Log.d("in show alert", "entered");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (status.equals("close")) {
                    getActivity().finishAffinity();
                } else {
                    getActivity().finish();
                }
            }
        });

        builder.show();

        Log.d("in show alert", "completed");
    }

}
