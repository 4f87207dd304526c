/*
 * Shows a customer's accounts as one sectioned list built from an encoded customer-inquiry POST.
 * Around that list it adds a password-expiry prompt, a swipeable image pager with a dot indicator
 * that toggles with a payments-due horizontal calendar, a totals panel and a surety list. onCreate
 * wires the views and listeners, shows a blocking progress dialog and ends by calling
 * getAccountsData. Its response callback sorts each account into one of four AccountData lists and
 * flattens them with header rows into allAcctList for the single AccountsAdapter. It then fills
 * the totals panel through loadTotalBalances and, when the bank id matches, chains getSurityData.
 * State is shared through statics: LoginActivity.loginResponse for the geo code and expiry data,
 * CommonUtil for feature flags, key and core bank id, and StaticVariableAcccountsList for the
 * built lists.
 */
package com.ixbebex.arya3.screens.accounts;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.ViewPagerAdapter;
import com.ixbebex.arya3.dto.AccountData;
import com.ixbebex.arya3.dto.AccountTotalBalancesData;
import com.ixbebex.arya3.dto.AccountsReorderData;
import com.ixbebex.arya3.screens.sidemenu.NavigationActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.screens.user.PasswordSetupActivity;
import com.ixbebex.arya3.serverobjects.CustomerInquiry.CustomerInquiry;
import com.ixbebex.arya3.serverobjects.surity.SurityResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.utils.StaticVariableAcccountsList;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.model.CalendarEvent;
import devs.mulham.horizontalcalendar.utils.CalendarEventsPredicate;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the activity is its own ViewPager page listener and the click listener
 * for btnReorderAccounts and btnFinish. Only onPageSelected does work, moving the selected dot,
 * and onClick tells the two buttons apart by view id.
 */
