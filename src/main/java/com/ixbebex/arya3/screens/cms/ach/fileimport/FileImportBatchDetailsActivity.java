/*
 * Shows one imported ACH batch: its fields, its recipients and, for a failed import, the errors
 * that apply to it. onCreate reads a batch index and a success flag from the Intent. updateData
 * then picks the batch from FileImportFragment's success or failure response, fills the fields and
 * installs the inner recipient adapter. Only on the failure path does fetchErrorData run next,
 * turning the response's file error object into header, footer and per-batch maps and building a
 * bulleted message. It must follow updateData, because it matches errors against achBatch, which
 * updateData sets.
 */
package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.auth0.jwt.internal.com.fasterxml.jackson.databind.ObjectMapper;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.achfileimport.ACHFileImportResponse;
import com.ixbebex.arya3.serverobjects.achfileimport.ACHFileImportSuccessResponse;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileImportBatchDetailsActivity extends AppCompatActivity {
    private final String TAG = FileImportBatchDetailsActivity.class.getSimpleName();
    /**
     * Static, so it keeps its value across instances: when the Intent has no position extra, the
     * index from the previous launch is reused, or 0 if none was ever set.
     */
    private static int position;
    private TextView txtTitle, account,companyId, secCode, batchDesc, entryDesc, frequency, expirationDate, totalDebits, totalRecipients,
    ach_fileimport_batch_error_tv;
    private EditText searchRecipients;
    private ImageButton imgActionBarBack;
    private RecyclerView batchRecipientsRecyclerView;
    /**
     * Public and static, set by updateData on the failure path; fetchErrorData reads its batch
     * name to select this batch's errors.
     */
    public static ACHFileImportResponse.ACHBatch achBatch;
    /**
     * These maps and batchErrors are static. All three are reset to empty each time
     * fetchErrorData runs.
     */
    private static Map<String, Object> headerMap,footerMap;
    /**
     * Public and static, set by updateData on the success path only.
     */
    public static ACHFileImportSuccessResponse.ACHFileImportSuccessResponseData.ACHFileImportSuccessBatch achFileImportSuccessBatch;
    private FileImportRecipientDetailsAdapter fileImportRecipientDetailsAdapter;
    /**
     * False unless the Intent carries a success extra of true. It selects which response
     * updateData reads, which adapter mode is used, whether errors are built, and which array the
     * adapter counts.
     */
    private boolean isSuccess =false;
    /**
     * Each element is a one-entry map from a batch-name category key to the map of error messages
     * filed under it.
     */
    private static List<Map<String,Map<String,Object>>> batchErrors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_import_batch_details);
        // FLAG_SECURE marks the window as secure, which keeps its contents out of screenshots and
        // off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Must run before updateData, which writes to the views looked up here.
        initViews();
        if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", 0);
        }
        if (getIntent().hasExtra("success")) {
            isSuccess = getIntent().getBooleanExtra("success", false);
        }
        imgActionBarBack.setOnClickListener((view)->{
            // The back button returns result code 2001 to the caller before finishing.
            setResult(2001);
            finish();
        });

        // Runs before fetchErrorData because it sets achBatch, which fetchErrorData reads on the
        // failure path.
        updateData();

        if (!isSuccess){
            fetchErrorData();
        }else{
            // A successful import shows no errors, so the error view is emptied and its background
            // removed.
            ach_fileimport_batch_error_tv.setText("");
            ach_fileimport_batch_error_tv.setBackground(null);
        }

    }

    private void fetchErrorData() {

        // All three collections are rebuilt on each call, so nothing from an earlier batch carries
        // over; if the response has no file error they stay empty and the else branch below clears
        // the view.
        headerMap = new HashMap<String, Object>();
        footerMap = new HashMap<String, Object>();
        batchErrors = new ArrayList<Map<String, Map<String, Object>>>();
        if (FileImportFragment.achFileImportResponse.getFileError()!=null){
            Object fileErrors = FileImportFragment.achFileImportResponse.getFileError();
            ObjectMapper objectMapper = new ObjectMapper();
            // Jackson's convertValue turns the file error object into a plain map keyed by error
            // category.
            Map<String,Object> errorMap = objectMapper.convertValue(fileErrors,Map.class);
            Set<String> errorKeys = errorMap.keySet();
            Iterator<String> keyItr = errorKeys.iterator();
            batchErrors = new ArrayList<Map<String, Map<String, Object>>>();

            while (keyItr.hasNext()){
                String errorCategory = keyItr.next();
                // Categories are compared ignoring case. Header and footer each fill their own
                // map, and a later match replaces an earlier one. Every other key is taken as a
                // batch name and wrapped in its own one-entry map in batchErrors.
                if (errorCategory.equalsIgnoreCase("header")){
                    headerMap = objectMapper.convertValue(errorMap.get(errorCategory), Map.class);
                }else if (errorCategory.equalsIgnoreCase("footer")){
                    footerMap = objectMapper.convertValue(errorMap.get(errorCategory), Map.class);
                }else{
                    if (batchErrors==null){
                        batchErrors = new ArrayList<Map<String, Map<String, Object>>>();
                    }
                    Map<String,Object>batchesErrorMap = objectMapper.convertValue(errorMap.get(errorCategory), Map.class);
                    Map<String,Map<String,Object>> batchMap = new HashMap<String,Map<String,Object>>();
                    batchMap.put(errorCategory,batchesErrorMap);
                    batchErrors.add(batchMap);
                }
            }

        }


        // This reads headerMap, footerMap and batchErrors directly. Each is assigned at the start
        // of this call.
        if (headerMap.size()>0||footerMap.size()>0||batchErrors.size()>0){
            // batchErrors holds entries for every batch in the file, so the view becomes visible
            // when any batch has errors, even though only this batch's entries are added to the
            // text below.
            ach_fileimport_batch_error_tv.setVisibility(View.VISIBLE);

            StringBuilder errorMsg = new StringBuilder();
            // Each header and footer value becomes a bullet line ending in a newline, in HashMap
            // iteration order, which is unspecified.
            for (String key :headerMap.keySet()){
                errorMsg.append("\u2022 ");
                errorMsg.append(headerMap.get(key)+"\n");
            }
            for (String key :footerMap.keySet()){
                errorMsg.append("\u2022 ");
                errorMsg.append(footerMap.get(key)+"\n");
            }

            // This starts empty for each batchMap and is only replaced when a key in batchMap
            // equals this screen's batch name, ignoring case.
            Map<String,Object> batchErrorMap = new HashMap<String, Object>();
            for (Map<String,Map<String,Object>> batchMap:batchErrors){
                batchErrorMap = new HashMap<String, Object>();

                // Batch names are matched ignoring case; batch maps for other batches leave
                // batchErrorMap empty and add nothing.
                for (String key:batchMap.keySet()){
                    if (key.equalsIgnoreCase(achBatch.getBatchName())){
                        batchErrorMap = batchMap.get(key);
                        break;
                    }
                }

                // The keys are copied to a list so they can be read by index, which lets the loop
                // tell when it has reached the last entry.
                List<String> batchErrorKeys = new ArrayList<String>(batchErrorMap.keySet());
                for (int i=0;i<batchErrorMap.keySet().size();i++){

                    // Within a matched batch, each message except the last is followed by a
                    // newline; for example, messages a and b append "• a\n• b".
                    if (i==batchErrorMap.keySet().size()-1){
                        errorMsg.append("\u2022 ");
                        errorMsg.append(batchErrorMap.get(batchErrorKeys.get(i)));
                    }else{
                        errorMsg.append("\u2022 ");
                        errorMsg.append(batchErrorMap.get(batchErrorKeys.get(i))+"\n");
                    }

                }
            }

            // The finished text replaces whatever the view showed before.
            ach_fileimport_batch_error_tv.setText(errorMsg.toString());

        }else{
            ach_fileimport_batch_error_tv.setText("");
            ach_fileimport_batch_error_tv.setBackground(null);
        }


    }

    /**
     * Initialize view for the Widgets
     */
    private void initViews() {
        imgActionBarBack = findViewById(R.id.imgBtnBackAddRecipients);
        txtTitle = findViewById(R.id.textViewBarTitle);

        account =  findViewById(R.id.txtView_account__ach_fileimport);
        companyId =  findViewById(R.id.txtView_companyid_ach_fileimport);
        secCode =  findViewById(R.id.txtView_seccode__ach_fileimport);
        batchDesc =  findViewById(R.id.txtView_batchdesc_ach_fileimport);
        entryDesc =  findViewById(R.id.txtView_entrydesc__ach_fileimport);
        frequency =  findViewById(R.id.txtView_frequency_ach_fileimport);
        expirationDate =  findViewById(R.id.txtView_expirationdate_ach_fileimport);
        totalRecipients =  findViewById(R.id.txtViewTotalRecipient_batchdetails_ach_fileimport);
        totalDebits =  findViewById(R.id.txtViewTotalDebits_batchdetails_ach_fileimport);
        searchRecipients =  findViewById(R.id.eidtext_search_recipients_ach_fileimport);
        batchRecipientsRecyclerView =  findViewById(R.id.recyclerViewLinkedRecipient_batchDetails_ach_fileimport);
        ach_fileimport_batch_error_tv = findViewById(R.id.ach_fileimport_batch_error_tv);

        // A LinearLayoutManager lays the recipients out as a vertical list, and nested scrolling
        // is turned off for this list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        batchRecipientsRecyclerView.setLayoutManager(layoutManager);
        batchRecipientsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        batchRecipientsRecyclerView.setNestedScrollingEnabled(false);


    }

    /**
     * Update Data to Screen
     */

    private void updateData() {

        if (isSuccess){
            // The position indexes the batch array of the response held statically in
            // FileImportFragment; an index past its end throws ArrayIndexOutOfBoundsException.
            achFileImportSuccessBatch = FileImportFragment.achFileImportSuccessResponse.getResponseData().getBatchs()[position];
            // The account number passes through CommonUtil.maskAccNo before it is displayed.
            account.setText(CommonUtil.maskAccNo(achFileImportSuccessBatch.getAccountNo()));
            companyId.setText(achFileImportSuccessBatch.getBatchId());
            secCode.setText(achFileImportSuccessBatch.getSecCode());
            batchDesc.setText(achFileImportSuccessBatch.getBatchDescription());
            // Both batchDesc and entryDesc show the batch description.
            entryDesc.setText(achFileImportSuccessBatch.getBatchDescription());
            frequency.setText(achFileImportSuccessBatch.getScheduleType());
            expirationDate.setText(achFileImportSuccessBatch.getDateNextScheduled());
            totalRecipients.setText(String.valueOf(achFileImportSuccessBatch.getRecipients().length));
            // Total debits display through String.valueOf of the raw value, so no two-decimal
            // formatting is applied here, unlike the per-recipient amounts.
            totalDebits.setText(String.valueOf(achFileImportSuccessBatch.getTotalDebitAmountInBatch()));
        }else{
            achBatch = FileImportFragment.achFileImportResponse.getBatchs()[position];
            account.setText(CommonUtil.maskAccNo(achBatch.getAccountNo()));
            companyId.setText(achBatch.getBatchId());
            secCode.setText(achBatch.getSecCode());
            batchDesc.setText(achBatch.getBatchDescription());
            entryDesc.setText(achBatch.getBatchDescription());
            frequency.setText(achBatch.getScheduleType());
            expirationDate.setText(achBatch.getDateNextScheduled());
            totalRecipients.setText(String.valueOf(achBatch.getRecipients().length));
            totalDebits.setText(String.valueOf(achBatch.getTotalDebitAmountInBatch()));
        }

        txtTitle.setText("BATCH DETAILS");
        // Installed last so the adapter reads the same batch index used for the fields above.
        setAdapterSummary();
    }

    private void setAdapterSummary() {

        if (!isSuccess){
            // Mode 0 passes the failure response's recipients; the adapter's count uses isSuccess,
            // which agrees with this choice of 0 or 1.
            fileImportRecipientDetailsAdapter = new FileImportRecipientDetailsAdapter(this,
                    0, FileImportFragment.achFileImportResponse.getBatchs()[position].getRecipients());
            batchRecipientsRecyclerView.setAdapter(fileImportRecipientDetailsAdapter);
            fileImportRecipientDetailsAdapter.notifyDataSetChanged();
        }else{
            // Mode 1 passes the success response's recipients.
            fileImportRecipientDetailsAdapter = new FileImportRecipientDetailsAdapter(this,
                    1, FileImportFragment.achFileImportSuccessResponse.getResponseData().getBatchs()[position].getRecipients());
            batchRecipientsRecyclerView.setAdapter(fileImportRecipientDetailsAdapter);
            fileImportRecipientDetailsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * ViewAdapter for the batch's Linked Recipients
     */
    public class FileImportRecipientDetailsAdapter extends RecyclerView.Adapter<FileImportRecipientDetailsAdapter.MyViewHolder> {
        private final String TAG = FileImportApprovalDetailsAdapter.class.getSimpleName();
        /**
         * Filled only when the adapter is built with from 0.
         */
        ACHFileImportResponse.ACHBatch.ACHBatchRecipient [] mAchBatchRecipients;
        /**
         * Filled only when the adapter is built with any from value other than 0.
         */
        ACHFileImportSuccessResponse.ACHFileImportSuccessResponseData.ACHFileImportSuccessBatch.ACHFileImportSuccessRecipient [] mAchFileImportSuccessRecipients;
        /**
         * Overwritten by the constructor; onBindViewHolder branches on it, while getItemCount
         * branches on the outer isSuccess.
         */
        int mfrom = 10;
        final Context mContext;

        /**
         * The object must be the recipient array type that matches from, or the cast throws
         * ClassCastException.
         */
        public FileImportRecipientDetailsAdapter(Context mContext,int from, Object object) {
            this.mContext = mContext;
            if (from == 0) {
                mAchBatchRecipients = (ACHFileImportResponse.ACHBatch.ACHBatchRecipient[]) object;
            } else {
                mAchFileImportSuccessRecipients = (ACHFileImportSuccessResponse.ACHFileImportSuccessResponseData.ACHFileImportSuccessBatch.ACHFileImportSuccessRecipient [] )object;
            }
            this.mfrom =from;

        }

        @Override
        public FileImportRecipientDetailsAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            final View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.recyclerview_achmanual_recipients_item, parent, false);
            return new FileImportRecipientDetailsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            if (mfrom == 0) {
                ACHFileImportResponse.ACHBatch.ACHBatchRecipient achBatchRecipient = mAchBatchRecipients[position];

                holder.textViewAccountAchManualRecipItem
                        .setText(achBatchRecipient.getRecipientName());

                // Shown with two decimals; for example, an amount of 7 displays as "7.00", with
                // the separator following the default locale.
                double amt = Double.parseDouble(String.valueOf(achBatchRecipient.getAmount()));
                holder.textViewAmountAchManualRecipItem
                        .setText(String.format("%.2f", amt));
                holder.textViewNameAchManualRecipItem
                        .setText(achBatchRecipient.getRecipientName());

                holder.relativeLayoutAchManualRecipItem.setOnClickListener((View view) -> {
                    // The failure path opens FileImportRecipientDetailsActivity with only the
                    // index; the result returns under request code 300.
                    Intent intent = new Intent(mContext, FileImportRecipientDetailsActivity.class);

                    intent.putExtra("position", position);
                    ((Activity) mContext).startActivityForResult(intent, 300);
                });

            } else  {

                ACHFileImportSuccessResponse.ACHFileImportSuccessResponseData.ACHFileImportSuccessBatch.ACHFileImportSuccessRecipient
                        achFileImportSuccessRecipient = mAchFileImportSuccessRecipients[position];

                holder.textViewAccountAchManualRecipItem
                        .setText(achFileImportSuccessRecipient.getRecipientName());

                double amt = Double.parseDouble(String.valueOf(achFileImportSuccessRecipient.getAmount()));
                holder.textViewAmountAchManualRecipItem
                        .setText(String.format("%.2f", amt));
                holder.textViewNameAchManualRecipItem
                        .setText(achFileImportSuccessRecipient.getRecipientName());

                holder.relativeLayoutAchManualRecipItem.setOnClickListener((View view) -> {
                    Intent intent = new Intent(mContext, FileImportRecipientDetailsActivity.class);
                    // The success path adds a success extra set to true alongside the index, which
                    // the failure path leaves out.
                    intent.putExtra("success",true);
                    intent.putExtra("position", position);
                    ((Activity) mContext).startActivityForResult(intent, 300);
                });

            }

        }

        /**
         * Finds the row's views once per inflated layout, so each bind only sets text and a
         * listener.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            final TextView textViewAccountAchManualRecipItem, textViewNameAchManualRecipItem,
                    textViewAmountAchManualRecipItem;

            final LinearLayout linearLayoutAccountAchManualRecipItem, linearLayoutAmountAchManualRecipItem;
            final RelativeLayout relativeLayoutAchManualRecipItem;

            public MyViewHolder(View view) {
                super(view);
                relativeLayoutAchManualRecipItem = view.findViewById(R.id.relativeLayoutAchManualRecipItem);
                textViewAccountAchManualRecipItem = view.findViewById(R.id.textViewAccountAchManualRecipItem);
                textViewAmountAchManualRecipItem = view.findViewById(R.id.textViewAmountAchManualRecipItem);
                textViewNameAchManualRecipItem = view.findViewById(R.id.textViewNameAchManualRecipItem);
                linearLayoutAccountAchManualRecipItem = view.findViewById(R.id.linearLayoutAccountAchManualRecipItem);
                linearLayoutAmountAchManualRecipItem = view.findViewById(R.id.linearLayoutAmountAchManualRecipItem);
            }


        }

        @Override
        public int getItemCount() {
            // Counts using the outer activity's isSuccess rather than mfrom. setAdapterSummary
            // passes 1 exactly when isSuccess is true, so the array counted is the one the
            // constructor filled.
            if (isSuccess) {
                return mAchFileImportSuccessRecipients.length;
            } else {
                return mAchBatchRecipients.length;
            }
        }

    }
}
