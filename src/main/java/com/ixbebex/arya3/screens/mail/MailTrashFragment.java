/*
 * Shows the user's trash mail in a RecyclerView and lets the user select, reverse-sort, search and
 * permanently delete messages. Data is fetched from the server's "mail/trash" endpoint each time
 * the page becomes visible and resumed. The results go into the static trashMailList, which every
 * MailTrashAdapter instance is given, so fragment and adapter read the same list object. Selection
 * state lives both in each MailInboxData flag and in the adapter's own selected set, and the code
 * updates both. Each request wraps a JwtSecurity-encoded payload in data/data2/data3 fields and
 * posts it through VolleyUtils. A successful delete clears the list and fetches the trash again.
 */
package com.ixbebex.arya3.screens.mail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class MailTrashFragment extends Fragment implements View.OnClickListener {

    private static final String TAG=MailTrashFragment.class.getSimpleName();

    MailTrashAdapter mailTrashAdapter;
    /**
     * Kept so that sortData can hand the same callback to each replacement adapter.
     */
    private MailTrashAdapter.CheckListener checkListener;

    private RecyclerView recyclerViewMailTrash;

    /**
     * Public and static, and replaced by a new empty list in every onCreate, so all fragment
     * instances and adapters share whichever list was created last.
     */
    public static List<MailInboxData> trashMailList;

    private CheckBox chBoxSelectAllMails;

    private TextView txtViewSort;
    TextView txtViewSelectedMailCount;

    RelativeLayout selectedMailPreview;

    private List<MailInboxData> copyTrashList;

    private boolean dateAscending=true;

    private boolean selectAll = false;

    private ImageView imgDeleteSeleted;

    private View view;

    private TextView txtViewNoMessagesLabel;

    /**
     * Mode codes passed to deleteSelectedMail. SELECTED_ITEM sends only the adapter's selected
     * positions and shows a toast on success; ALL_ITEMS sends every message in trashMailList.
     */
    private final int SELECTED_ITEM = 0,ALL_ITEMS=1;

    /**
     * Created empty with each view; getSelectedRemovableItems reads its keys.
     */
    private SparseBooleanArray removableItems;

    //Button UI
    private Button btnDeleteSelectedMails,btnClearSelectedMail,btnSearchTrashMails,btnEmptyTrash;



    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MailTrashFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so the list exists before the adapter below is built
        // around it.
        trashMailList=new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =inflater.inflate(R.layout.mail_trash_fragment, container, false);


        removableItems = new SparseBooleanArray();
        initViews(view);
        // Empties the shared MailUtil.fileUploadResponseList every time this view is built.
        MailUtil.fileUploadResponseList.clear();
        btnDeleteSelectedMails.setOnClickListener(this);
        btnClearSelectedMail.setOnClickListener(this);
        btnEmptyTrash.setOnClickListener(this);

        btnClearSelectedMail.setOnClickListener(this);

        txtViewSort.setOnClickListener(v-> {
            // Each tap toggles the flag and reverses the current order, so the list flips on
            // every tap.
            dateAscending=!dateAscending;
            sortData(false);
        });

        // Sets every item's selected flag to the checkbox state. The final setSelected or
        // resetSelected call brings the adapter's own selection into line with the checkbox, since
        // onChecked is not involved here.
        chBoxSelectAllMails.setOnCheckedChangeListener((buttonView, isChecked) -> {
            for(int i = 0; i< trashMailList.size(); i++){
                trashMailList.get(i).setSelected(isChecked);

                mailTrashAdapter.notifyDataSetChanged();
                mailTrashAdapter.setSelected();
            }

            if(isChecked) mailTrashAdapter.setSelected();
            else mailTrashAdapter.resetSelected();
        });

        // The adapter is constructed on a worker thread and attached inside runOnUiThread, because
        // views may only be touched on the main thread.
        new Thread(() -> {
            mailTrashAdapter=new MailTrashAdapter(getContext(), trashMailList, checkListener = new MailTrashAdapter.CheckListener() {
                @Override
                public void onChecked(View view, int position, MailTrashAdapter.MyViewHolder holder) {

                    // The adapter's selected positions decide the preview bar: three selected
                    // items show "3 Selected", and zero hides the bar.
                    List<Integer> selectedItems = mailTrashAdapter.getSelectedItems();
                    if(selectedItems.size()>0){
                        selectedMailPreview.setVisibility(View.VISIBLE);
                        txtViewSelectedMailCount.setText(selectedItems.size()+" Selected");
                    }
                    else
                        selectedMailPreview.setVisibility(View.GONE);

                }

                @Override
                public void onUnChecked(View view, int position) {

                }



            });
            getActivity().runOnUiThread(()->{
                recyclerViewMailTrash.setAdapter(mailTrashAdapter);
            });
        }).start();
        // Layout manager, animator and divider are set right away, independently of when the
        // adapter arrives from the worker thread.
        LinearLayoutManager layoutManagerInbox=new LinearLayoutManager(getContext());
        recyclerViewMailTrash.setLayoutManager(layoutManagerInbox);
        recyclerViewMailTrash.setItemAnimator(new DefaultItemAnimator());
        recyclerViewMailTrash.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Turns off nested scrolling for the list.
        ViewCompat.setNestedScrollingEnabled(recyclerViewMailTrash,false);
         /*
        selected items is of arraylist which i will use to delete from the recycler view
        "removeData" function comes from recycler view adapter class which i am accessing
         */
        imgDeleteSeleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedItems = mailTrashAdapter.getSelectedItems();
                // Removes from the last selected position to the first. With ascending positions
                // such as 1 and 3, removing 3 first leaves position 1 still pointing at its item;
                // going forward would shift the item at 4 into 3.
                for(int i=selectedItems.size()-1;i>=0;i--){
                    mailTrashAdapter.removeData(selectedItems.get(i).intValue());
                }

                mailTrashAdapter.notifyDataSetChanged();

                // Once the last item is gone, the "no messages" label replaces the list.
                if (trashMailList.size()==0){
                    txtViewNoMessagesLabel.setVisibility(View.VISIBLE);
                    recyclerViewMailTrash.setVisibility(View.GONE);
                }
            }
        });
        btnSearchTrashMails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen opens only when the trash holds at least one message.
                if(trashMailList.size()>0) {
                    Intent intent = new Intent(getContext(), MailMessagesSearchActivity.class);

                    startActivity(intent);

                }
            }
        });
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        /*
         *if data is added to this list from from any other fragment except MailInbox delete it.
         */

        if (MailUtil.PRESENT_FRAGMENT != 0) {
            // Runs on every resume, so the shared list is emptied again unless PRESENT_FRAGMENT is
            // 0.
            MailUtil.fileUploadResponseList.clear();
        }
    }

    /**
     * Resolves the layout's views into fields. It must run before onCreateView attaches listeners,
     * because those calls dereference these fields.
     */
    private void initViews(View view) {

        txtViewNoMessagesLabel=((TextView)view.findViewById(R.id.txtViewNoMessagesLabel));

        selectedMailPreview=((RelativeLayout)view.findViewById(R.id.selectedTrashMailPreview));
        recyclerViewMailTrash=((RecyclerView) view.findViewById(R.id.recyclerViewTrash));
        imgDeleteSeleted=view.findViewById(R.id.imgTrashDelete);

        chBoxSelectAllMails=((CheckBox)view.findViewById(R.id.chBoxSelectAllTrashMails));
        txtViewSort=((TextView)view.findViewById(R.id.textViewTrashSort));
        txtViewSelectedMailCount=((TextView)view.findViewById(R.id.txtViewSelectedTrashMailCount));
        btnSearchTrashMails=view.findViewById(R.id.btnSearchTrashMails);
        btnClearSelectedMail=(Button)view.findViewById(R.id.btnClearSelectedTrashMail);
        Button btnRestoreSelectedMails = (Button)view.findViewById(R.id.btnRestoreSelectedTrashMail);
        btnDeleteSelectedMails=(Button)view.findViewById(R.id.btnDeleteSelectedTrashMails);
        btnEmptyTrash=(Button)view.findViewById(R.id.btnEmptyTrash);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check ensures getView() and the fields from initViews exist before the
        // trash is re-fetched and the keyboard is hidden for this page's window.
        if (isVisibleToUser && isResumed()) {
            getTrashData(getView());
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Reverses the shared list in place when given false and leaves the order alone when given
     * true. Either way it then installs a new adapter over the same list.
     */
    private void sortData(boolean DateAscending) {
        if(!DateAscending)
            Collections.reverse(trashMailList);
        // Replaces the adapter with one that keeps the CheckListener, so checks made after sorting
        // still reach onChecked.
        mailTrashAdapter=new MailTrashAdapter(getContext(), trashMailList, checkListener);
        recyclerViewMailTrash.setAdapter(mailTrashAdapter);

    }

        /**
         * Handles the delete-selected, clear-selection and empty-trash buttons by view id.
         */
        @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnDeleteSelectedTrashMails:
                // The confirm dialog is not cancelable, so only PROCEED, which starts the delete
                // request, or CANCEL can close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Do you want to delete the selected messages?");

                builder.setPositiveButton("PROCEED", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelectedMail(SELECTED_ITEM);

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
            case R.id.btnClearSelectedTrashMail:
                // Clears both the item flags and the adapter's selection, then hides the preview
                // bar.
                for(int i = 0; i< trashMailList.size(); i++){
                    trashMailList.get(i).setSelected(false);
                }
                mailTrashAdapter.resetSelected();
                mailTrashAdapter.notifyDataSetChanged();
                selectedMailPreview.setVisibility(View.GONE);
                break;
                case R.id.btnEmptyTrash:
                    // An empty trash does nothing. Otherwise every item is marked selected first,
                    // so the preview bar shows the full count, for example "7 Selected", while the
                    // user decides.
                    if(trashMailList.size()>0){

                        for(int i = 0; i< trashMailList.size(); i++){
                            trashMailList.get(i).setSelected(true);
                        }
                        mailTrashAdapter.notifyDataSetChanged();
                        mailTrashAdapter.setSelected();
                        List<Integer> selectedItems = mailTrashAdapter.getSelectedItems();
                        selectedMailPreview.setVisibility(View.VISIBLE);
                        txtViewSelectedMailCount.setText(selectedItems.size()+" Selected");

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                        builder1.setMessage("Do you want to delete all the trash messages?");

                        builder1.setPositiveButton("PROCEED", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSelectedMail(ALL_ITEMS);

                            }
                        });
                        builder1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On CANCEL the per-item flags are cleared again and the preview
                                // bar is hidden.
                                for(int i = 0; i< trashMailList.size(); i++){
                                    trashMailList.get(i).setSelected(false);
                                }
                                selectedMailPreview.setVisibility(View.GONE);
                                mailTrashAdapter.notifyDataSetChanged();
                                mailTrashAdapter.setSelected();
                                dialog.dismiss();
                            }
                        });

                        builder1.setCancelable(false);
                        builder1.show();
                    }


                break;

        }
    }

    /**
     * Returns the keys of removableItems whether their values are true or false.
     * SparseBooleanArray stores keys sorted ascending, so keys 5 and 2 come back as [2, 5].
     */
    public List<Integer> getSelectedRemovableItems() {
        List<Integer> items = new ArrayList<>(removableItems.size());
        for (int i = 0; i < removableItems.size(); i++) {
            items.add(removableItems.keyAt(i));
        }
        return items;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears the list, shows a blocking progress dialog, posts the encoded request and hands the
     * reply to updateData. The view argument is not read.
     */
    private void getTrashData(View view) {
        trashMailList.clear();
        txtViewNoMessagesLabel.setVisibility(View.GONE);
        recyclerViewMailTrash.setVisibility(View.VISIBLE);
        // Start time for the minimum dialog display. A reply after 2000 ms dismisses the dialog at
        // once; an earlier reply starts a full 2000 ms timer, so a reply at 500 ms closes the
        // dialog at about 2500 ms.
        long startTime = System.currentTimeMillis();
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching data please wait...");
        progressDialog.show();
        // Endpoint is the BASE_URL resource string followed by "mail/trash".
        String url=(getResources().getString(R.string.BASE_URL))+"mail/trash";
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.accumulate("isSubUser", false);
            jsonObject.accumulate("isEncrypted", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is encoded with CommonUtil.encryptionKey, data2 carries JwtSecurity.SHA256
        // of that same key, and data3 is a fixed resource string.
        String token=JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String signatureToken=JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject jsonObject1 = new JSONObject();

        try {
            jsonObject1.accumulate("data",token);
            jsonObject1.accumulate("data2",signatureToken);
            jsonObject1.accumulate("data3", getResources().getString(R.string.data3));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyUtils.requestPostJSON(url, jsonObject1, new VolleyResponseListener() {
            @Override
            public void onError(String message) {

                if(System.currentTimeMillis()>=startTime+2000){

                    progressDialog.dismiss();
                }else{
                    new CountDownTimer(2000, 500) {
                        public void onTick(long millisUntilFinished) {
                            // not used
                        }
                        public void onFinish() {
                            progressDialog.dismiss();
                        }
                    }.start();
                }
                // On failure the list is hidden and the server or network message is shown in an
                // OK alert.
                recyclerViewMailTrash.setVisibility(View.GONE);
                if(message.equalsIgnoreCase("Network not reachable")){
                    CommonUtil.okAlert(getContext() ,message,()->{
                    });
                }else{
                    CommonUtil.okAlert(getContext() ,message,()->{
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                if(System.currentTimeMillis()>=startTime+2000){
                    progressDialog.dismiss();
                    // updateData runs only after the dialog is dismissed, in both branches, so the
                    // list is filled after the dialog goes away.
                    updateData(response.toString());
                }else{
                    Log.i(TAG, "USING COUNT DOWN TIMER TO CLOSE DIALOGUE");
                    new CountDownTimer(2000, 500) {
                        public void onTick(long millisUntilFinished) {
                            // not used
                        }
                        public void onFinish() {
                            progressDialog.dismiss();
                            updateData(response.toString());
                        }
                    }.start();
                }
            }
        });


    }

    /**
     * Decodes the reply with an empty key, parses it into MailInboxResponse and turns each record
     * into a MailInboxData. The result is appended, not replaced, so it relies on getTrashData
     * having cleared the list first to avoid duplicates. An empty result shows the "no messages"
     * label and hides the list and the preview bar.
     */
    private void updateData(String message) {

        String decodeResponse = JwtSecurity.decodeToJSON("",message);
        MailInboxResponse mailInboxResponse = VolleyUtils.parseGsonResponse(decodeResponse, MailInboxResponse.class);
        for (int i = 0; i < mailInboxResponse.getResponseData().length; i++) {
            MailInboxData mailInboxData = new MailInboxData();

            mailInboxData.setFrom(mailInboxResponse.getResponseData()[i].getSendFrom());
            mailInboxData.setInboxHint(mailInboxResponse.getResponseData()[i].getSubject());
            mailInboxData.setMsg(mailInboxResponse.getResponseData()[i].getMessage());
            // The server timestamp is reformatted for display, with a day suffix added.
            mailInboxData.setRecieveOn(getConvertedtime(mailInboxResponse.getResponseData()[i].getUpdatedOn()));
            mailInboxData.setMsgID(mailInboxResponse.getResponseData()[i].getMessageId());
            // Boolean.parseBoolean yields true only for the text "true" in any case, so null or
            // any other value counts as unread.
            mailInboxData.setRead(Boolean.parseBoolean(mailInboxResponse.getResponseData()[i].getIsUserRead()));
            trashMailList.add(mailInboxData);
        }
        mailTrashAdapter.notifyDataSetChanged();

        if(trashMailList.size()==0){
            txtViewNoMessagesLabel.setVisibility(View.VISIBLE);
            selectedMailPreview.setVisibility(View.GONE);
            recyclerViewMailTrash.setVisibility(View.GONE);
        }
    }

    /**
     * With status "open" the OK button just dismisses the dialog. Any other status calls
     * finishAffinity, closing this activity and those below it in the same task.
     */
    private void showAlert(String message,String status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setTitle("");

        builder.setCancelable(false);
        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(status.equals("open")){
                            dialog.dismiss();
                        }else{
                            getActivity().finishAffinity();
                        }

                    }
                });
        builder.show();
    }

    /**
     * Parses the server form yyyy-MM-dd'T'HH:mm:ss.SSS in the default time zone and locale, and
     * rebuilds it as "dd MMM, yyyy @ hh:mm a". If parsing fails, the input string is returned
     * unchanged.
     */
    private String getConvertedtime(String updatedOn) {

        SimpleDateFormat simpleDateFormatUi = new SimpleDateFormat("dd MMM, yyyy @ hh:mm a");
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        // format the date to required format...
        Date updatedOnDate = null;
        try {
            updatedOnDate = simpleDateFormat.parse(updatedOn);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String formatedDateStr = updatedOn;
        if(updatedOnDate!=null){
            formatedDateStr = simpleDateFormatUi.format(updatedOnDate);
            // The UI pattern begins with a two-digit dd, so the first two characters are the day.
            // A day of 22 becomes "22nd" followed by the rest of the formatted text.
            formatedDateStr=formatedDateStr.substring(0,2)+getDateSuffix(formatedDateStr.substring(0,2))+formatedDateStr.substring(2);
        }

        return formatedDateStr;

    }

    /**
     * Expects a zero-padded two-digit day. Only 01, 21 and 31 get "st", 02 and 22 get "nd", and 03
     * and 23 get "rd". Every other day, including 11, 12 and 13, falls through to "th".
     */
    private String getDateSuffix(String substring) {
        switch (substring){
            case "02":
            case "22":
                return "nd";
            case "03":
            case "23":
                return "rd";

            case "01":
            case "21":
            case "31": return "st";
            default:return "th";
        }
    }

    /**
     * Builds a JSON array of {"messageId": …} objects, wraps it with isEncrypted, encodes it like
     * getTrashData does and posts it to "delete/trash". On a parsed success it clears the list and
     * calls getTrashData to reload.
     */
    private void deleteSelectedMail(int itemSorA) {
        final ProgressDialog progressDialog=new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog_msg));
        progressDialog.show();

        String url=(getResources().getString(R.string.BASE_URL))+"delete/trash";


        // Positions are read before the request and used as indexes into trashMailList, so the
        // list order must not change between selection and this call.
        List<Integer> selectedItemPositions = mailTrashAdapter.getSelectedItems();
        JSONArray deleteArray=new JSONArray();
        if(itemSorA==SELECTED_ITEM) {
           for(int i=0;i<selectedItemPositions.size();i++){
               JSONObject deleteObject = new JSONObject();
               try {
                   deleteObject.accumulate("messageId",trashMailList.get(selectedItemPositions.get(i)).getMsgID());
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               deleteArray.put(deleteObject);
           }
        }
        else if(itemSorA==ALL_ITEMS) {
            // In ALL_ITEMS mode the adapter's selection is ignored and every loaded message id is
            // sent.
            for(int i=0;i<trashMailList.size();i++){

                JSONObject deleteObject = new JSONObject();
                try {
                    deleteObject.accumulate("messageId", trashMailList.get(i).getMsgID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                deleteArray.put(deleteObject);
            }
        }
        JSONObject dataObject = new JSONObject();

        try {
            dataObject.accumulate("deleteMessage", deleteArray);
            dataObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        String token=JwtSecurity.encodeJSON(CommonUtil.encryptionKey, dataObject);
        String signatureToken=JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject dataObject1 = new JSONObject();

        try {

            dataObject1.accumulate("data", token);
            dataObject1.accumulate("data2", signatureToken);
            dataObject1.accumulate("data3",getResources().getString(R.string.data3));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyUtils.requestPostJSON(url, dataObject1, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // Both branches show the message in an OK alert, and the progress dialog is
                // dismissed afterwards.
                if(message.equalsIgnoreCase("Network not reachable")){
                    CommonUtil.okAlert(getContext() ,message,()->{
                    });
                }else{
                    CommonUtil.okAlert(getContext() ,message,()->{
                    });
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                // Decoded with an empty key, as in updateData.
                String res = JwtSecurity.decodeToJSON("", response.toString());
                Log.i(TAG, "deleteMessagesResponse: "+res);

                DeleteMailResponse mailInboxResponse = VolleyUtils.parseGsonResponse(res, DeleteMailResponse.class);
                // If parsing yields null, nothing changes: the list, the selection and the preview
                // bar stay as they were.
                if(mailInboxResponse!=null) {
                    if(itemSorA==SELECTED_ITEM) {
                        String message = mailInboxResponse.getResponseData().getMessage();
                        // The toast shows the server's message text and appears only for
                        // selected-item deletes.
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    }
                    trashMailList.clear();
                    selectedItemPositions.clear();
                    // getTrashData clears the list itself, shows its own progress dialog and
                    // fetches the trash again.
                    getTrashData(null);


                    selectedMailPreview.setVisibility(View.GONE);
                }

            }
        });

    }
}
