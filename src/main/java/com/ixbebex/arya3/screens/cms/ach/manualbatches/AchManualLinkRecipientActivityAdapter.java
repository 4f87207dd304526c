/*
 * Shows recipient records as rows with the name, the account as nickname plus masked number, and
 * the amount. Tapping a row or its arrow opens AchManualTemplateRecipientDetailsActivity for a
 * result. Tapping the add icon builds a JSON body from that row's recipient, wraps it in an
 * encoded envelope and posts it. The from value picks the request: 2 links the recipient to the
 * template at mPosition, and any other value creates it in the batch at mPosition. The server's
 * message then appears in an alert, and on success its OK action finishes the hosting Activity.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achLinkOrCreateRecipientModel.AchCreateRecipient;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achlinkrecipientactivityresponse.AchLinkRecipientActivityResponse;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achlinkrecipientactivityresponse.AchLinkRecipientActivityResponseData;
import com.ixbebex.arya3.serverobjects.achmodels.achsummary.achlinkrecipientactivityresponse.AchLinkRecipientAddResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AchManualLinkRecipientActivityAdapter extends RecyclerView.Adapter<AchManualLinkRecipientActivityAdapter.MyViewHolder> {
    private List<AchLinkRecipientActivityResponseData> linkRecipientList;
    /**
     * The default 0 is always overwritten by the constructor.
     */
    private int mPosition = 0;

    /**
     * Only the value 2 selects the link-to-template request; every other value, including the
     * default -1, selects create-in-batch.
     */
    int from=-1;
    /**
     * Must be an Activity, because the click handlers cast it to start activities for a result and
     * to finish on success.
     */
    final Context context;

    /**
     * Caches the row's views once per inflated row so that binding only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView txtLinkRecipientName, txtLinkRecipientAccount, txtLinkRecipientAmount;
        final LinearLayout linearLayoutLinkRecipientAdapter;

        final ImageView imgLinkNewRecipient,imageViewRightArrowLinkRecip;

        public MyViewHolder(View view) {
            super(view);
            imgLinkNewRecipient = (ImageView) view.findViewById(R.id.linkNewRecipientToList);

            linearLayoutLinkRecipientAdapter = (LinearLayout) view.findViewById(R.id.linearLayoutLinkRecipientAdapter);

            txtLinkRecipientName = (TextView) view.findViewById(R.id.txtViewLinkRecipientName);
            txtLinkRecipientAccount = (TextView) view.findViewById(R.id.txtViewLinkRecipientAccountNo);
            txtLinkRecipientAmount = (TextView) view.findViewById(R.id.txtViewLinkRecipientAmount);
            imageViewRightArrowLinkRecip=(ImageView) view.findViewById(R.id.imageViewRightArrowLinkRecip);
        }
    }

    /**
     * mPosition indexes AchManualActivityFragment.achSummaryResponse on the create-in-batch path
     * and AchManualTemplatesFragment.achManualTemplatesResponse on the link path.
     * linkRecipientList must be non-null because getItemCount calls size() on it.
     */
    public AchManualLinkRecipientActivityAdapter(Context context , int mPosition, List<AchLinkRecipientActivityResponseData> linkRecipientList,int from) {
        this.context=context;
        this.linkRecipientList = linkRecipientList;
        this.mPosition = mPosition;
        this.from = from;
    }

    @Override
    public AchManualLinkRecipientActivityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_ach_link_recipient_activity, parent, false);

        return new AchManualLinkRecipientActivityAdapter.MyViewHolder(itemView);
    }

    /**
     * Swaps the list reference only and triggers no refresh, so rows keep showing old data until
     * the adapter is notified.
     */
    public void setLinkRecipientList1(List<AchLinkRecipientActivityResponseData> linkRecipientList){
        this.linkRecipientList = linkRecipientList;
    }

    @Override
    public void onBindViewHolder(AchManualLinkRecipientActivityAdapter.MyViewHolder holder, int position1) {
        holder.txtLinkRecipientName.setText(linkRecipientList.get(position1).getRecipientName());
        // The nickname and the masked number are joined directly, with no separator added here.
        holder.txtLinkRecipientAccount.setText(CommonUtil.fetchNickName(linkRecipientList.get(position1).getAccountNo()) + CommonUtil.maskAccNo(linkRecipientList.get(position1).getAccountNo()));

        // The amount arrives as a string. A non-numeric value makes parseDouble throw during
        // binding, and a valid one is shown with two decimals, e.g. "12.5" becomes "12.50".
        double amt = Double.parseDouble(linkRecipientList.get(position1).getAmount());
        holder.txtLinkRecipientAmount.setText(String.format("%.2f", amt));

        // Request code 12 lets the host Activity recognise the returning details screen in
        // onActivityResult, and position is the index of the tapped row.
        holder.linearLayoutLinkRecipientAdapter.setOnClickListener(view -> {
            Intent intent = new Intent(context, AchManualTemplateRecipientDetailsActivity.class);
            intent.putExtra("fromLinkRecipientActivityAdapter", 0);
            intent.putExtra("position", position1);
            ((Activity) context).startActivityForResult(intent, 12);
        });

        // The arrow repeats the row's click so that both targets open the same details screen with
        // the same extras.
        holder.imageViewRightArrowLinkRecip.setOnClickListener(view -> {
            Intent intent = new Intent(context, AchManualTemplateRecipientDetailsActivity.class);
            intent.putExtra("fromLinkRecipientActivityAdapter", 0);
            intent.putExtra("position", position1);
            ((Activity) context).startActivityForResult(intent, 12);
        });

        // Sends the selected recipient to the server, either linking it to a template or creating it in a batch
        holder.imgLinkNewRecipient.setOnClickListener(view -> {
            String url;

            // Not cancelable, so the user can't interact until a response or error callback
            // dismisses it.
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage("Sending Request Please Wait...");
            dialog.show();

            JSONObject jsonObject = new JSONObject();
            if(from==2) {//Link to a template

                url = context.getString(R.string.BASE_URL) + "ach/link/recipient";
                try {

                    // The template entry is the one this screen was opened for, at mPosition.
                    jsonObject.accumulate("batchHeaderId", AchManualTemplatesFragment.achManualTemplatesResponse.getResponseData()[mPosition].getBatchHeaderId());
                    // Each recipient field is read from the record of the tapped row, captured as
                    // position1 when the row was bound.
                    jsonObject.accumulate("recipientName", linkRecipientList.get(position1).getRecipientName());
                    jsonObject.accumulate("accountNo", linkRecipientList.get(position1).getAccountNo());

                    jsonObject.accumulate("routingNumber", linkRecipientList.get(position1).getRoutingNumber());
                    jsonObject.accumulate("bankName", linkRecipientList.get(position1).getBankName());
                    jsonObject.accumulate("amount", linkRecipientList.get(position1).getAmount());
                    jsonObject.accumulate("transactionCode", linkRecipientList.get(position1).getTransactionCode());
                    jsonObject.accumulate("transactionCodeDescription", linkRecipientList.get(position1).getTransactionCodeDescription());
                    jsonObject.accumulate("expirationDate", linkRecipientList.get(position1).getExpirationDate());
                    jsonObject.accumulate("addenda", linkRecipientList.get(position1).getAddenda());
                    jsonObject.accumulate("recipientIdentification", linkRecipientList.get(position1).getRecipientIdentification());
                    jsonObject.accumulate("accountType", linkRecipientList.get(position1).getAccountType());
                    jsonObject.accumulate("recipientId", linkRecipientList.get(position1).getRecipientId());


                    // The link and create bodies send the same constant flags,
                    // isNewRecipientMaster false and isEncrypted true.
                    jsonObject.accumulate("isNewRecipientMaster", false);
                    jsonObject.accumulate("isEncrypted", true);
                    jsonObject.accumulate("identity", "");
                } catch (JSONException e) {
                    // A JSONException is only logged, so the request still goes out with whatever
                    // fields were added before the failure.
                    e.printStackTrace();
                }
            }else{//Create in a batch
                url = context.getString(R.string.BASE_URL) + "create/recipient";
                try {
                    // Requires AchManualActivityFragment.achSummaryResponse to be filled and
                    // mPosition to be in range, or this throws inside the click.
                    jsonObject.accumulate("batchId", AchManualActivityFragment.achSummaryResponse.getResponseData()[mPosition].getBatchId());
                    jsonObject.accumulate("batchName", AchManualActivityFragment.achSummaryResponse.getResponseData()[mPosition].getBatchName());
                    jsonObject.accumulate("recipientName", linkRecipientList.get(position1).getRecipientName());
                    jsonObject.accumulate("accountNo", linkRecipientList.get(position1).getAccountNo());
                    jsonObject.accumulate("accountType", linkRecipientList.get(position1).getAccountType());
                    jsonObject.accumulate("routingNumber", linkRecipientList.get(position1).getRoutingNumber());
                    jsonObject.accumulate("bankName", linkRecipientList.get(position1).getBankName());
                    jsonObject.accumulate("amount", linkRecipientList.get(position1).getAmount());
                    jsonObject.accumulate("transactionCode", linkRecipientList.get(position1).getTransactionCode());
                    jsonObject.accumulate("expirationDate", linkRecipientList.get(position1).getExpirationDate());
                    jsonObject.accumulate("addenda", linkRecipientList.get(position1).getAddenda());
                    jsonObject.accumulate("identity", "");
                    jsonObject.accumulate("recipientId", linkRecipientList.get(position1).getRecipientId());

                    jsonObject.accumulate("isNewRecipientMaster", false);
                    jsonObject.accumulate("transactionCodeDescription", linkRecipientList.get(position1).getTransactionCodeDescription());

                    jsonObject.accumulate("isEncrypted", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            // The inner body is encoded with CommonUtil.encryptionKey, data2 carries the SHA-256
            // of that key, and data3 comes from a string resource.
            String data = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
            String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.accumulate("data", data);
                jsonObject2.accumulate("data2", data2);
                jsonObject2.accumulate("data3",context.getString(R.string.data3));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Posts the envelope to the chosen URL. The callbacks below run later, and the
            // progress dialog stays up until one of them runs.
            VolleyUtils.requestPostJSON(url, jsonObject2, new VolleyResponseListener() {
                @Override
                public void onError(String errorMessage) {

                    // If the error body doesn't parse as ResponseFailed, the result is null and
                    // the raw error text is shown instead.
                    ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(errorMessage, ResponseFailed.class);
                    dialog.dismiss();
                    if (responseFailed == null) {
                        CommonUtil.okAlert(context, errorMessage, () -> {

                        });
                    }else{
                        CommonUtil.okAlert(context, responseFailed.getResponseData().getMessage(), () -> {

                        });
                    }
                    dialog.hide();
                }

                @Override
                public void onResponse(Object response) {
                    dialog.dismiss();
                    // The response is decoded first, and the result is then parsed as JSON into
                    // the response class for the active path.
                    String encryptedData = JwtSecurity.decodeToJSON("",response.toString());

                    if(from==2){
                        // Sets the static flag before parsing, so it stays true even if reading
                        // the response message fails.
                        AchManualLinkRecipientActivity.recipientLinked=true;
                        // Stored in a static field, so other code can read the latest link result
                        // after this Activity finishes.
                        achLinkRecipientAddResponse = VolleyUtils.parseGsonResponse(encryptedData, AchLinkRecipientAddResponse.class);

                        // The OK action finishes the hosting Activity, which returns control to
                        // the screen that opened it.
                        CommonUtil.showCustomAlert(context, achLinkRecipientAddResponse.getResponseData().getMessage(),
                                AlertType.SUCCESS, () -> ((Activity) context).finish());

                    }else{
                        // Create-path result, kept in an instance field and overwritten by each
                        // later create.
                        achCreateRecipient = VolleyUtils.parseGsonResponse(encryptedData, AchCreateRecipient.class);
                        CommonUtil.showCustomAlert(context,achCreateRecipient.getResponseData().getMessage(),AlertType.SUCCESS,()-> ((Activity)context).finish());

                    }


                }
            });

        });

    }

    /**
     * These hold the most recent parsed server responses for this adapter instance.
     */
    AchCreateRecipient achCreateRecipient;
    AchLinkRecipientActivityResponse achLinkRecipientActivityResponse;

    /**
     * Static and shared by all instances, and replaced by every successful link response.
     */
    public static AchLinkRecipientAddResponse achLinkRecipientAddResponse;


    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return linkRecipientList.size();
    }


}
