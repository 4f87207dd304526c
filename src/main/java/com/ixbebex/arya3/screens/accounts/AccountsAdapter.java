/*
 * Binds a mixed list of section headers and account cards to a RecyclerView, and each
 * AccountsReorderData item's type field picks the row layout. Account cards show a masked number
 * and an unsigned balance whose label and colour depend on the account type. Depending on region,
 * a card also shows a favourite heart or an options row. Tapping a card's balance area posts an
 * encoded account inquiry, stores the parsed reply in the static accountInquiry field and opens
 * AccountTransactionsActivity with the details as extras. The options button rebuilds the shared
 * buttonList from the logged-in user's privileges and swaps the card between its two panels, using
 * two animator sets that every card shares. Binding reads static state from
 * AccountsActivity.customerInquiry and LoginActivity.loginResponse, so both must be filled before
 * the list is shown.
 */
package com.ixbebex.arya3.screens.accounts;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountsReorderData;
import com.ixbebex.arya3.screens.accounts.accountInquiryServerObject.accountinquiry.AccountInquiry;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw RecyclerView.Adapter, so holders arrive untyped and are cast in onBindViewHolder; the casts
 * line up because getItemViewType and onBindViewHolder both key on the same item type field.
 */
public class AccountsAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating animators, reading resources and shared preferences, building the
     * progress and alert dialogs, and starting the transactions screen.
     */
    private final Context mContext;

    /**
     * Inflated once and shared by every card; each options or back click calls setTarget before
     * start, so they animate the panels of the card that was just clicked.
     */
    private final AnimatorSet animatorSetIn;
    private final AnimatorSet animatorSetOut;

    /**
     * The constructor and setAccList replace this initial empty list with the caller's list, which
     * is held by reference and not copied.
     */
    private List<AccountsReorderData> mData = new ArrayList<>();
    /**
     * Static, so the last inquiry result is readable without an adapter instance and outlives it;
     * each response overwrites it, including with null when parsing yields nothing.
     */
    public static AccountInquiry accountInquiry;
    /**
     * Same list object as the caller's buttonListData and the one handed to every
     * AccountsButtonAdapter; the options click clears and refills it in place.
     */
    private ArrayList<String> buttonList = new ArrayList<>();

    public AccountsAdapter(Context context, List<AccountsReorderData> accountsReorderData, ArrayList<String> buttonListData) {
        mContext = context;
        mData = accountsReorderData;
        buttonList = buttonListData;

        // Loaded here rather than per holder so all cards reuse the same two animator sets.
        animatorSetIn = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.anim.in_animatiom);
        animatorSetOut = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.anim.out_animation);
    }

    // View types: 0 = section header, 1 = account card
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("AccountsReorderAdapter", "onCreateViewHolder invoked");
        View convertView;
        // parent is passed with attachToRoot false, so the inflated row takes its layout params
        // from the RecyclerView and the RecyclerView itself attaches it.
        switch (viewType) {
            case 0:
                convertView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.accounts_reorder_header, parent, false);
                return new HeaderTypeViewHolder(convertView);
            case 1:
                convertView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.accountscard, parent, false);
                return new ListItemTypeHolder(convertView);
        }
        return null;
    }

    /**
     * Holders are recycled between items, so every view property a branch sets here must be set on
     * each bind; anything a branch leaves untouched keeps the value from the previous item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.d("AccountsReorderAdapter", "OnBindViewHolder invoked");
        AccountsReorderData item = mData.get(position);

        // A null entry binds nothing, leaving the recycled holder showing whatever it last
        // displayed.
        if (item != null) {

            // Same type field that getItemViewType used, so a 0 here always arrives with a
            // HeaderTypeViewHolder and a 1 with a ListItemTypeHolder.
            switch (item.type) {
                case 0:
                    final AccountsReorderData itemController = mData.get(position);
                    Log.i("AccountsAdapter", "Header and Hide status: ============= " + itemController.getText() + " " + itemController.isAccHidden());

                    // A hidden header collapses its text with GONE so the section title takes no
                    // space; a shown one gets its text reset on every bind.
                    if (itemController.isAccHidden() == false) {
                        ((HeaderTypeViewHolder) holder).txtAccountsReorderHeader.setVisibility(View.VISIBLE);
                        ((HeaderTypeViewHolder) holder).txtAccountsReorderHeader.setText(itemController.getText());
                    } else {
                        ((HeaderTypeViewHolder) holder).txtAccountsReorderHeader.setVisibility(View.GONE);
                    }

                    break;
                case 1:

                    final AccountsReorderData accountsReorderData = mData.get(position);

                    // The label and colour follow the account type, compared ignoring case, so
                    // "ln" counts as LN. LN and OD get Outstanding Balance in red, SB and CR get
                    // Available Balance coloured by getCreditOrDebit, and any other type gets
                    // Current Balance in green.
                    if (accountsReorderData.getAccType().equalsIgnoreCase("LN") || accountsReorderData.getAccType().equalsIgnoreCase("OD")) {
                        ((ListItemTypeHolder) holder).txtAccCardBalance.setText("Outstanding Balance");
                        ((ListItemTypeHolder) holder).txtViewBalance.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else if (accountsReorderData.getAccType().equalsIgnoreCase("SB") || accountsReorderData.getAccType().equalsIgnoreCase("CR")) {

                        ((ListItemTypeHolder) holder).txtAccCardBalance.setText("Available Balance");
                        try {
                            // A value of 1 paints the balance green and 0 paints it red; any other
                            // value leaves the colour set for the holder's previous item.
                            if (mData.get(position).getCreditOrDebit() == 1) {
                                ((ListItemTypeHolder) holder).txtViewBalance.setTextColor(mContext.getResources().getColor(R.color.green));
                            } else if (mData.get(position).getCreditOrDebit() == 0) {
                                ((ListItemTypeHolder) holder).txtViewBalance.setTextColor(mContext.getResources().getColor(R.color.red));
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ((ListItemTypeHolder) holder).txtAccCardBalance.setText("Current Balance");

                        try {
                            ((ListItemTypeHolder) holder).txtViewBalance.setTextColor(mContext.getResources().getColor(R.color.green));
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    }

                    // A hidden account collapses the whole card, and nothing below is bound for
                    // it, including names, balance and click listeners.
                    if (accountsReorderData.isAccHidden()) {
                        ((ListItemTypeHolder) holder).card_view.setVisibility(View.GONE);
                    } else {
                        ((ListItemTypeHolder) holder).card_view.setVisibility(View.VISIBLE);

                        if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null
                                && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)
                                && accountsReorderData.getAccName().equalsIgnoreCase("LN")) {
                            ((ListItemTypeHolder) holder).txtViewAccountName.setText(accountsReorderData.getAccName().trim());
                        } else if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null
                                && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)
                                && accountsReorderData.getAccName().equalsIgnoreCase("RD")) {
                            ((ListItemTypeHolder) holder).txtViewAccountName.setText(accountsReorderData.getAccName().trim());
                        } else if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null
                                && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)
                                && accountsReorderData.getAccName().equalsIgnoreCase("SH")) {
                            ((ListItemTypeHolder) holder).txtViewAccountName.setText(accountsReorderData.getAccName().trim());
                        } else {
                            ((ListItemTypeHolder) holder).txtViewAccountName.setText(accountsReorderData.getAccName().trim());
                        }

                        ((ListItemTypeHolder) holder).txtViewAccountNumber.setText(CommonUtil.maskAccNo(accountsReorderData.getAccNo().trim()));
                        // Every "-" is stripped from the formatted amount, so a negative balance
                        // shows as its magnitude. The sign is carried only by the colour chosen
                        // above, for example red for LN or OD and for a creditOrDebit of 0.
                        ConvertAmountToDecimal convertAmountToDecimal = new ConvertAmountToDecimal();
                        String roundedBalance = convertAmountToDecimal.formatAmount(accountsReorderData.getAvailBalance()).replace("-", "");

                        // When the customer's bank id equals CommonUtil.coreBankId, the balance
                        // uses formatAmountWithoutDecimals; a null or different bank id shows the
                        // decimal form computed above.
                        if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null
                                && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {

                            String roundedBalanceWithoutDecimal = convertAmountToDecimal.formatAmountWithoutDecimals(accountsReorderData.getAvailBalance()).replace("-", "");
                            ((ListItemTypeHolder) holder).txtViewBalance.setText(roundedBalanceWithoutDecimal);
                        } else {
                            ((ListItemTypeHolder) holder).txtViewBalance.setText(roundedBalance);

                        }

                        // For geo US the heart shows, filled, only on favourites and is GONE
                        // otherwise, and optionsLinearLayout is left as the layout or the previous
                        // item set it. Other regions always hide the heart and show the options
                        // row only for SB and CR accounts.
                        if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {

                            if (accountsReorderData.getIsFav()) {
                                ((ListItemTypeHolder) holder).imgbtnUnfilledHeart.setVisibility(View.VISIBLE);
                                ((ListItemTypeHolder) holder).imgbtnUnfilledHeart.setBackgroundResource(R.drawable.ic_favorite_heart_button_filled);
                            } else {
                                ((ListItemTypeHolder) holder).imgbtnUnfilledHeart.setVisibility(View.GONE);
                            }
                        } else {

                            ((ListItemTypeHolder) holder).imgbtnUnfilledHeart.setVisibility(View.GONE);

                            if (accountsReorderData.getAccType().equalsIgnoreCase("SB") || accountsReorderData.getAccType().equalsIgnoreCase("CR")) {
                                ((ListItemTypeHolder) holder).optionsLinearLayout.setVisibility(View.VISIBLE);
                            } else {
                                ((ListItemTypeHolder) holder).optionsLinearLayout.setVisibility(View.GONE);
                            }
                        }

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                        ((ListItemTypeHolder) holder).imgbtnUnfilledHeart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                        ((ListItemTypeHolder) holder).savingsHorizontalLinearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Not cancelable, so it closes only through onError or
                                // onResponse below, or the catch at the end.
                                final ProgressDialog progressDialog = new ProgressDialog(mContext);
                                // Every step from showing the dialog to queueing the request runs
                                // inside this try, so an exception there reaches the catch, which
                                // dismisses the dialog instead of leaving it on screen.
                                try {

                                    progressDialog.setCancelable(false);
                                    progressDialog.setMessage("Fetching Transactions, Please Wait...");

                                    progressDialog.show();

                                    // position is the value captured when this card was bound, but
                                    // the lookup happens at click time, so it reads whatever item
                                    // the list holds there now.
                                    final AccountsReorderData accountData = mData.get(position);

                                    // The stored customer id, or null when no CUSTOMERID entry has
                                    // been saved.
                                    String customerId = PreferenceManager.getDefaultSharedPreferences(mContext)
                                            .getString("CUSTOMERID", null);

                                    String url = mContext.getResources().getString(R.string.BASE_URL)
                                            + "account/inquiry";

                                    // On a fresh object each accumulate adds a single key and so
                                    // acts like put. Account type and category are sent as
                                    // CHECKING and DEPOSIT whatever the card's own type is.
                                    org.json.JSONObject object = new org.json.JSONObject();
                                    try {
                                        object.accumulate("accountNo", accountData.getAccNo());
                                        object.accumulate("customerId", customerId);
                                        object.accumulate("accountType", "CHECKING");
                                        object.accumulate("accountCategory", "DEPOSIT");
                                        object.accumulate("isEncrypted", true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The inner JSON is encoded with JwtSecurity using
                                    // CommonUtil.encryptionKey. data2 carries JwtSecurity.SHA256
                                    // of that same key, so the server receives the encoded payload
                                    // together with the derived value.
                                    String jwtEncodedData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, object);
                                    String generatedKey = JwtSecurity.SHA256(CommonUtil.encryptionKey);

                                    // The outer body carries just three fields: the encoded
                                    // payload, the derived key value, and data3 read from a string
                                    // resource.
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.accumulate("data", jwtEncodedData);
                                        jsonObject.accumulate("data2", generatedKey);
                                        jsonObject.accumulate("data3", mContext.getResources().getString(R.string.data3));
                                    } catch (JSONException e) {
                                    }

                                    // Returns at once. The listener runs later, once Volley
                                    // delivers a result, after this click handler and its try
                                    // block have finished.
                                    VolleyUtils.requestPostJSON(url, jsonObject, new VolleyResponseListener() {
                                        @Override
                                        public void onError(String message) {

                                            // The error text is first parsed as a ResponseFailed
                                            // body; if that yields null, the raw message is shown
                                            // instead of the server's message.
                                            ResponseFailed parseResponseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);

                                            if (parseResponseFailed == null) {
                                                showAlert(message);
                                            } else {
                                                showAlert(parseResponseFailed.getResponseData().getMessage());
                                            }

                                            // Dismissed after the alert is built, so the progress
                                            // dialog closes on either branch.
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        public void onResponse(Object response) {

                                            // The response text is decoded with
                                            // JwtSecurity.decodeToJSON before Gson maps it onto
                                            // AccountInquiry, and the result replaces the static
                                            // accountInquiry.
                                            String value = response.toString();
                                            accountInquiry = VolleyUtils.parseGsonResponse(JwtSecurity.decodeToJSON("", value),
                                                    AccountInquiry.class);
                                            // Dismissed before the null check, so the progress
                                            // dialog closes both when the failure alert appears
                                            // and when navigation goes ahead.
                                            progressDialog.dismiss();

                                            if (accountInquiry == null) {
                                                showAlert("Unable to fetch account details, please try again.");
                                                return;
                                            }

                                            // accNo and accCategory come from the tapped list
                                            // item; most of the other extras come from the
                                            // inquiry's account summary.
                                            Intent intent = new Intent(mContext, AccountTransactionsActivity.class);
                                            intent.putExtra("accNo", accountData.getAccNo());
                                            intent.putExtra("accCategory", accountData.getAccName());

                                            // ownerName is added only when primary owner data
                                            // exists. A customer type of exactly "Commercial",
                                            // compared case-sensitively, uses the organization
                                            // name; any other type uses the full name.
                                            if (accountInquiry.getResponseData().getAccountSummaryData().getPrimaryOwnerData() != null) {

                                                if (accountInquiry.getResponseData().getAccountSummaryData().getPrimaryOwnerData().getCustomer().getCustomerType().equals("Commercial")) {
                                                    intent.putExtra("ownerName", accountInquiry.getResponseData().getAccountSummaryData().getPrimaryOwnerData().getCustomer().getOrganizationName());
                                                } else {
                                                    intent.putExtra("ownerName", accountInquiry.getResponseData().getAccountSummaryData().getPrimaryOwnerData().getCustomer().getFullName());
                                                }
                                            }

                                            // Each optional amount or date is added only when its
                                            // object is present, so the transactions screen may
                                            // receive any subset of these keys.
                                            if (accountInquiry.getResponseData().getAccountSummaryData().getPrincipleBalance() != null) {
                                                intent.putExtra("depositAmount", accountInquiry.getResponseData().getAccountSummaryData().getPrincipleBalance().getAmount());
                                            }

                                            if (accountInquiry.getResponseData().getAccountSummaryData().getAmountPayoff() != null) {
                                                intent.putExtra("maturityAmount", accountInquiry.getResponseData().getAccountSummaryData().getAmountPayoff().getAmount());
                                            }

                                            if (accountInquiry.getResponseData().getAccountSummaryData().getMaturityDate() != null) {
                                                intent.putExtra("maturityDate", accountInquiry.getResponseData().getAccountSummaryData().getMaturityDate().getDate());
                                            }

                                            if (accountInquiry.getResponseData().getAccountSummaryData().getLoanAmount() != null) {
                                                intent.putExtra("loanAmount", accountInquiry.getResponseData().getAccountSummaryData().getLoanAmount().getAmount());
                                            }

                                            if (accountInquiry.getResponseData().getAccountSummaryData().getAmountNextPayment() != null) {
                                                intent.putExtra("amountNextPayment", accountInquiry.getResponseData().getAccountSummaryData().getAmountNextPayment().getAmount());
                                            }

                                            if (accountInquiry.getResponseData().getAccountSummaryData().getDateNextPayment() != null) {
                                                intent.putExtra("dateNextPayment", accountInquiry.getResponseData().getAccountSummaryData().getDateNextPayment().getDate());
                                            }

                                            // term is put with whatever value the summary holds,
                                            // without a presence check.
                                            intent.putExtra("term", accountInquiry.getResponseData().getAccountSummaryData().getTerm());

                                            if (accountsReorderData.getAccType().equalsIgnoreCase("OD") || accountsReorderData.getAccType().equalsIgnoreCase("LN")) {
                                                intent.putExtra("availableBalance", accountsReorderData.getAvailBalance());
                                            } else {
                                                intent.putExtra("availableBalance", accountsReorderData.getAvailBalance());
                                            }

                                            intent.putExtra("productName", accountInquiry.getResponseData().getAccountSummaryData().getProductTypeName());
                                            intent.putExtra("lastStatementDate", accountInquiry.getResponseData().getAccountSummaryData().getStatementDate().getDate());
                                            String interestRate = accountInquiry.getResponseData().getAccountSummaryData().getInterestRate();

                                            // The rate is passed only when it is non-null, is not
                                            // the text "null" or empty, and parses to a positive
                                            // number. For example "2.5" is passed on as the
                                            // original string, while "0" or "0.00" parse to 0 and
                                            // are left out.
                                            if (interestRate != null && !interestRate.equalsIgnoreCase("null") && !interestRate.equalsIgnoreCase("")) {

                                                double aDouble = Double.parseDouble(interestRate);

                                                if (aDouble > 0) {
                                                    intent.putExtra("interestRate", accountInquiry.getResponseData().getAccountSummaryData().getInterestRate());
                                                }
                                            }

                                            intent.putExtra("position", position);
                                            intent.putExtra("accType", accountsReorderData.getAccType());
                                            intent.putExtra("branch", accountInquiry.getResponseData().getAccountSummaryData().getBranch().getName());
                                            mContext.startActivity(intent);
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                }
                            }
                        });

                    }
                    break;
            }
        }

    }

    /**
     * Returns the live list, not a copy, so changes made through it change what the adapter shows.
     */
    public List<AccountsReorderData> getAccList() {
        return mData;
    }

    /**
     * Only swaps the reference; the RecyclerView redraws after the caller notifies the adapter,
     * for example with notifyDataSetChanged.
     */
    public void setAccList(List<AccountsReorderData> accList) {
        this.mData = accList;
    }

    @Override
    public int getItemCount() {
        // Counts header rows as well as account cards, since both live in the same list.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Types 0 and 1 map straight through; any other stored type becomes -1.
        switch (mData.get(position).type) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }

    }

    /**
     * Looks up the header TextView once per holder so each bind avoids another findViewById.
     */
    public class HeaderTypeViewHolder extends RecyclerView.ViewHolder {

        final TextView txtAccountsReorderHeader;

        public HeaderTypeViewHolder(View itemView) {
            super(itemView);
            txtAccountsReorderHeader = (TextView) itemView.findViewById(R.id.txtAccountsReorderHeader);
        }
    }

    /**
     * Every card view is looked up once here. The options and back listeners are also attached
     * once per holder rather than per bind, so they find their item through getAdapterPosition
     * instead of a bind-time position.
     */
    public class ListItemTypeHolder extends RecyclerView.ViewHolder {
        public final TextView txtViewAccountName;
        public final TextView txtViewBalance;
        public final TextView txtViewAccountNumber;
        public final TextView optionsButton;
        public final TextView backButton;
        public final LinearLayout savingsLayoutView;
        public final LinearLayout depositButtonsView;
        public final Button depositChecksButton;

        public Button stopPaymentsButton;
        public Button alertsButton;
        public Button accountTransferButton;

        public LinearLayout depositCheckButtonsLinearLayout;
        public final LinearLayout savingsHorizontalLinearLayout;
        public final LinearLayout optionsLinearLayout;

        final ImageButton imgbtnUnfilledHeart;
        public final TextView txtAccCardBalance;

        final CardView card_view;
        /**
         * Nested two-column grid of action buttons, given a fresh adapter on every options click.
         */
        final RecyclerView recyclerViewAccountsButtonCard;

        public ListItemTypeHolder(final View itemView) {
            super(itemView);

            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtViewAccountName = (TextView) itemView.findViewById(R.id.txtViewAccountName);
            txtViewBalance = (TextView) itemView.findViewById(R.id.txtAcctBalance);
            txtViewAccountNumber = (TextView) itemView.findViewById(R.id.txtViewAccountNumber);
            optionsButton = (TextView) itemView.findViewById(R.id.options);
            backButton = (TextView) itemView.findViewById(R.id.backButton);
            savingsLayoutView = (LinearLayout) itemView.findViewById(R.id.savings_linearLayout);
            depositButtonsView = (LinearLayout) itemView.findViewById(R.id.deposit_buttonsLayout);
            savingsHorizontalLinearLayout = (LinearLayout) itemView.findViewById(R.id.savingsHorizontalLinearLayout);
            optionsLinearLayout = (LinearLayout) itemView.findViewById(R.id.optionsLinearLayout);
            depositChecksButton = (Button) itemView.findViewById(R.id.depositChecksButton);
            imgbtnUnfilledHeart = (ImageButton) itemView.findViewById(R.id.imgbtnUnfilledHeart);
            txtAccCardBalance = (TextView) itemView.findViewById(R.id.txtAccCardBalance);
            recyclerViewAccountsButtonCard = (RecyclerView) itemView.findViewById(R.id.recyclerViewAccountsButtonCard);

            // Each click builds a new AccountsButtonAdapter over buttonList and the current
            // account number. It installs the adapter in a two-column grid with nested scrolling
            // turned off, so the outer list handles scrolling.
            optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AccountsButtonAdapter accountsButtonAdapter = new AccountsButtonAdapter(mContext,
                            buttonList, mData.get(getAdapterPosition()).getAccNo());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                    recyclerViewAccountsButtonCard.setNestedScrollingEnabled(false);
                    recyclerViewAccountsButtonCard.setLayoutManager(gridLayoutManager);
                    recyclerViewAccountsButtonCard.setAdapter(accountsButtonAdapter);

                    // The adapter shares buttonList, so it is rebuilt in place below
                    buttonList.clear();

                    // Fetched again by adapter position because this listener belongs to the
                    // holder, not to the item it was first bound with.
                    AccountsReorderData accountsReorderData = mData.get(getAdapterPosition());

                    // buttonList was cleared above, so every contains check in this block is
                    // false. A granted privilege therefore adds the entry, and the removals here
                    // never find anything. Loan accounts end up with only Deposit Checks and
                    // Alerts. Account types are compared case-sensitively.
                    if (accountsReorderData.getAccType().equals("REAL_ESTATE_LOAN") || accountsReorderData.getAccType().equals("INSTALLMENT_LOAN") || accountsReorderData.getAccType().equals("COMMERCIAL_LOAN") || accountsReorderData.getAccType().equals("CONSTRUCTION_LOAN") || accountsReorderData.getAccType().equals("USER_DEFINED_LOAN")) {

                        if (LoginActivity.loginResponse.getResponseData().getPrivileges()
                                .getUserViews().getCheckDeposit().getDepositCheck()) {

                            if (!buttonList.contains("Deposit Checks"))
                                buttonList.add("Deposit Checks");
                            else
                                buttonList.remove("Deposit Checks");
                        }

                        if (LoginActivity.loginResponse.getResponseData().getPrivileges()
                                .getUserViews().getOtherServices().getAlerts()) {

                            if (!buttonList.contains("Alerts"))
                                buttonList.add("Alerts");
                            else
                                buttonList.remove("\u00c4lerts");
                        }

                        if (LoginActivity.loginResponse.getResponseData().getPrivileges()
                                .getUserViews().getOtherServices().getStopPayments()) {

                            buttonList.remove("Stop Payment");
                        }

                        if (LoginActivity.loginResponse.getResponseData().getPrivileges()
                                .getUserViews().getPayments().getFundsTransfer()) {

                            if (buttonList.contains("Account Transfer")) buttonList.remove("Account Transfer");
                            else buttonList.remove("Account Transfer");
                        }

                        // Loan cards also have their balance label replaced with the
                        // balance_accountscard string each time options is opened.
                        txtAccCardBalance.setText(mContext.getResources().getString(R.string.balance_accountscard));
                    } else if (accountsReorderData.getAccType().equals("CD")) {

                        // CD accounts end up with at most the Alerts entry, which is added when
                        // the alerts privilege is set.
                        if (!buttonList.contains("Account Transfer")) buttonList.remove("Account Transfer");
                        if (!buttonList.contains("Stop Payment")) buttonList.remove("Stop Payment");
                        if (!buttonList.contains("Deposit Checks")) buttonList.remove("Deposit Checks");
                        if (LoginActivity.loginResponse.getResponseData().getPrivileges()
                                .getUserViews().getOtherServices().getAlerts()) {

                            if (!buttonList.contains("Alerts")) {
                                buttonList.add("Alerts");
                            } else {
                                buttonList.remove("\u00c4lerts");
                            }
                        }
                    } else {

                        // Any other type, compared case-sensitively against the exact loan codes
                        // and CD, lands here. It gets Account Transfer, Stop Payment, Deposit
                        // Checks and Alerts, each only with its privilege. Entries are added in
                        // that order, and the grid fills them row by row, two per row.
                        if (LoginActivity.loginResponse.getResponseData().getPrivileges()
                                .getUserViews().getPayments().getFundsTransfer()) {

                            buttonList.add("Account Transfer");
                        } else {
                            buttonList.remove("Account Transfer");
                        }

                        if (LoginActivity.loginResponse.getResponseData().getPrivileges()
                                .getUserViews().getOtherServices().getStopPayments()) {

                            buttonList.add("Stop Payment");
                        } else {
                            buttonList.remove("Stop Payment");
                        }

                        if (LoginActivity.loginResponse.getResponseData().getPrivileges()
                                .getUserViews().getCheckDeposit().getDepositCheck()) {

                            buttonList.add("Deposit Checks");
                        }

                        if (LoginActivity.loginResponse.getResponseData().getPrivileges()
                                .getUserViews().getOtherServices().getAlerts()) {

                            buttonList.add("Alerts");
                        } else {
                            buttonList.remove("Alerts");
                        }
                    }

                    // Options swaps the panels. When the savings panel is showing, it animates out
                    // while the buttons panel animates in; otherwise the reverse happens.
                    // Visibility switches straight after the animations start.
                    if (savingsLayoutView.getVisibility() == View.VISIBLE) {

                        animatorSetIn.setTarget(depositButtonsView);
                        animatorSetOut.setTarget(savingsLayoutView);
                        animatorSetIn.start();
                        animatorSetOut.start();

                        savingsLayoutView.setVisibility(View.GONE);
                        depositButtonsView.setVisibility(View.VISIBLE);
                    } else {

                        animatorSetOut.setTarget(depositButtonsView);
                        animatorSetIn.setTarget(savingsLayoutView);
                        animatorSetOut.start();
                        animatorSetIn.start();

                        depositButtonsView.setVisibility(View.GONE);

                        savingsLayoutView.setVisibility(View.VISIBLE);

                    }
                }
            });

            // Back swaps the same two panels in the same way as options, but leaves buttonList
            // alone, so the grid keeps the entries from the last options click.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When the buttons panel is showing, the savings panel comes back; otherwise
                    // the buttons panel returns, so repeated taps alternate between the two.
                    if (depositButtonsView.getVisibility() == View.VISIBLE) {
                        animatorSetIn.setTarget(savingsLayoutView);
                        animatorSetOut.setTarget(depositButtonsView);
                        animatorSetIn.start();
                        animatorSetOut.start();

                        depositButtonsView.setVisibility(View.GONE);
                        savingsLayoutView.setVisibility(View.VISIBLE);

                    } else {

                        animatorSetOut.setTarget(savingsLayoutView);
                        animatorSetIn.setTarget(depositButtonsView);
                        animatorSetOut.start();
                        animatorSetIn.start();

                        depositButtonsView.setVisibility(View.VISIBLE);
                        savingsLayoutView.setVisibility(View.GONE);
                    }

                }
            });
        }
    }

    /**
     * Builds a non-cancelable alert whose only exit is the Ok button, which just dismisses it;
     * both failure paths of the account inquiry use it.
     */
    private void showAlert(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

}