public class AccountsActivity extends NavigationActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TAG = AccountsActivity.class.getSimpleName();
    AccountsAdapter accountsAdapter;

    RecyclerView recyclerViewFavoriteAcc, recyclerViewDepositAcc, recyclerViewLoanAcc, recyclerViewTotalBalances;
    LinearLayout layoutFavorites, layoutDepositAccounts, layoutLoanAccounts, layoutShareAccounts;
    TextView txtViewFavorites, txtViewDepositAccounts, txtViewLoanAccounts;
    View viewFav, viewDeposit, viewLoan, separatorView, separatorView1;
    Button searchAccounts;
    /**
     * Public static, so the last parsed inquiry outlives this instance and can be read without a
     * reference to it. Both are parsed separately from the same decoded response, which gives two
     * distinct objects with equal content.
     */
    public static CustomerInquiry customerInquiry, customerInquiryCopy;

    /**
     * Flat list behind AccountsAdapter. Header rows are built with a leading 0 and account rows
     * with a leading 1, in section order: favourites or transaction accounts, deposit, loan,
     * share. getAccountsData appends to it, hands it to StaticVariableAcccountsList.accountList
     * and then sets this field to null.
     */
    List<AccountsReorderData> allAcctList;
    /**
     * Per-section results of sorting the inquiry's accounts. getAccountsData fills them, the
     * flattening step reads them, and onClick passes these same list objects and their sizes to
     * the reorder screen.
     */
    List<AccountData> dataFavAcctList, dataDepositAcctList, dataLoanAcctList, dataShareAccList;
    String customerId;
    LinearLayout layoutPaymentsDue;
    ViewPager intro_images;
    /**
     * Returned by getView; onCreate inflates the layout into a local variable of the same name,
     * not into this field.
     */
    protected View view;
    ProgressDialog progressDialog;
    RelativeLayout layoutParentAccounts, layoutBillPayWizard;
    Button addAll;
    /**
     * Built once in onCreate with a fixed date range around the day the screen was created.
     */
    HorizontalCalendar paymentsDueCalendar;
    /**
     * Rows for the calendar's event list. The first entry is the days-to-expiry text and the rest
     * are fixed strings, rebound unchanged whenever a date is picked.
     */
    List<String> calendarEventList;
    private RecyclerView recyclerViewCalendar;
    /**
     * Starts empty and is only passed to the AccountsAdapter constructor; nothing in this class
     * adds to it.
     */
    ArrayList<String> cardButtonsList;
    /**
     * Loaded once in onCreate and re-targeted on every toggle, so each start animates whichever
     * view was targeted last.
     */
    private AnimatorSet animatorSetIn, animatorSetOut;
    private RelativeLayout horizontalCalendarRelativeLayout;
    private LinearLayout viewPagerLinearLayout;
    private LinearLayout ideasButtonLinearLayout, viewAllButtonLinearLayout, calendarViewButtonLinearLayout;
    LinearLayout linearLayoutTotalBalancesAccountsActivity, linearLayoutDeposit, linearLayoutLoan, linearLayoutShare;
    private RelativeLayout ideasRelativeLayout;
    LinearLayout linearLayoutRecyclerViewIdeasViewAll;
    ImageButton btnFinish;
    Button btnReorderAccounts;
    ImageButton imgBtnFavArrowUp, imgBtnFavArrowDown, imgBtnDepositAccArrowUp, imgBtnDepositAccArrowDown, imgBtnLoanAccArrowDown, imgBtnLoanAccArrowUp;
    TextView textViewLoanAmount, textViewShareAmount, textViewDepositAmount;
    RecyclerViewTotalBalancesAdapter recyclerViewTotalBalancesAdapter;
    /**
     * Rebuilt on every loadTotalBalances call as title and balance pairs. It holds two entries
     * (deposits, loans) for a US geo and three (adding share) otherwise.
     */
    List<AccountTotalBalancesData> totalBlancesList;

    private ViewPagerAdapter mAdapter;
    private int dotsCount;
    private ImageView[] dots;
    private LinearLayout pager_indicator;
    /**
     * One pager page per drawable, so the pager gets five pages and setUiPageViewController draws
     * one dot for each.
     */
    private int[] mImageResources = {
            R.drawable.ic_location,
            R.drawable.hide_72,
            R.drawable.ic_heart_empty,
            R.drawable.ic_locked,
            R.drawable.ic_user
    };
    /**
     * favAcc, depositAcc, loanAcc and shareAcc are the section codes 0 to 3 written into
     * AccountData.setType while the inquiry's accounts are sorted.
     */
    private int favAcc = 0, depositAcc = 1, loanAcc = 2, shareAcc = 3, loanIndex = 0, favIndex, depositIndex;

    /**
     * Copied from the login response in onCreate and stays 0 when there is none.
     */
    int daysBeforeExpiry = 0;
    String daysBeforeExpiryText = "";

    // Surity
    RecyclerView recyclerViewSurity;
    TextView  txtViewSurityGiven;
    /**
     * Both are replaced on every surety response that parses; the adapter is rebuilt each time
     * rather than updated.
     */
    private SurityResponse surityResponse;
    private SurityAdapter surityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before the AccountsAdapter is constructed near the end of onCreate, because
        // that constructor receives this list.
        cardButtonsList = new ArrayList<>();

        //Changepassword
        try {
            // daysBeforeExpiryText stays "" when there is no login response or reading it throws.
            // It feeds the expiry message and the first calendar entry.
            if(LoginActivity.loginResponse!=null) {
                daysBeforeExpiry = LoginActivity.loginResponse.getResponseData().getDaysBeforeExpiry();
                daysBeforeExpiryText = Integer.toString(daysBeforeExpiry);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        //Password Expiry
        if(!getIntent().hasExtra("fromNavigation")){
             if(getIntent().hasExtra("fromChangePassword")){ }

            else if(!getIntent().hasExtra("fromChangePassword")) {
                 if (LoginActivity.loginResponse != null) {
                     if(LoginActivity.loginResponse.getResponseData().getShowExpiryWarning()){
                         if(LoginActivity.loginResponse!=null) {
                             // More than one day left gives a two-button dialog: "Do Now" opens
                             // PasswordSetupActivity with the "fromAccountsActivity" extra and "Do
                             // Later" dismisses. For example, 5 days reads "Your password will
                             // expire in 5 days. ..." with both choices.
                             if(LoginActivity.loginResponse.getResponseData().getDaysBeforeExpiry()>1){
                                 AlertDialog.Builder builder = new AlertDialog.Builder(AccountsActivity.this);
                                 builder.setMessage("Your password will expire in " + daysBeforeExpiryText + " days. To change your password go to Change Password");
                                 builder.setCancelable(false);
                                 builder.setNegativeButton("Do Now",new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         Intent intent = new Intent(AccountsActivity.this, PasswordSetupActivity.class);
                                         intent.putExtra("fromAccountsActivity", true);
                                         startActivity(intent);
                                     }
                                 });
                                 builder.setPositiveButton("Do Later", new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         dialog.dismiss();
                                     }
                                 });
                                 android.app.AlertDialog alertDialog = builder.show();
                             }
                             else if(LoginActivity.loginResponse!=null) {
                                 if(LoginActivity.loginResponse.getResponseData().getDaysBeforeExpiry()<=1){
                                     AlertDialog.Builder builder = new AlertDialog.Builder(AccountsActivity.this);
                                     builder.setMessage("Your password will expire in " + daysBeforeExpiryText + " days. To change your password go to Change Password");
                                     builder.setCancelable(false);
                                     builder.setNegativeButton("Do Now",new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             Intent intent = new Intent(AccountsActivity.this, PasswordSetupActivity.class);
                                             intent.putExtra("fromAccountsActivity", true);
                                             startActivity(intent);
                                         }
                                     });
                                     android.app.AlertDialog alertDialog = builder.show();
                                 }
                             }
                         }
                     }
                 }
             }
        }
        //Password Expired End

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added at index 0 of activityContainer, a field inherited
        // from NavigationActivity. The activity-level findViewById calls in initViews only find
        // views from this layout after it is added, so addView must come before initViews.
        View view = inflater.inflate(R.layout.activity_accounts, null, false);
        activityContainer.addView(view, 0);
        initViews(view);
        // Stops every descendant of layoutParentAccounts from taking focus.
        layoutParentAccounts.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Not cancelable, so the screen stays covered until one of getAccountsData's callbacks
        // dismisses it, on success or on error.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loadingaccounts_accounts));
        progressDialog.setCancelable(false);

        progressDialog.show();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Null when no customer id was ever saved under "CUSTOMERID"; whatever it holds is sent as
        // customerId by getAccountsData and getSurityData.
        customerId = preferences.getString("CUSTOMERID", null);

        // Two animator sets are shared by all toggles: one fades a view in, the other out, and
        // each toggle points them at the two views before starting them.
        animatorSetIn = (AnimatorSet) AnimatorInflater.loadAnimator(AccountsActivity.this, R.anim.in_animatiom);
        animatorSetOut = (AnimatorSet) AnimatorInflater.loadAnimator(AccountsActivity.this, R.anim.out_animation);

        // The reorder button is shown only for a "US" geo, case ignored; a missing login response
        // hides it. Its clicks are handled in onClick.
        if (LoginActivity.loginResponse != null && LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {
            btnReorderAccounts.setVisibility(View.VISIBLE);
        } else {
            btnReorderAccounts.setVisibility(View.GONE);
        }
        btnReorderAccounts.setOnClickListener(this);

        // Toggles between the image pager and the payments-due calendar. A visible calendar is
        // animated out and hidden while the pager is animated in and shown; otherwise the reverse
        // happens. ideasRelativeLayout and the ideasButton method repeat the same calendar-first
        // logic.
        ideasButtonLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (horizontalCalendarRelativeLayout.getVisibility() == View.VISIBLE) {
                    animatorSetIn.setTarget(viewPagerLinearLayout);
                    animatorSetOut.setTarget(horizontalCalendarRelativeLayout);
                    animatorSetIn.start();
                    animatorSetOut.start();
                    horizontalCalendarRelativeLayout.setVisibility(View.GONE);
                    viewPagerLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    animatorSetOut.setTarget(viewPagerLinearLayout);
                    animatorSetIn.setTarget(horizontalCalendarRelativeLayout);
                    animatorSetOut.start();
                    animatorSetIn.start();
                    horizontalCalendarRelativeLayout.setVisibility(View.VISIBLE);
                    viewPagerLinearLayout.setVisibility(View.GONE);
                }
            }
        });

        // The same toggle, keyed on the pager's visibility instead. When exactly one of the two
        // views is visible, both toggles swap them the same way. If both are gone, this one shows
        // the pager while the ideas toggle shows the calendar.
        calendarViewButtonLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPagerLinearLayout.getVisibility() == View.VISIBLE) {
                    animatorSetIn.setTarget(horizontalCalendarRelativeLayout);
                    animatorSetOut.setTarget(viewPagerLinearLayout);
                    animatorSetIn.start();
                    animatorSetOut.start();
                    viewPagerLinearLayout.setVisibility(View.GONE);
                    horizontalCalendarRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    animatorSetOut.setTarget(horizontalCalendarRelativeLayout);
                    animatorSetIn.setTarget(viewPagerLinearLayout);
                    animatorSetOut.start();
                    animatorSetIn.start();
                    horizontalCalendarRelativeLayout.setVisibility(View.GONE);
                    viewPagerLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // A second touch target with the same calendar-first toggle as ideasButtonLinearLayout.
        ideasRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (horizontalCalendarRelativeLayout.getVisibility() == View.VISIBLE) {
                    animatorSetIn.setTarget(viewPagerLinearLayout);
                    animatorSetOut.setTarget(horizontalCalendarRelativeLayout);
                    animatorSetIn.start();
                    animatorSetOut.start();
                    horizontalCalendarRelativeLayout.setVisibility(View.GONE);
                    viewPagerLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    animatorSetOut.setTarget(viewPagerLinearLayout);
                    animatorSetIn.setTarget(horizontalCalendarRelativeLayout);
                    animatorSetOut.start();
                    animatorSetIn.start();
                    horizontalCalendarRelativeLayout.setVisibility(View.VISIBLE);
                    viewPagerLinearLayout.setVisibility(View.GONE);
                }
            }
        });

        // btnFinish shares the activity's onClick with btnReorderAccounts; for this id it finishes
        // the activity.
        btnFinish.setOnClickListener(this);

        // Turning clip-to-padding off, with 40 px side padding and a 20 px page margin, lets the
        // neighbouring pages show at both edges of the current one.
        if (intro_images != null) {
            intro_images.setClipToPadding(false);
            intro_images.setPadding(40, 0, 40, 0);
            intro_images.setPageMargin(20);
        }
        // setUiPageViewController reads mAdapter.getCount, so the adapter must be created and set
        // before that call.
        mAdapter = new ViewPagerAdapter(AccountsActivity.this, mImageResources);
        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(0);
        intro_images.setOnPageChangeListener(this);
        setUiPageViewController();


        searchAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountsActivity.this, SearchAccountsActivity.class);
                // Opens the search screen with request code 0.
                startActivityForResult(intent, 0);
            }
        });

        /**
         * start date of calendar
         */
        Calendar startDate = Calendar.getInstance();
        // The calendar spans from two weeks before to two weeks after the current date, shows
        // seven dates at a time and preselects the current date.
        startDate.add(Calendar.WEEK_OF_MONTH, -2);

        /**
         * end date of calendar
         */
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.WEEK_OF_MONTH, 2);
        /**
         * dates to be displayed initially
         */
        Calendar defaultSelectedDate = Calendar.getInstance();

        // The top line shows the month abbreviation ("MMM"), the middle the two-digit day ("dd")
        // and the bottom the weekday ("EEE"). Text is black normally and blue when selected, and
        // the middle text has its own pair of colors.
        paymentsDueCalendar = new HorizontalCalendar.Builder(AccountsActivity.this, R.id.payment_dues_horizontalcalendar)
                .range(startDate, endDate)
                .datesNumberOnScreen(7)
                .configure()
                .formatTopText("MMM")
                .formatMiddleText("dd")
                .formatBottomText("EEE")
                .showTopText(true)
                .showBottomText(true)
                .textColor(Color.BLACK, Color.BLUE)
                .colorTextMiddle(Color.LTGRAY, Color.parseColor("#ffd54f"))
                .end()
                .defaultSelectedDate(defaultSelectedDate)
                .addEvents(new CalendarEventsPredicate() {

                    // One generator per predicate, reused for every date the calendar asks about.
                    Random rnd = new Random();

                    @Override
                    public List<CalendarEvent> events(Calendar date) {
                        List<CalendarEvent> events = new ArrayList<>();
                        // nextInt(1) can only return 0, so the loop below runs once. Every date
                        // therefore gets exactly one event, whose red, green and blue components
                        // are each random from 0 to 255.
                        int count = rnd.nextInt(1);

                        /**
                         * generate count events for day
                         */
                        for (int i = 0; i <= count; i++) {
                            events.add(new CalendarEvent(Color.rgb(rnd.nextInt(256),
                                    rnd.nextInt(256), rnd.nextInt(256)), "event"));
                        }

                        return events;
                    }
                }).build();


        String spannableText = "\u25CF AT&T*2313 for 65.00";

        /**
         * colors the leading part of the text
         */
        Spannable coloredEventText = new SpannableStringBuilder(spannableText);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.RED);
        // The span colors characters 0 to 5. SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing when
        // text is inserted at either end of that range.
        coloredEventText.setSpan(foregroundSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        calendarEventList = new ArrayList<>();
        // daysBeforeExpiryText starts non-null and is only ever set from Integer.toString, so the
        // first row is that number's text, for example "7" for seven days.
        calendarEventList.add(String.valueOf(daysBeforeExpiryText));
        calendarEventList.add("Alex Morgan *morgan@mail.example for 50.00");
        calendarEventList.add("Spectrum *2313 for 149.99");


        // Declared final because the date listener below captures it.
        final CalendarRecyclerViewAdapter calendarRecyclerViewAdapter = new CalendarRecyclerViewAdapter(AccountsActivity.this, calendarEventList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AccountsActivity.this);
        recyclerViewCalendar.setNestedScrollingEnabled(false);
        recyclerViewCalendar.setLayoutManager(linearLayoutManager);
        recyclerViewCalendar.setAdapter(calendarRecyclerViewAdapter);


        // Whatever date is picked, the same calendarEventList is rebound, so the rows do not
        // change with the date. The listener only reveals the ideas/view-all layout and refreshes
        // the adapter.
        paymentsDueCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                String selectedDateStr = DateFormat.format("EEE, MMM d, yyyy", date).toString();
                linearLayoutRecyclerViewIdeasViewAll.setVisibility(View.VISIBLE);
                calendarRecyclerViewAdapter.setCalendarEventList(calendarEventList);
                calendarRecyclerViewAdapter.notifyDataSetChanged();

            }
        });

        // Created before getAccountsData runs, because its response callback only appends to them.
        dataFavAcctList = new ArrayList<>();
        dataDepositAcctList = new ArrayList<>();
        dataLoanAcctList = new ArrayList<>();
        dataShareAccList = new ArrayList<>();

        // A two-state toggle keyed on the section's divider view. A GONE divider means the list is
        // open, so a tap hides the list and shows the divider and up arrow; a VISIBLE divider
        // reverses that. Any other visibility, such as INVISIBLE, makes the tap do nothing. The
        // deposit and loan headers below follow the same pattern.
        layoutFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewFav.getVisibility() == View.GONE) {
                    recyclerViewFavoriteAcc.setVisibility(View.GONE);
                    viewFav.setVisibility(View.VISIBLE);
                    imgBtnFavArrowDown.setVisibility(View.GONE);
                    imgBtnFavArrowUp.setVisibility(View.VISIBLE);
                } else if (viewFav.getVisibility() == View.VISIBLE) {
                    recyclerViewFavoriteAcc.setVisibility(View.VISIBLE);
                    viewFav.setVisibility(View.GONE);
                    imgBtnFavArrowDown.setVisibility(View.VISIBLE);
                    imgBtnFavArrowUp.setVisibility(View.GONE);
                }
            }
        });

        layoutDepositAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewDeposit.getVisibility() == View.GONE) {
                    recyclerViewDepositAcc.setVisibility(View.GONE);
                    viewDeposit.setVisibility(View.VISIBLE);
                    imgBtnDepositAccArrowDown.setVisibility(View.GONE);
                    imgBtnDepositAccArrowUp.setVisibility(View.VISIBLE);
                } else if (viewDeposit.getVisibility() == View.VISIBLE) {
                    recyclerViewDepositAcc.setVisibility(View.VISIBLE);
                    viewDeposit.setVisibility(View.GONE);
                    imgBtnDepositAccArrowDown.setVisibility(View.VISIBLE);
                    imgBtnDepositAccArrowUp.setVisibility(View.GONE);
                }
            }
        });

        layoutLoanAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewLoan.getVisibility() == View.GONE) {
                    recyclerViewLoanAcc.setVisibility(View.GONE);
                    viewLoan.setVisibility(View.VISIBLE);
                    imgBtnLoanAccArrowDown.setVisibility(View.GONE);
                    imgBtnLoanAccArrowUp.setVisibility(View.VISIBLE);
                } else if (viewLoan.getVisibility() == View.VISIBLE) {
                    recyclerViewLoanAcc.setVisibility(View.VISIBLE);
                    viewLoan.setVisibility(View.GONE);
                    imgBtnLoanAccArrowDown.setVisibility(View.VISIBLE);
                    imgBtnLoanAccArrowUp.setVisibility(View.GONE);
                }
            }
        });

        // Created empty here and filled only in getAccountsData's response callback.
        allAcctList = new ArrayList<>();
        // one adapter shows all account sections
        accountsAdapter = new AccountsAdapter(AccountsActivity.this, allAcctList, cardButtonsList);
        // Only recyclerViewFavoriteAcc gets a layout manager and adapter here. The deposit and
        // loan recycler views are looked up and toggled in this class but never bound.
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(AccountsActivity.this);
        recyclerViewFavoriteAcc.setLayoutManager(mLayoutManager1);
        recyclerViewFavoriteAcc.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFavoriteAcc.setAdapter(accountsAdapter);
        // Both calls turn off nested scrolling for this list, the second through the support
        // library's ViewCompat.
        recyclerViewFavoriteAcc.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recyclerViewFavoriteAcc, false);


        // Called last so that the section lists, allAcctList, the adapter and the progress dialog
        // all exist before its callbacks use them.
        getAccountsData();

    }


    /**
     * method to connect views
     *
     * @param view pass the view
     */
    private void initViews(View view) {
        // view.findViewById searches only the inflated layout, while the bare findViewById calls
        // below search the whole activity window. Both reach this layout's views because onCreate
        // adds it to activityContainer first.
        recyclerViewFavoriteAcc = (RecyclerView) view.findViewById(R.id.recyclerViewFavoriteAccounts);
        recyclerViewDepositAcc = (RecyclerView) view.findViewById(R.id.recyclerViewDepositAccounts);
        recyclerViewLoanAcc = (RecyclerView) view.findViewById(R.id.recyclerViewLoanAccounts);
        recyclerViewSurity = (RecyclerView) view.findViewById(R.id.recyclerViewSurityGiven);

        layoutFavorites = (LinearLayout) view.findViewById(R.id.layoutFavourites);
        layoutDepositAccounts = (LinearLayout) view.findViewById(R.id.layoutDepositAccounts);
        layoutLoanAccounts = (LinearLayout) view.findViewById(R.id.linearLayoutLoanAccounts);

        //textviews for Accounts categories
        txtViewFavorites = (TextView) view.findViewById(R.id.txtViewFavorites);
        txtViewDepositAccounts = (TextView) view.findViewById(R.id.txtViewDepositAccounts);
        txtViewLoanAccounts = (TextView) view.findViewById(R.id.txtViewLoanAccounts);

        txtViewSurityGiven = (TextView) view.findViewById(R.id.txtViewSurityGiven);


        //Arrow Buttons
        imgBtnFavArrowDown = (ImageButton) view.findViewById(R.id.imgBtnFavArrrowDown);
        imgBtnFavArrowUp = (ImageButton) view.findViewById(R.id.imgBtnFavArrrowUp);
        imgBtnDepositAccArrowDown = (ImageButton) view.findViewById(R.id.imgBtnDepositAccArrowDown);
        imgBtnDepositAccArrowUp = (ImageButton) view.findViewById(R.id.imgBtnDepositAccArrowUp);
        imgBtnLoanAccArrowDown = (ImageButton) view.findViewById(R.id.imgBtnLoanAccArrowDown);
        imgBtnLoanAccArrowUp = (ImageButton) view.findViewById(R.id.imgBtnLoanAccArrowUp);

        //views for the lines in between categories
        viewFav = view.findViewById(R.id.viewFavourites);
        viewDeposit = view.findViewById(R.id.viewDepositAccounts);
        viewLoan = view.findViewById(R.id.viewLoanAccounts);

        // These activity-level lookups succeed only because onCreate added the inflated layout to
        // activityContainer before calling initViews.
        layoutParentAccounts = (RelativeLayout) findViewById(R.id.layoutParentAccounts);
        layoutBillPayWizard = (RelativeLayout) findViewById(R.id.layoutBillPayWizard);
        layoutPaymentsDue = (LinearLayout) findViewById(R.id.layoutPaymentsDue);

        linearLayoutRecyclerViewIdeasViewAll = (LinearLayout) findViewById(R.id.linearLayoutRecyclerviewIdeasViewAll);

        recyclerViewCalendar = (RecyclerView) view.findViewById(R.id.recyclerViewCalendar);
        searchAccounts = (Button) findViewById(R.id.searchAccountsButton);

        //Pager Indicator
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        intro_images = (ViewPager) findViewById(R.id.viewPager);
        intro_images = (ViewPager) findViewById(R.id.viewPager);

        addAll = (Button) findViewById(R.id.addBillButton);
        btnReorderAccounts = (Button) findViewById(R.id.btnReorderAccounts);
        btnFinish = (ImageButton) findViewById(R.id.btn_finish);

        horizontalCalendarRelativeLayout = (RelativeLayout) findViewById(R.id.horizontalCalendarRelativeLayout);
        viewPagerLinearLayout = (LinearLayout) findViewById(R.id.viewPagerLinearLayout);
        ideasButtonLinearLayout = (LinearLayout) findViewById(R.id.ideasButtonLinearLayout);
        viewAllButtonLinearLayout = (LinearLayout) findViewById(R.id.viewAllButtonLinearLayout);
        calendarViewButtonLinearLayout = (LinearLayout) findViewById(R.id.calendarViewButtonLinearLayout);
        ideasRelativeLayout = (RelativeLayout) findViewById(R.id.ideasRelativeLayout);
        linearLayoutTotalBalancesAccountsActivity = (LinearLayout) findViewById(R.id.linearLayoutTotalBalancesAccountsActivity);
        linearLayoutDeposit = (LinearLayout) findViewById(R.id.linearLayoutDeposit);
        linearLayoutLoan = (LinearLayout) findViewById(R.id.linearLayoutLoan);
        linearLayoutShare = (LinearLayout) findViewById(R.id.linearLayoutShareAC);
        textViewLoanAmount = (TextView) findViewById(R.id.textViewLoanAmount);
        textViewShareAmount = (TextView) findViewById(R.id.textViewShareAmount);
        textViewDepositAmount = (TextView) findViewById(R.id.textViewDepositAmount);
        separatorView = (View) findViewById(R.id.total_bal_widgets_Separator);
        separatorView1 = (View) findViewById(R.id.total_bal_widgets_Separator1);

    }


    @Override
    protected void onResume() {
        // Runs on every return to the screen. It redraws the list from its current contents and
        // re-reads the CommonUtil flags that show or hide the bill-pay and totals sections.
        accountsAdapter.notifyDataSetChanged();

        // Each flag value sets both bill-pay views together: visible when true, gone when false.
        if (CommonUtil.billPayStatus) {
            layoutBillPayWizard.setVisibility(View.VISIBLE);
            layoutPaymentsDue.setVisibility(View.VISIBLE);
        } else if (!CommonUtil.billPayStatus) {
            layoutBillPayWizard.setVisibility(View.GONE);
            layoutPaymentsDue.setVisibility(View.GONE);
        }

        // loadTotalBalances also sets this layout when the inquiry response arrives, so whichever
        // of the two runs last decides its visibility.
        if(CommonUtil.totalBalances){
            linearLayoutTotalBalancesAccountsActivity.setVisibility(View.VISIBLE);
        }else {
            linearLayoutTotalBalancesAccountsActivity.setVisibility(View.GONE);
        }
        super.onResume();
    }

    public View getView() {
        // Clears focus from whichever view holds it, then returns the protected view field.
        View v = getCurrentFocus();
        if (v != null)
            v.clearFocus();
        return view;
    }


    /**
     * On "Ok", a status of "close" calls finishAffinity, which finishes this activity and those
     * below it in the same task; any other status finishes only this activity. The dialog cannot
     * be cancelled, so the button is its only exit.
     */
    private void showAlert(String tittle, String message, final String status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountsActivity.this);
        builder.setMessage(message);
        builder.setTitle(tittle);
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (status.equals("close")) {
                            finishAffinity();
                        } else {
                            finish();
                        }
                    }
                });
        android.app.AlertDialog alertDialog = builder.show();

    }

    public void rearrangeAccounts(View view) {
    }

    /**
     * Has the public void name(View) shape that a layout's android:onClick attribute needs. It
     * repeats the calendar-first toggle of the ideas listeners.
     */
    public void ideasButton(View view) {

        if (horizontalCalendarRelativeLayout.getVisibility() == View.VISIBLE) {
            animatorSetIn.setTarget(viewPagerLinearLayout);
            animatorSetOut.setTarget(horizontalCalendarRelativeLayout);
            animatorSetIn.start();
            animatorSetOut.start();
            horizontalCalendarRelativeLayout.setVisibility(View.GONE);
            viewPagerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            animatorSetOut.setTarget(viewPagerLinearLayout);
            animatorSetIn.setTarget(horizontalCalendarRelativeLayout);
            animatorSetOut.start();
            animatorSetIn.start();
            horizontalCalendarRelativeLayout.setVisibility(View.VISIBLE);
            viewPagerLinearLayout.setVisibility(View.GONE);
        }
    }

    public void viewAllButton(View view) {
    }

    /**
     * method used to design pager indicator
     */
    private void setUiPageViewController() {

        // Creates one dot per pager page, each with 4 px side margins, appended to
        // pager_indicator. dots[0] then gets the selected image, so the adapter must report at
        // least one page.
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot to the unselected image and then marks the one at the new position;
        // swiping to the third page, for example, selects dots[2].
        for (int i = 0; i < dotsCount; i++) {

            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Publishes the four section lists through StaticVariableAcccountsList. Java assigns
        // references, so these are the same list objects this activity keeps, not copies.
        if (id == R.id.btnReorderAccounts) {

            StaticVariableAcccountsList.dataFavAcctList=dataFavAcctList;
            StaticVariableAcccountsList.dataDepositAcctList=dataDepositAcctList;
            StaticVariableAcccountsList.dataLoanAccList=dataLoanAcctList;
            StaticVariableAcccountsList.dataShareAccList=dataShareAccList;
            Intent intent = new Intent(AccountsActivity.this, AccountsReorderActivity.class);

            // The sizes travel as extras: 2 favourite, 3 deposit, 1 loan and 0 share accounts give
            // favListSize 2, depListSize 3, loanListSize 1 and shareListSize 0.
            intent.putExtra("favListSize", dataFavAcctList.size());
            intent.putExtra("depListSize", dataDepositAcctList.size());
            intent.putExtra("loanListSize", dataLoanAcctList.size());
            intent.putExtra("shareListSize", dataShareAccList.size());

            startActivity(intent);

        } else if (id == R.id.btn_finish) {
            // Reached only for btn_finish; any other view id that lands here is ignored.
            finish();
        }
    }

    public void calendarViewButton(View view) {

        // The same pager-first toggle as calendarViewButtonLinearLayout, in the public method
        // shape a layout click attribute can name.
        if (viewPagerLinearLayout.getVisibility() == View.VISIBLE) {
            animatorSetIn.setTarget(horizontalCalendarRelativeLayout);
            animatorSetOut.setTarget(viewPagerLinearLayout);
            animatorSetIn.start();
            animatorSetOut.start();
            viewPagerLinearLayout.setVisibility(View.GONE);
            horizontalCalendarRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            animatorSetOut.setTarget(horizontalCalendarRelativeLayout);
            animatorSetIn.setTarget(viewPagerLinearLayout);
            animatorSetOut.start();
            animatorSetIn.start();
            horizontalCalendarRelativeLayout.setVisibility(View.GONE);
            viewPagerLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *
     * @param keyCode pass value of key
     * @param event pass event
     * @return return true or false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open end-side drawer, then an open start-side drawer, and only when
        // both are closed asks to log out. Returning true keeps the default back handling from
        // finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(drawer.isDrawerOpen(GravityCompat.END)){
                drawer.closeDrawer(GravityCompat.END);
            }else if(drawer.isDrawerOpen(GravityCompat.START)){
                drawer.closeDrawer(GravityCompat.START);
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(AccountsActivity.this);
                builder.setMessage("Are you sure you want to logout ?");  // set message
                builder.setTitle("");
                builder.setCancelable(false);
                // Dismissing first means the confirmation is gone before the logout request and
                // the switch to LoginActivity begin.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // logs out and returns to the login screen
                        dialog.dismiss();
                            aryaLogOut();
                            finish();
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(i);
                    }
                });
                // When user click no button then dialog box will close
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.show();
            }
            return true;
        }
        // Every key except back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * method to log the user out on the server
     */
    private void aryaLogOut() {
        // Every request here uses the same envelope. The body JSON goes through
        // JwtSecurity.encodeJSON with CommonUtil.encryptionKey into "data", JwtSecurity.SHA256 of
        // that key into "data2", and the data3 string resource into "data3". The logout body holds
        // only "isEncrypted": true.
        String url = getResources().getString(R.string.BASE_URL) + "logout";
        // A local dialog, separate from the activity's progressDialog field; both logout callbacks
        // dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Logging Out Please Wait....");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodeData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject jsonObject3 = new JSONObject();
        try {
            jsonObject3.accumulate("data", encodeData);
            jsonObject3.accumulate("data2", data2);
            jsonObject3.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }

        // Either callback only dismisses the local dialog; the decoded logout reply changes
        // nothing on screen.
        VolleyUtils.requestPostJSON(url, jsonObject3, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                String rowValue = JwtSecurity.decodeToJSON("", response.toString());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * surity Given by Customer ajax call
     */

    public void getSurityData() {
        // Sends customerId and "isEncrypted" in the shared envelope to "surityGivenRq". In this
        // class it is called only from getAccountsData's response when the bank id matches
        // CommonUtil.coreBankId.
        String url = getResources().getString(R.string.BASE_URL) + "surityGivenRq";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("customerId", customerId);
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "Enquiry API  call begin");
        String encodeData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);
        JSONObject jsonObject3 = new JSONObject();
        try {
            jsonObject3.accumulate("data", encodeData);
            jsonObject3.accumulate("data2", data2);
            jsonObject3.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }
        Log.d("Final Json Data", "<AccountsActivity>");


        // The surety callbacks leave the main progress dialog alone; getAccountsData has already
        // dismissed it by the time this request starts.
        VolleyUtils.requestPostJSON(url, jsonObject3, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // Both branches make the same CommonUtil.okAlert call with an empty callback and
                // the application context, so every error message is shown the same way.
                if (message.equalsIgnoreCase("Network not reachable")) {
                    CommonUtil.okAlert(getApplicationContext(), message, () -> {
                    });
                } else {
                    CommonUtil.okAlert(getApplicationContext(), message, () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                // Any exception while decoding, parsing or binding is caught and printed, which
                // leaves the surety views as they were.
                try {
                    String rowValue = JwtSecurity.decodeToJSON("", response.toString());
                    Log.i("Surity ------- ", " Surity data =" + rowValue);
                    // A null parse result skips all surety view changes.
                    surityResponse = VolleyUtils.parseGsonResponse(rowValue, SurityResponse.class);
                    if (surityResponse != null) {
                        // The label and list are made visible only for a non-empty surety array.
                        // An empty array still gets an adapter, but the views keep their layout
                        // visibility.
                        if (surityResponse.getResponseData().getResponse().getLoansurityList().length > 0) {
                            recyclerViewSurity.setVisibility(View.VISIBLE);
                            txtViewSurityGiven.setVisibility(View.VISIBLE);

                        }

                        ArrayList surityAL = new ArrayList<>();

                        // Copies the array into a list in array order; three entries give surityAL
                        // three items at indexes 0 to 2.
                        for (int i = 0; i < surityResponse.getResponseData().getResponse().getLoansurityList().length; i++)
                            surityAL.add(surityResponse.getResponseData().getResponse().getLoansurityList()[i]);

                        // A new adapter and layout manager are set on each response rather than
                        // updating the old adapter.
                        surityAdapter = new SurityAdapter(AccountsActivity.this, surityAL);
                        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(AccountsActivity.this);
                        recyclerViewSurity.setLayoutManager(mLayoutManager1);
                        recyclerViewSurity.setItemAnimator(new DefaultItemAnimator());
                        recyclerViewSurity.setAdapter(surityAdapter);
                        recyclerViewSurity.setNestedScrollingEnabled(false);
                        ViewCompat.setNestedScrollingEnabled(recyclerViewSurity, false);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * method customer inquiry ajax call
     */
    public void getAccountsData() {
        // Posts customerId inside the shared envelope to "customer/inquiry". The progress dialog
        // shown in onCreate is dismissed first in both callbacks, so a failure unblocks the screen
        // before its alert.
        String url = getResources().getString(R.string.BASE_URL) + "customer/inquiry";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("customerId", customerId);
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodeData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String data2 = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject jsonObject3 = new JSONObject();
        try {
            jsonObject3.accumulate("data", encodeData);
            jsonObject3.accumulate("data2", data2);
            jsonObject3.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }

        VolleyUtils.requestPostJSON(url, jsonObject3, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                if (message.equalsIgnoreCase("Network not reachable")) {
                    CommonUtil.okAlert(getApplicationContext(), message, () -> {
                    });
                } else {
                    CommonUtil.okAlert(getApplicationContext(), message, () -> {
                    });
                }
            }

            @Override
            public void onResponse(Object response) {
                // Dismissed before decoding, so the dialog clears even if parsing or list building
                // below throws.
                progressDialog.dismiss();
                String rowValue = JwtSecurity.decodeToJSON("", response.toString());

                // Parsed twice from the same decoded text into two separate objects, both kept in
                // the public static fields.
                customerInquiry = VolleyUtils.parseGsonResponse(rowValue, CustomerInquiry.class);
                customerInquiryCopy = VolleyUtils.parseGsonResponse(rowValue, CustomerInquiry.class);

                customerInquiry.getResponseData().getUserName();
                // A bank id of exactly "1" is copied into CommonUtil.coreBankId; any other id
                // leaves coreBankId as it was. The share section, the surety request and the
                // whole-number totals all compare the bank id against coreBankId, so an id of "1"
                // turns them all on.
                if (customerInquiry.getResponseData().getBankId() != null && !customerInquiry.getResponseData().getBankId().equals("")) {
                    if (customerInquiry.getResponseData().getBankId().equals("1")) {
                        CommonUtil.coreBankId = customerInquiry.getResponseData().getBankId();
                    }
                }
                //Fill Total Balances
                loadTotalBalances();


                customerInquiry.getResponseData().getCellPhoneNumberData().getPhoneNumber();
                String userAddress = "";

                userAddress = customerInquiry.getResponseData().getDefaultAddress().getAddressLine1() + "/n" +
                        customerInquiry.getResponseData().getDefaultAddress().getAddressLine2() + "/n" +
                        customerInquiry.getResponseData().getDefaultAddress().getAddressType() + "/n" +
                        customerInquiry.getResponseData().getDefaultAddress().getCity() + "/n" +
                        customerInquiry.getResponseData().getDefaultAddress().getState() + "/n";


                // One variable is reused, but each matched account gets a fresh AccountData, so
                // list entries never share an object.
                AccountData accountData=null;
                for (int i = 0; i < customerInquiry.getResponseData().getCustomerAccounts().length; i++) {
                    // The geo check is case-sensitive and runs for each account. A geo other than
                    // exactly "IN" sorts by the favourite flag and the long type names. "IN", or a
                    // missing login response, uses the short type codes in the else branch.
                    if (LoginActivity.loginResponse != null && !LoginActivity.loginResponse.getResponseData().getGeo().equals("IN")) {
                        // Only the string "false" counts as not favourite. Any other value, such
                        // as "true", sends the account to the favourite list whatever its type,
                        // with its available amount copied without a sign prefix.
                        if (customerInquiry.getResponseData().getCustomerAccounts()[i].getIsFavourite().equals("false")) {

                            // SAVINGS, CHECKING and CD go to deposits and the five loan types
                            // below go to loans. A non-favourite account of any other type is
                            // added to no list.
                            if (customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("SAVINGS") ||
                                    customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("CHECKING") ||
                                    customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("CD")) {

                                accountData = new AccountData();
                                accountData.setAccNo(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountNo());
                                accountData.setAccName(customerInquiry.getResponseData().getCustomerAccounts()[i].getProductTypeName());
                                accountData.setAcctType(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType());
                                accountData.setHIdden(customerInquiry.getResponseData().getCustomerAccounts()[i].getIsHideStatus());
                                accountData.setType(depositAcc);
                                accountData.setCreditORDebit(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getDebitOrCredit());
                                accountData.setNickName(customerInquiry.getResponseData().getCustomerAccounts()[i].getNickName());
                                // A debit-or-credit code of 0 on the available balance prefixes
                                // "-". An amount "120.50" with code 0 becomes "-120.50"; with code
                                // 1 it stays "120.50".
                                if (customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getDebitOrCredit() == 0) {
                                    accountData.setAmount("-" + customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getAmount());
                                } else {
                                    accountData.setAmount(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getAmount());
                                }



                                dataDepositAcctList.add(accountData);

                            }else if (customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("REAL_ESTATE_LOAN") ||
                                    customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("INSTALLMENT_LOAN") ||
                                    customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("COMMERCIAL_LOAN") ||
                                    customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("CONSTRUCTION_LOAN")  ||
                                    customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("USER_DEFINED_LOAN")  ) {

                                accountData = new AccountData();
                                accountData.setAccNo(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountNo());
                                accountData.setAccName(customerInquiry.getResponseData().getCustomerAccounts()[i].getProductTypeName());
                                accountData.setAcctType(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType());

                                // Loans take their amount from getPrincipleBalance and prefix "-"
                                // when its code is 1, the opposite code from deposits.
                                if (customerInquiry.getResponseData().getCustomerAccounts()[i].getPrincipleBalance().getDebitOrCredit() == 1) {
                                    accountData.setAmount("-" + customerInquiry.getResponseData().getCustomerAccounts()[i].getPrincipleBalance().getAmount());
                                } else {
                                    accountData.setAmount(customerInquiry.getResponseData().getCustomerAccounts()[i].getPrincipleBalance().getAmount());
                                }
                                // In this branch creditORDebit still comes from the available
                                // balance, not from the principle balance that set the sign above.
                                accountData.setCreditORDebit(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getDebitOrCredit());
                                accountData.setHIdden(customerInquiry.getResponseData().getCustomerAccounts()[i].getIsHideStatus());
                                accountData.setNickName(customerInquiry.getResponseData().getCustomerAccounts()[i].getNickName());
                                accountData.setType(loanAcc);
                                dataLoanAcctList.add(accountData);
                            }
                        } else {
                            accountData = new AccountData();
                            accountData.setAccNo(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountNo());
                            accountData.setAccName(customerInquiry.getResponseData().getCustomerAccounts()[i].getProductTypeName());
                            accountData.setAcctType(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType());
                            accountData.setHIdden(customerInquiry.getResponseData().getCustomerAccounts()[i].getIsHideStatus());
                            accountData.setAmount(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getAmount());
                            accountData.setNickName(customerInquiry.getResponseData().getCustomerAccounts()[i].getNickName());
                            accountData.setType(favAcc);
                            accountData.setCreditORDebit(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getDebitOrCredit());
                            dataFavAcctList.add(accountData);
                        }

                    } else {
                        // The short codes sort as follows: SB and CR go to the first section with
                        // type favAcc, LN and OD to loans, SH to shares, and every other code to
                        // deposits.
                        if (customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("SB") ||
                                customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("CR")) {
                            accountData = new AccountData();
                            accountData.setAccNo(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountNo());
                            accountData.setAccName(customerInquiry.getResponseData().getCustomerAccounts()[i].getProductTypeName());
                            accountData.setAcctType(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType());
                            accountData.setHIdden(customerInquiry.getResponseData().getCustomerAccounts()[i].getIsHideStatus());
                            accountData.setType(favAcc);
                            accountData.setCreditORDebit(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getDebitOrCredit());
                            accountData.setNickName(customerInquiry.getResponseData().getCustomerAccounts()[i].getNickName());
                            if (customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getDebitOrCredit() == 0) {
                                accountData.setAmount("-" + customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getAmount());
                            } else {
                                accountData.setAmount(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getAmount());
                            }

                            dataFavAcctList.add(accountData);
                        } else if (customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("LN") ||
                                customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("OD")) {
                            accountData = new AccountData();
                            accountData.setAccNo(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountNo());
                            // Both branches set the product type name, so accName is the same with
                            // or without a nickname. The nickname is stored separately by
                            // setNickName below.
                            if (customerInquiry.getResponseData().getCustomerAccounts()[i].getNickName() != null && !customerInquiry.getResponseData().getCustomerAccounts()[i].getNickName().equals("")) {
                                accountData.setAccName(customerInquiry.getResponseData().getCustomerAccounts()[i].getProductTypeName());
                            } else {
                                accountData.setAccName(customerInquiry.getResponseData().getCustomerAccounts()[i].getProductTypeName());
                            }
                            accountData.setAcctType(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType());
                            // Unlike the other loan branch, creditORDebit here comes from the
                            // principle balance, the same one that decides the "-" prefix.
                            accountData.setCreditORDebit(customerInquiry.getResponseData().getCustomerAccounts()[i].getPrincipleBalance().getDebitOrCredit());
                            if (customerInquiry.getResponseData().getCustomerAccounts()[i].getPrincipleBalance().getDebitOrCredit() == 1) {
                                accountData.setAmount("-" + customerInquiry.getResponseData().getCustomerAccounts()[i].getPrincipleBalance().getAmount());
                            } else {
                                accountData.setAmount(customerInquiry.getResponseData().getCustomerAccounts()[i].getPrincipleBalance().getAmount());
                            }

                            accountData.setHIdden(customerInquiry.getResponseData().getCustomerAccounts()[i].getIsHideStatus());
                            accountData.setNickName(customerInquiry.getResponseData().getCustomerAccounts()[i].getNickName());
                            accountData.setType(loanAcc);
                            dataLoanAcctList.add(accountData);
                        } else if (customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType().equals("SH")) {
                            accountData = new AccountData();
                            accountData.setAccNo(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountNo());
                            accountData.setAccName(customerInquiry.getResponseData().getCustomerAccounts()[i].getProductTypeName());
                            accountData.setAcctType(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType());
                            accountData.setHIdden(customerInquiry.getResponseData().getCustomerAccounts()[i].getIsHideStatus());
                            accountData.setType(favAcc);
                            accountData.setCreditORDebit(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getDebitOrCredit());
                            accountData.setNickName(customerInquiry.getResponseData().getCustomerAccounts()[i].getNickName());
                            if (customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getDebitOrCredit() == 0) {
                                accountData.setAmount("-" + customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getAmount());
                            } else {
                                accountData.setAmount(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getAmount());
                            }
                            // This later call replaces the favAcc set above, so share entries
                            // carry type shareAcc (3).
                            accountData.setType(shareAcc);
                            dataShareAccList.add(accountData);
                        } else {
                            accountData = new AccountData();
                            accountData.setAccNo(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountNo());
                            accountData.setCreditORDebit(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getDebitOrCredit());
                            accountData.setAccName(customerInquiry.getResponseData().getCustomerAccounts()[i].getProductTypeName());
                            accountData.setAcctType(customerInquiry.getResponseData().getCustomerAccounts()[i].getAccountType());
                            // The second setAcctType replaces the account type with the product
                            // type name, and that value later travels into the reorder row as
                            // acctType.
                            accountData.setAcctType(customerInquiry.getResponseData().getCustomerAccounts()[i].getProductTypeName());
                            if (customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getDebitOrCredit() == 0) {
                                accountData.setAmount("-" + customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getAmount());
                            } else {
                                accountData.setAmount(customerInquiry.getResponseData().getCustomerAccounts()[i].getAvailableBalance().getAmount());
                            }
                            accountData.setHIdden(customerInquiry.getResponseData().getCustomerAccounts()[i].getIsHideStatus());
                            accountData.setNickName(customerInquiry.getResponseData().getCustomerAccounts()[i].getNickName());
                            accountData.setType(depositAcc);
                            dataDepositAcctList.add(accountData);

                        }
                    }

                }

                //Set [0] field as FavList
                if (dataFavAcctList.size() != 0) {
                    if (LoginActivity.loginResponse != null && LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {
                        allAcctList.add(new AccountsReorderData(0, "Favorites", "", "", "", 2, false, null, null, true, false));
                    } else {
                        allAcctList.add(new AccountsReorderData(0, "Transaction Accounts", "", "", "", 2, false, null, null, true, false));
                    }

                    int countFav = 0;
                    for (int i = 0; i < dataFavAcctList.size(); i++) {
                        String nickOrName = "";
                        // A row shows the nickname when it is non-null and non-empty, otherwise
                        // the account name. The favourite section passes true as the seventh
                        // argument and the other sections pass false.
                        if (dataFavAcctList.get(i).getNickName() != null && dataFavAcctList.get(i).getNickName().length() != 0 && !dataFavAcctList.get(i).getNickName().equals("")) {
                            nickOrName = dataFavAcctList.get(i).getNickName();
                        } else {
                            nickOrName = dataFavAcctList.get(i).getAccName();
                        }
                        AccountsReorderData reorderAcctObj = new AccountsReorderData(1, "", dataFavAcctList.get(i).getAccNo(), nickOrName, dataFavAcctList.get(i).getAcctType(), dataFavAcctList.get(i).getCreditORDebit(), true, dataFavAcctList.get(i).getNickName(), dataFavAcctList.get(i).getAmount(), false, dataFavAcctList.get(i).getHIdden());
                        if (dataFavAcctList.get(i).getHIdden() == true) {
                            countFav++;
                        }
                        allAcctList.add(reorderAcctObj);
                    }
                    // When every account in the section is hidden, its header is marked hidden
                    // too: 3 hidden out of 3 sets it, 2 out of 3 does not. The favourite header is
                    // at index 0 because this section is the first added to an empty list.
                    if (countFav == dataFavAcctList.size()) {
                        allAcctList.get(0).setAccHidden(true);
                    }
                }

                //Set [1] field as DepositList
                if (dataDepositAcctList.size() != 0) {
                    // The header's index is the list size before the header is added. A favourite
                    // header plus two favourite rows, for example, puts the deposit header at
                    // index 3, which the all-hidden check uses later.
                    int depHeaderIndex = allAcctList.size();
                    allAcctList.add(new AccountsReorderData(0, "Deposit Accounts", "", "", "", 2, false, null, null, true, false));
                    int countDep = 0;
                    for (int i = 0; i < dataDepositAcctList.size(); i++) {
                        String nickOrName = "";
                        if (dataDepositAcctList.get(i).getNickName() != null && dataDepositAcctList.get(i).getNickName().length() != 0 && !dataDepositAcctList.get(i).getNickName().equals("")) {
                            nickOrName = dataDepositAcctList.get(i).getNickName();
                        } else {
                            nickOrName = dataDepositAcctList.get(i).getAccName();
                        }
                        AccountsReorderData reorderAcctObj = new AccountsReorderData(1, "", dataDepositAcctList.get(i).getAccNo(), nickOrName, dataDepositAcctList.get(i).getAcctType(), dataDepositAcctList.get(i).getCreditORDebit(), false, dataDepositAcctList.get(i).getNickName(), dataDepositAcctList.get(i).getAmount(), false, dataDepositAcctList.get(i).getHIdden());
                        if (dataDepositAcctList.get(i).getHIdden() == true) {
                            countDep++;
                        }
                        allAcctList.add(reorderAcctObj);
                    }
                    if (countDep == dataDepositAcctList.size()) {
                        allAcctList.get(depHeaderIndex).setAccHidden(true);
                    }
                }

                //Set [2] field as LoanList
                if (dataLoanAcctList.size() != 0) {
                    int loanHeaderIndex = allAcctList.size();
                    allAcctList.add(new AccountsReorderData(0, "Loan Accounts", "", "", "", 2, false, null, null, true, false));
                    int countLoan = 0;
                    for (int i = 0; i < dataLoanAcctList.size(); i++) {
                        String nickOrName = "";
                        if (dataLoanAcctList.get(i).getNickName() != null && dataLoanAcctList.get(i).getNickName().length() != 0 && !dataLoanAcctList.get(i).getNickName().equals("")) {
                            nickOrName = dataLoanAcctList.get(i).getNickName();
                        } else {
                            nickOrName = dataLoanAcctList.get(i).getAccName();
                        }
                        AccountsReorderData reorderAcctObj = new AccountsReorderData(1, "", dataLoanAcctList.get(i).getAccNo(), nickOrName, dataLoanAcctList.get(i).getAcctType(), dataLoanAcctList.get(i).getCreditORDebit(), false, dataLoanAcctList.get(i).getNickName(), dataLoanAcctList.get(i).getAmount(), false, dataLoanAcctList.get(i).getHIdden());
                        if (dataLoanAcctList.get(i).getHIdden() == true) {
                            countLoan++;
                        }
                        allAcctList.add(reorderAcctObj);
                    }
                    if (countLoan == dataLoanAcctList.size()) {
                        allAcctList.get(loanHeaderIndex).setAccHidden(true);
                    }
                }

                //Set [3] field as ShareList
                if (customerInquiry.getResponseData().getBankId() != null && customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId) && dataShareAccList.size() != 0) {
                    int shareHeaderIndex = allAcctList.size();
                    allAcctList.add(new AccountsReorderData(0, "Share Accounts", "", "", "", 2, false, null, null, true, false));
                    int countShare = 0;
                    for (int i = 0; i < dataShareAccList.size(); i++) {
                        String nickOrName = "";
                        if (dataShareAccList.get(i).getNickName() != null && dataShareAccList.get(i).getNickName().length() != 0 && !dataShareAccList.get(i).getNickName().equals("")) {
                            nickOrName = dataShareAccList.get(i).getNickName();
                        } else {
                            nickOrName = dataShareAccList.get(i).getAccName();
                        }
                        AccountsReorderData reorderAcctObj = new AccountsReorderData(1, "", dataShareAccList.get(i).getAccNo(), nickOrName, dataShareAccList.get(i).getAcctType(), dataShareAccList.get(i).getCreditORDebit(), false, dataShareAccList.get(i).getNickName(), dataShareAccList.get(i).getAmount(), false, dataShareAccList.get(i).getHIdden());
                        if (dataShareAccList.get(i).getHIdden() == true) {
                            countShare++;
                        }
                        allAcctList.add(reorderAcctObj);
                    }
                    if (countShare == dataShareAccList.size()) {
                        allAcctList.get(shareHeaderIndex).setAccHidden(true);
                    }
                }



                // The static holder receives the list object built here.
                StaticVariableAcccountsList.accountList = allAcctList;

                // After this the field no longer refers to the list; it stays reachable through
                // StaticVariableAcccountsList.accountList and whatever the adapter kept from its
                // constructor.
                allAcctList = null;

                // Redraws the adapter created in onCreate.
                accountsAdapter.notifyDataSetChanged();

                // Surity
                if (customerInquiry.getResponseData().getBankId() != null && customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                    getSurityData();
                }
            }
        });
    }

    /**
     * Fills the totals panel from the parsed inquiry. A US geo uses getTotalAssets and
     * getTotalLiability with two rows; any other geo, or no login response, uses the IN totals
     * with three rows. When CommonUtil.totalBalances is false, the panel is hidden and no total is
     * read.
     */
    private void loadTotalBalances() {
        ConvertAmountToDecimal convertAmountToDecimal = new ConvertAmountToDecimal();

        if(CommonUtil.totalBalances) {
            if (LoginActivity.loginResponse != null && LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {

                totalBlancesList = new ArrayList<>();
                AccountTotalBalancesData accountTotalBalancesData1 = new AccountTotalBalancesData();
                accountTotalBalancesData1.setTitle("DEPOSITS");
                accountTotalBalancesData1.setBalance(convertAmountToDecimal.formatUSAmount(customerInquiry.getResponseData().getTotalAssets()));
                totalBlancesList.add(accountTotalBalancesData1);

                AccountTotalBalancesData accountTotalBalancesData2 = new AccountTotalBalancesData();
                accountTotalBalancesData2.setTitle("LOANS");
                accountTotalBalancesData2.setBalance(convertAmountToDecimal.formatUSAmount(customerInquiry.getResponseData().getTotalLiability()));
                totalBlancesList.add(accountTotalBalancesData2);

                // The deposit row appears only for a total above zero; a value that does not parse
                // as a number makes Double.valueOf throw.
                if(Double.valueOf(customerInquiry.getResponseData().getTotalAssets())>0){
                    linearLayoutTotalBalancesAccountsActivity.setVisibility(View.VISIBLE);
                    linearLayoutDeposit.setVisibility(View.VISIBLE);
                    separatorView.setVisibility(View.VISIBLE);
                    String loanAmount = convertAmountToDecimal.formatAmount(customerInquiry.getResponseData().getTotalAssets());
                    textViewDepositAmount.setText(loanAmount);
                }else {
                    linearLayoutDeposit.setVisibility(View.GONE);
                    separatorView.setVisibility(View.GONE);
                }
                // The panel and loan row are then shown unconditionally and separatorView is made
                // visible again. The separator's final state therefore follows only the loan check
                // below: with deposits 0 and loans 15, the deposit row is gone but the separator
                // stays.
                linearLayoutTotalBalancesAccountsActivity.setVisibility(View.VISIBLE);
                linearLayoutLoan.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                // The minus sign is stripped, so if formatAmount yields "-15.00" the row shows
                // "15.00". Text that trims to "", "0.00" or ".00" hides the loan row and the
                // separator.
                String loanAmount = convertAmountToDecimal.formatAmount(customerInquiry.getResponseData().getTotalLiability()).replace("-","");
                textViewLoanAmount.setText(loanAmount);
                if(textViewLoanAmount.getText().toString().trim().equalsIgnoreCase("") || textViewLoanAmount.getText().toString().trim().equalsIgnoreCase("0.00") || textViewLoanAmount.getText().toString().trim().equalsIgnoreCase(".00")) {
                    linearLayoutLoan.setVisibility(View.GONE);
                    separatorView.setVisibility(View.GONE);
                }

            } else {
                // Outside the US branch, each total uses the IN getters, and every formatting
                // choice below depends on whether the bank id matches coreBankId.
                totalBlancesList = new ArrayList<>();
                AccountTotalBalancesData accountTotalBalancesData1 = new AccountTotalBalancesData();
                accountTotalBalancesData1.setTitle("DEPOSITS");

                // A matching bank id formats with formatAmountWithoutDecimals and any other with
                // formatAmount. The same choice repeats for each of the three totals and for the
                // panel texts.
                if (customerInquiry.getResponseData().getBankId() != null && customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                    accountTotalBalancesData1.setBalance(convertAmountToDecimal.formatAmountWithoutDecimals(customerInquiry.getResponseData().getTotalINAssets()));
                } else {
                    accountTotalBalancesData1.setBalance(convertAmountToDecimal.formatAmount(customerInquiry.getResponseData().getTotalINAssets()));
                }
                totalBlancesList.add(accountTotalBalancesData1);

                AccountTotalBalancesData accountTotalBalancesData2 = new AccountTotalBalancesData();
                accountTotalBalancesData2.setTitle("LOANS");

                if (customerInquiry.getResponseData().getBankId() != null && customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                    accountTotalBalancesData2.setBalance(convertAmountToDecimal.formatAmountWithoutDecimals(customerInquiry.getResponseData().getTotalINLiability()));
                } else {
                    accountTotalBalancesData2.setBalance(convertAmountToDecimal.formatAmount(customerInquiry.getResponseData().getTotalINLiability()));
                }
                totalBlancesList.add(accountTotalBalancesData2);

                AccountTotalBalancesData accountTotalBalancesData3 = new AccountTotalBalancesData();
                accountTotalBalancesData3.setTitle("SHARE");

                if (customerInquiry.getResponseData().getBankId() != null && customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                    accountTotalBalancesData3.setBalance(convertAmountToDecimal.formatAmountWithoutDecimals(customerInquiry.getResponseData().getTotalINShares()));
                } else {
                    accountTotalBalancesData3.setBalance(convertAmountToDecimal.formatAmount(customerInquiry.getResponseData().getTotalINShares()));
                }
                totalBlancesList.add(accountTotalBalancesData3);

                // Same deposit rule as the US branch, applied to getTotalINAssets.
                if (Double.valueOf(customerInquiry.getResponseData().getTotalINAssets()) > 0) {
                    linearLayoutTotalBalancesAccountsActivity.setVisibility(View.VISIBLE);
                    linearLayoutDeposit.setVisibility(View.VISIBLE);
                    separatorView.setVisibility(View.VISIBLE);
                    String loanAmount = "";
                    if (customerInquiry.getResponseData().getBankId() != null && customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                        loanAmount = convertAmountToDecimal.formatAmountWithoutDecimals(customerInquiry.getResponseData().getTotalINAssets());
                    } else {
                        loanAmount = convertAmountToDecimal.formatAmount(customerInquiry.getResponseData().getTotalINAssets());
                    }
                    textViewDepositAmount.setText(loanAmount);
                } else {
                    linearLayoutDeposit.setVisibility(View.GONE);
                    separatorView.setVisibility(View.GONE);
                }
                // As in the US branch, the loan row is shown and the separator restored first,
                // then hidden again only by the zero-text check that follows.
                linearLayoutTotalBalancesAccountsActivity.setVisibility(View.VISIBLE);
                linearLayoutLoan.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                String loanAmount = "";
                if (customerInquiry.getResponseData().getBankId() != null && customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                    loanAmount = convertAmountToDecimal.formatAmountWithoutDecimals(customerInquiry.getResponseData().getTotalINLiability()).replace("-","");
                } else {
                    loanAmount = convertAmountToDecimal.formatAmount(customerInquiry.getResponseData().getTotalINLiability()).replace("-","");
                }
                textViewLoanAmount.setText(loanAmount);
                if (textViewLoanAmount.getText().toString().trim().equalsIgnoreCase("") || textViewLoanAmount.getText().toString().trim().equalsIgnoreCase("0.00") || textViewLoanAmount.getText().toString().trim().equalsIgnoreCase(".00")) {
                    linearLayoutLoan.setVisibility(View.GONE);
                    separatorView.setVisibility(View.GONE);
                }

                // The share row is shown only for a matching bank with a non-null, non-empty share
                // total, then hidden again if its text trims to "", "0.00" or ".00". For other
                // banks, the share row and separatorView1 keep their layout visibility.
                if(customerInquiry.getResponseData().getBankId() != null && customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                    if (customerInquiry.getResponseData().getTotalINShares() != null && !customerInquiry.getResponseData().getTotalINShares().equalsIgnoreCase("")) {
                        String shareAmount = convertAmountToDecimal.formatAmountWithoutDecimals(customerInquiry.getResponseData().getTotalINShares()).replace("-", "");
                        textViewShareAmount.setText(shareAmount);
                        linearLayoutShare.setVisibility(View.VISIBLE);
                        separatorView1.setVisibility(View.VISIBLE);
                    }
                    if (textViewShareAmount.getText().toString().trim().equalsIgnoreCase("") || textViewShareAmount.getText().toString().trim().equalsIgnoreCase("0.00") || textViewShareAmount.getText().toString().trim().equalsIgnoreCase(".00")) {
                        linearLayoutShare.setVisibility(View.GONE);
                        separatorView1.setVisibility(View.GONE);
                    }
                }
            }
        }else {
            // With the flag off, only the outer panel is hidden; the inner rows and amounts are
            // left untouched.
            linearLayoutTotalBalancesAccountsActivity.setVisibility(View.GONE);
        }
    }
}
