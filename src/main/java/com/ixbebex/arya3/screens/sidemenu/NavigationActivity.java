/*
 * Hosts a two-drawer navigation shell: a left drawer listing banking features and a right drawer
 * of profile and security settings, each opening a screen when an entry is tapped. onCreate binds
 * the views, sets the greeting and last-login header, and installs the drawer icon handlers.
 * onResume then rebuilds both menus on every visit: it reads preferences, fills headerList,
 * childList and rightHeaderList from the static loginResponse and initResponse, and attaches fresh
 * adapters and click listeners. Those listeners pick a target Activity by substring of the tapped
 * entry's name, then call onBackPressed to close the open drawer. Logout asks for confirmation,
 * posts an encoded logout request, finishes, and opens LoginActivity.
 */
package com.ixbebex.arya3.screens.sidemenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixbebex.arya3.BaseActivity;
import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.MenuModel;
import com.ixbebex.arya3.dto.RightMenuModel;
import com.ixbebex.arya3.screens.accountmanagementandwidgets.MainAccountManagementActivity;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.accounts.CUAccountOverView;
import com.ixbebex.arya3.screens.accounttransfer.MainAccountTransferActivity;
import com.ixbebex.arya3.screens.alerts.MainAlertsActivity;
import com.ixbebex.arya3.screens.cms.ach.fileimport.FileImportActivity;
import com.ixbebex.arya3.screens.cms.ach.manualbatches.ACHManualBatchesActivity;
import com.ixbebex.arya3.screens.cms.positivepay.PositivePayActivity;
import com.ixbebex.arya3.screens.cms.wire.WiresActivity;
import com.ixbebex.arya3.screens.depositchecks.DepositDisclosureActivity;
import com.ixbebex.arya3.screens.depositchecks.MainDepositChecksActivity;
import com.ixbebex.arya3.screens.in_payments.BillPaymentActivity;
import com.ixbebex.arya3.screens.in_payments.InterBankTransferMainActivity;
import com.ixbebex.arya3.screens.in_payments.UPIPaymentActivity;
import com.ixbebex.arya3.screens.mail.MainMailActivity;
import com.ixbebex.arya3.screens.mpassbook.MPassBookActivity;
import com.ixbebex.arya3.screens.orderchecks.OrderChecksActivity;
import com.ixbebex.arya3.screens.stoppayments.StopPaymentActivity;
import com.ixbebex.arya3.screens.subusermanagement.MainSubUserManagement;
import com.ixbebex.arya3.screens.user.FirstTimeLoginSecurityQuestionsActivity;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.screens.user.MPINSetupActivity;
import com.ixbebex.arya3.screens.user.PasswordSetupActivity;
import com.ixbebex.arya3.screens.user.ProfileInformationActivity;
import com.ixbebex.arya3.screens.user.RememberMePreferencesActivity;
import com.ixbebex.arya3.serverobjects.loginresponse.UserViews;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static com.ixbebex.arya3.SplashScreenActivity.initResponse;
import static com.ixbebex.arya3.screens.user.LoginActivity.loginResponse;

/**
 * activityContainer is public and is the view that the slide listeners shift. Both navigation
 * views report to this class's onNavigationItemSelected, but both menus are also filled as
 * ExpandableListViews with their own click listeners, set in populateExpandableList.
 */
public class NavigationActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final String TAG                     = NavigationActivity.class.getSimpleName();
    /**
     * These are static, so they hold the views of whichever NavigationActivity instance most
     * recently ran onCreate, not necessarily the one on screen.
     */
    public static       ImageView search, backButton, downloadPdf;
    /**
     * Set in onCreate from R.id.drawer_layout and read by the icon click listeners and
     * onNavigationItemSelected, so those handlers depend on onCreate having run first.
     */
    public              DrawerLayout   drawer;
    /**
     * Shifted sideways by the drawer slide listeners so the page content moves along with
     * whichever drawer is opening.
     */
    public FrameLayout activityContainer;
    LinearLayout        layoutNavHeaderRightLogout, layoutNavHeaderLeftLogout;
    RelativeLayout      layout_logout_tandc, layout_parent;
    ImageView           img_nav_header_icon;
    private ExpandableListAdapter expandableListAdapter;
    /**
     * Recomputed by handlePreferences on every onResume; each holds either "Enabled" or
     * "Disabled".
     */
    private String touchStatus = "Disabled", rememberMeStatus = "Disabled";
    /**
     * Left-menu entries in the order handed to the adapter. It is cleared and refilled by
     * prepareLeftMenuData and indexed by groupPosition in the click listeners, so its order must
     * stay the adapter's group order.
     */
    private List<MenuModel> headerList = new ArrayList<>();
    /**
     * Right-menu entries, cleared and refilled by prepareRightMenuData and indexed by
     * groupPosition in the right-menu group listener.
     */
    private List<RightMenuModel> rightHeaderList = new ArrayList<>();
    /**
     * Maps a left-menu entry to its child rows. Of the entries built here, only ACH Transfer gets
     * a non-null list and SERVICES maps to null. Entries never put here return null from get,
     * which the child listener checks before reading.
     */
    private HashMap<MenuModel, List<MenuModel>> childList = new HashMap<>();
    private RightMenuExpandableListAdapter     rightMenuExpandableListAdapter;
    private NavigationView navigationView1, navigationView2;
    private Toolbar  toolbar;
    private TextView txt_nav_header_username, txt_nav_header_lastlogin, txtWish;

    /*
     navIcon[0] - Accounts
     navIcon[1] - Money Movements
     navIcon[2] - Account Transfer
     navIcon[3] - Bill Pay
     navIcon[4] - Order Checks
     navIcon[5] - Deposit Checks
     navIcon[6] - Others
     navIcon[7] - Mail
     navIcon[8] - Stop Payment
     navIcon[9] - Alerts
     navIcon[10] - Admin Tool
     navIcon[11] - Sub User Management
     navIcon[12] - Disclosures
    */
    private int nav_icons[] = {R.drawable.ic_accounts, 0, R.drawable.ic_account_transfer, R.drawable.ic_bill_pay, R.drawable.ic_order_checks, R.drawable.ic_deposit_checks, 0, R.drawable.ic_mail, R.drawable.ic_stop_payment, R.drawable.ic_alerts, 0, R.drawable.ic_sub_user_menu_icon, R.drawable.ic_disclosures, 0, 0, 0};
    /**
     * Both lists are found in onCreate and get their adapters and listeners in
     * populateExpandableList, which therefore must not run before onCreate.
     */
    private ExpandableListView expandableListViewLeftMenu, expandableListViewRightMenu;

    /**
     * Runs once per instance: it binds views, loads the header logo, sets the greeting and
     * last-login text, and installs the drawer icon handlers. Menu contents are left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        // FLAG_SECURE marks the window secure, so the system blocks screenshots of it and keeps it
        // off non-secure displays. It is set here in onCreate, before the window first appears.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        navigationView1 = (NavigationView) findViewById(R.id.navViewLeftMenu);
        navigationView2 = (NavigationView) findViewById(R.id.navViewRightMenu);
        ImageView imageView = (ImageView) findViewById(R.id.imageView2);
        backButton = (ImageView) findViewById(R.id.back);
        downloadPdf = (ImageView) findViewById(R.id.headerDownloadPdf);

        // The logo URL is the Branding_URL string resource with a fixed path appended. Glide loads
        // it asynchronously into imageView.
        String imgURL = getResources().getString(R.string.Branding_URL) + "/imgs/branding/EN/header_logo.png";
        Glide.with(this).load(imgURL).into(imageView);

        if (rightHeaderList.size() > 0)
            rightHeaderList.clear();

        // The username, last-login and greeting views sit in the first header of the left
        // NavigationView, so they are looked up through getHeaderView(0) instead of the activity's
        // own findViewById.
        View headerView = navigationView1.getHeaderView(0);
        txt_nav_header_username = (TextView) headerView.findViewById(R.id.txt_nav_header_username);
        txt_nav_header_lastlogin = (TextView) headerView.findViewById(R.id.txt_nav_header_lastlogin);
        txtWish = (TextView) headerView.findViewById(R.id.txtWish);

        // The greeting follows the local HOUR_OF_DAY, which runs 0 to 23. Hours 0 to 11 give
        // morning, 12 to 16 afternoon, and 17 to 23 evening. For example, 16:59 still reads Good
        // Afternoon and 17:00 switches to Good Evening. The three ranges cover every possible
        // hour.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 12) {
            txtWish.setText("Good Morning");
        } else if (hour >= 12 && hour < 17) {
            txtWish.setText("Good Afternoon");
        } else if (hour >= 17 && hour < 24) {
            txtWish.setText("Good Evening");
        }
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        activityContainer = (FrameLayout) findViewById(R.id.activity_content);

        final ImageView menuLeft = (ImageView) findViewById(R.id.menuLeft);
        ImageView menuRight = (ImageView) findViewById(R.id.menuRight);
        ImageView menuRightDownloadPdf = (ImageView) findViewById(R.id.headerDownloadPdf);

        // Toggles the left drawer after hiding the soft keyboard. Each tap also installs a new
        // toggle whose slide handler shifts activityContainer right by the drawer width times
        // slideOffset. For example, a 300 px drawer half open (offset 0.5) moves the content 150
        // px.
        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CommonUtil.hideKeyboard(NavigationActivity.this);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }

                // Slide the content along with the left drawer
                ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(NavigationActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        super.onDrawerSlide(drawerView, slideOffset);
                        float moveFactor = (drawerView.getWidth() * slideOffset);
                        activityContainer.setTranslationX(moveFactor);
                    }
                };
                // setDrawerListener replaces the previously set listener, so whichever icon was
                // tapped last decides which way the content slides for both drawers.
                drawer.setDrawerListener(actionBarDrawerToggle);
            }
        });

        // Mirrors the left icon for the end drawer, without hiding the keyboard.
        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }

                // Slide the content the other way along with the right drawer
                ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(NavigationActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        super.onDrawerSlide(drawerView, slideOffset);
                        float moveFactor = (drawerView.getWidth() * slideOffset);
                        // The negative translation moves the content left, the opposite direction
                        // from the left-drawer handler, so it slides away from a drawer opening on
                        // the right.
                        activityContainer.setTranslationX(-moveFactor);
                    }
                };
                drawer.setDrawerListener(actionBarDrawerToggle);
            }
        });

        // LOCK_MODE_LOCKED_CLOSED stops swipe gestures from opening either drawer. The openDrawer
        // calls in the icon handlers still open them programmatically.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        expandableListViewLeftMenu = (ExpandableListView) findViewById(R.id.expandableListViewLeftMenu);
        expandableListViewRightMenu = (ExpandableListView) findViewById(R.id.expandableListViewRightMenu);
        // FOCUS_BEFORE_DESCENDANTS lets the list itself take focus before any of its row views.
        expandableListViewLeftMenu.setDescendantFocusability(ExpandableListView.FOCUS_BEFORE_DESCENDANTS);

        // Both navigation views report item selections to onNavigationItemSelected, which only
        // closes whichever drawer is open.
        navigationView1.setNavigationItemSelectedListener(this);
        navigationView2.setNavigationItemSelectedListener(this);

        // The header name and last-login text come from default SharedPreferences, not from
        // loginResponse. If lastLogin does not parse in getConvertedtime's input pattern, the
        // header reads "Last Login " with nothing after it.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String customerID = pref.getString("CUSTOMERID", null);
        String custName = pref.getString("custName", null);
        String lastLogin = pref.getString("lastLogin", null);
        txt_nav_header_username.setText(custName);
        txt_nav_header_lastlogin.setText("Last Login " + getConvertedtime(lastLogin));
    }

    /**
     * Parses yyyy-MM-dd'T'HH:mm:ss.SSS, reformats it as dd MMM, yyyy @ hh:mm a, then splices an
     * ordinal suffix after the two-digit day. For an input on day 22 at 14:05, the formatted text
     * starts with "22" and becomes "22nd ...", with the time shown as 02:05 PM. Text that fails to
     * parse is logged and yields an empty string.
     */
    public String getConvertedtime(String inputTime) {
        String pattern = "dd MMM, yyyy @ hh:mm a";
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat(pattern);
        String date = "";
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        // Both formats use the default locale and time zone, so month names and the AM/PM marker
        // follow the device settings.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Date inputTimes = null;
        try {
            inputTimes = inputFormat.parse(inputTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (inputTimes != null) {
            date = simpleDateFormat.format(inputTimes);
            // The output pattern puts the zero-padded day in the first two characters, so
            // substring(0, 2) is always the day. The suffix is inserted between the day and the
            // rest of the text.
            date = date.substring(0, 2) + getDateSuffix(date.substring(0, 2)) + date.substring(2);
        }
        return date;
    }

    /**
     * Maps a zero-padded day of month to its English ordinal suffix. For example, "22" gives "nd",
     * while "12", like 11, 13 and every other unlisted day, falls through to "th".
     */
    private String getDateSuffix(String day) {
        switch (day) {
            case "01":
            case "21":
            case "31":
                return "st";
            case "02":
            case "22":
                return "nd";
            case "03":
            case "23":
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Menus are rebuilt on every resume, so changes to preferences or to the static login data
     * show up when the user returns from a launched screen. Order matters: the prepare methods
     * fill the lists that populateExpandableList then hands to new adapters.
     */
    @Override
    protected void onResume() {
        handlePreferences();
        prepareLeftMenuData();
        prepareRightMenuData();
        populateExpandableList();

        super.onResume();
    }

    /**
     * Back first closes whichever drawer is open, checking start before end. Only when both are
     * closed does it fall through to the default behaviour. The menu click listeners call this
     * method to close the drawer after launching a screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Forwards to logOut, which asks for confirmation before anything else happens.
     */
    public void logoutNavHeader(View view) {
        logOut(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Adds no handling of its own; every item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the open drawer, checking start first, and returns true so the item is treated as
     * handled. Which item was chosen does not change what happens.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        }

        return true;
    }

    /**
     * Rebuilds headerList from the privileges in loginResponse, with one layout for geo US and
     * another for IN; any other geo leaves only the Accounts entry. Uppercase section titles pass
     * 17 as the fifth argument and regular entries pass 16. Icons come from nav_icons, whose
     * indices 1, 6, 10, 13, 14 and 15 hold 0. Any exception, such as a null privilege group, is
     * caught and printed, and the entries added before it stay in place.
     */
    private void prepareLeftMenuData() {
        try {
            // Cleared first so repeated onResume calls do not stack duplicate entries.
            headerList.clear();
            // Accounts is added for every user, before any geo check.
            MenuModel menuModel = new MenuModel("Accounts", true, false, nav_icons[0], 16, 0, false);
            headerList.add(menuModel);

            // The freshly constructed UserViews is immediately replaced by the one from
            // loginResponse.
            UserViews userViews = new UserViews();
            userViews = loginResponse.getResponseData().getPrivileges().getUserViews();

            // US layout. The order of the adds below is the group order the adapter receives.
            if (loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {

                // The MONEY MOVEMENT heading appears if funds transfer, bill pay or check deposit
                // is allowed. This check reads the payments bill-pay flag, while the Bill Pay
                // entry below reads the business-services bill-pay flag.
                if (userViews.getPayments().getFundsTransfer() || userViews.getPayments().getBillPay() || userViews.getCheckDeposit().getDepositCheck()) {
                    menuModel = new MenuModel("MONEY MOVEMENT", true, false, nav_icons[1], 17, 0, false);
                    headerList.add(menuModel);
                }

                if (loginResponse.getResponseData().getPrivileges().getUserViews().getPayments().getFundsTransfer() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServices().getBusinessFundsTransfer()) {
                    menuModel = new MenuModel("Account Transfer", true, false, nav_icons[2], 16, 0, false);
                    headerList.add(menuModel);
                }
                if (loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN")) {
                    if (loginResponse.getResponseData().getPrivileges().getUserViews().getPayments().getTransferMoneyAtOtherFI()) {
                        menuModel = new MenuModel("Inter Bank Transfer", true, false, nav_icons[2], 16, 0, false);
                        headerList.add(menuModel);
                    }
                }

                if (loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServices().getBillPay()) {
                    menuModel = new MenuModel("Bill Pay", true, false, nav_icons[3], 16, 0, false);
                    headerList.add(menuModel);
                }
                if (loginResponse.getResponseData().getPrivileges().getUserViews().getCheckDeposit().getDepositCheck()) {
                    menuModel = new MenuModel("Deposit Checks", true, false, nav_icons[5], 16, 0, false);
                    headerList.add(menuModel);
                }

                // The BUSINESS SERVICES heading and the Positive Pay entry test the same
                // issue-input flag, so they always appear together.
                if (loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesPositivePay().getIssueInput()) {
                    menuModel = new MenuModel("BUSINESS SERVICES", true, false, nav_icons[14], 17, 0, false);
                    headerList.add(menuModel);
                }

                if (loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesPositivePay().getIssueInput()) {
                    menuModel = new MenuModel("Positive Pay", true, false, nav_icons[5], 16, 0, false);
                    headerList.add(menuModel);
                }
                // Wire appears if any one of the five wire-transfer privileges is granted.
                if (loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesWireTransfer().getListBeneficiary() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesWireTransfer().getWireTransferAuthorization() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesWireTransfer().getWireTransferHistory() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesWireTransfer().getWireTransferInstruction() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesWireTransfer().getWireTransferRequest()) {
                    menuModel = new MenuModel("Wire", true, false, nav_icons[5], 16, 0, false);
                    headerList.add(menuModel);
                }

                // ACH Transfer appears if any of six ACH privileges is granted. It is the only
                // entry here built with true as its third and last constructor arguments.
                if (loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesACH().getACHAddNewRecipients() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesACH().getACHBatchAuthorization() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesACH().getACHFileImport() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesACH().getACHFileImportAuthorization() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesACH().getAddBatchOrphan() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServicesACH().getCreateNewBatch()) {

                    menuModel = new MenuModel("ACH Transfer", true, true, nav_icons[5], 16, 0, true);
                    headerList.add(menuModel);

                    // The third child row has an empty name. Tapping it matches neither child
                    // route but still refreshes the adapter and closes the drawer.
                    List<MenuModel> childModelsCards = new ArrayList<>();
                    childModelsCards.add(new MenuModel("Manual Batches", false, false, 0, 16, 0, false));
                    childModelsCards.add(new MenuModel("File Import", false, false, 0, 16, 0, false));
                    childModelsCards.add(new MenuModel("", false, false, 0, 16, 0, false));
                    // The child list is registered only when the entry reports hasChildren. The
                    // group listener reads the same flag to expand the entry instead of launching
                    // a screen.
                    if (menuModel.hasChildren) {
                        childList.put(menuModel, childModelsCards);
                    }

                }

                // The SERVICES heading is added for every US user and mapped to a null child list.
                menuModel = new MenuModel("SERVICES", true, false, nav_icons[6], 17, 0, false);
                headerList.add(menuModel);
                if (!menuModel.hasChildren) {
                    childList.put(menuModel, null);
                }

                if (loginResponse.getResponseData().getPrivileges().getUserViews().getOtherServices().getBankMail()) {
                    menuModel = new MenuModel("Message Center", true, false, nav_icons[7], 16, 0, false);
                    headerList.add(menuModel);
                }

                if (loginResponse.getResponseData().getPrivileges().getUserViews().getOtherServices().getOrderChecks()) {
                    menuModel = new MenuModel("Order Checks", true, false, nav_icons[4], 16, 0, false);
                    headerList.add(menuModel);
                }

                // Stop Payment is added for every US user, with no privilege check.
                menuModel = new MenuModel("Stop Payment", true, false, nav_icons[8], 16, 0, false);
                headerList.add(menuModel);

                if (loginResponse.getResponseData().getPrivileges().getUserViews().getOtherServices().getAlerts()) {
                    menuModel = new MenuModel("Alerts", true, false, nav_icons[9], 16, 0, false);
                    headerList.add(menuModel);
                }

                // The user-management privilege adds both the ADMINISTRATIVE TOOLS heading and the
                // Sub User Management entry. The heading is built with false as its second
                // argument, where every other entry passes true.
                if (loginResponse.getResponseData().getPrivileges().getUserViews().getAdministrativeToolsUserManagement().getUsers()) {
                    menuModel = new MenuModel("ADMINISTRATIVE TOOLS", false, false, nav_icons[10], 17, 0, false);
                    headerList.add(menuModel);
                    menuModel = new MenuModel("Sub User Management", true, false, nav_icons[11], 16, 0, false);
                    headerList.add(menuModel);
                }

            }

            // IN layout: MPASSBOOK first, then money movement, transfers, bill pay and services.
            // It has no deposit, business-services, mail, alerts or admin entries, and it spells
            // the checks entry "Order Cheques".
            if (loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN")) {

                menuModel = new MenuModel("MPASSBOOK", true, false, nav_icons[5], 16, 0, false);
                headerList.add(menuModel);

                if (userViews.getPayments().getFundsTransfer() || userViews.getPayments().getBillPay() || userViews.getCheckDeposit().getDepositCheck()) {
                    menuModel = new MenuModel("MONEY MOVEMENT", true, false, nav_icons[1], 17, 0, false);
                    headerList.add(menuModel);
                }

                if (loginResponse.getResponseData().getPrivileges().getUserViews().getPayments().getFundsTransfer() || loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServices().getBusinessFundsTransfer()) {
                    menuModel = new MenuModel("Account Transfer", true, false, nav_icons[2], 16, 0, false);
                    headerList.add(menuModel);
                }

                if (loginResponse.getResponseData().getPrivileges().getUserViews().getPayments().getTransferMoneyAtOtherFI()) {
                    menuModel = new MenuModel("Inter Bank Transfer", true, false, nav_icons[2], 16, 0, false);
                    headerList.add(menuModel);
                }

                if (loginResponse.getResponseData().getPrivileges().getUserViews().getBusinessServices().getBillPay()) {
                    menuModel = new MenuModel("Bill Pay", true, false, nav_icons[3], 16, 0, false);
                    headerList.add(menuModel);
                }

                menuModel = new MenuModel("SERVICES", true, false, nav_icons[6], 17, 0, false);
                headerList.add(menuModel);

                if (loginResponse.getResponseData().getPrivileges().getUserViews().getOtherServices().getOrderChecks()) {
                    // The group listener routes Order Cheques separately, to the same
                    // OrderChecksActivity as Order Checks.
                    menuModel = new MenuModel("Order Cheques", true, false, nav_icons[4], 16, 0, false);
                    headerList.add(menuModel);
                }

                // Stop Payment is unconditional in this layout too.
                menuModel = new MenuModel("Stop Payment", true, false, nav_icons[8], 16, 0, false);
                headerList.add(menuModel);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds rightHeaderList in this order: Personal Information when allowed, Accounts &
     * Widgets always, then the LOGIN & SECURITY heading, the only entry passing true, false as its
     * last two arguments. After that come Remember Me unless CommonUtil.LOGIN_WITH_DIFFERENT_USER
     * is set, MPIN Preferences for geo IN when initResponse has login PIN enabled, and the
     * password and security-answer entries by privilege.
     */
    private void prepareRightMenuData() {
        rightHeaderList.clear();

        if (loginResponse.getResponseData().getPrivileges().getUserViews().getProfileManagement().getViewPersonalInfo()) {
            RightMenuModel menuModel = new RightMenuModel("Personal Information", "  ", false, true);
            rightHeaderList.add(menuModel);
        }

        RightMenuModel menuModel = new RightMenuModel("Accounts & Widgets", " ", false, true);
        rightHeaderList.add(menuModel);

        menuModel = new RightMenuModel("LOGIN & SECURITY", "", true, false);
        rightHeaderList.add(menuModel);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if (!CommonUtil.LOGIN_WITH_DIFFERENT_USER) {
            // The label carries a trailing space; the right-menu listener tests contains("Remember
            // Me"), which the trailing space does not affect.
            menuModel = new RightMenuModel("Remember Me ", "", false, true);
            rightHeaderList.add(menuModel);
        }

        if (loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN")) {
            if (initResponse.getMPinConfig().getIsLoginPinEnabled()) {
                menuModel = new RightMenuModel("MPIN Preferences", "", false, true);
                rightHeaderList.add(menuModel);
            }
        }

        if (loginResponse.getResponseData().getPrivileges().getUserViews().getProfileManagement().getChangePassword()) {
            menuModel = new RightMenuModel("Change Password", "", false, true);
            rightHeaderList.add(menuModel);
        }
        if (loginResponse.getResponseData().getPrivileges().getUserViews().getProfileManagement().getChangeSecurityQuestion()) {
            menuModel = new RightMenuModel("Change Security Answers", "", false, true);
            rightHeaderList.add(menuModel);
        }
    }

    /**
     * Creates fresh adapters over the current lists on each call and reattaches all three click
     * listeners. It must run after both prepare methods so the adapters see filled lists.
     */
    private void populateExpandableList() {
        expandableListAdapter = new ExpandableListAdapter(NavigationActivity.this, headerList, childList);
        expandableListViewLeftMenu.setAdapter(expandableListAdapter);

        rightMenuExpandableListAdapter = new RightMenuExpandableListAdapter(NavigationActivity.this, rightHeaderList);
        expandableListViewRightMenu.setAdapter(rightMenuExpandableListAdapter);

        // A tap on a non-group row does nothing. A group without children launches a screen picked
        // by substring of menuName, then closes the drawer through onBackPressed. A group with
        // children toggles isItemExpanded and refreshes the adapter. Returning false leaves the
        // list's own expand and collapse handling in place.
        expandableListViewLeftMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if (headerList.get(groupPosition).isGroup) {
                    if (!headerList.get(groupPosition).hasChildren) {
                        // Matching uses contains, so the first branch whose substring appears
                        // wins. A renamed entry must keep its substring, and a new name must not
                        // contain an earlier one. Accounts opens CUAccountOverView for a CUMember
                        // in geo US and AccountsActivity for a BankCustomer; any other role opens
                        // nothing.
                        if (headerList.get(groupPosition).menuName.contains("Accounts")) {
                            if (loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember") && loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {
                                Intent intent = new Intent(getApplicationContext(), CUAccountOverView.class);
                                startActivity(intent);
                            } else if (loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("BankCustomer")) {
                                Intent intent = new Intent(getApplicationContext(), AccountsActivity.class);
                                intent.putExtra("fromNavigation", true);
                                startActivity(intent);
                            }
                        } else if (headerList.get(groupPosition).menuName.contains("MPASSBOOK")) {
                            Intent intent = new Intent(getApplicationContext(), MPassBookActivity.class);
                            // Request code 100 is shared by MPASSBOOK, Account Transfer and Inter
                            // Bank Transfer, UPI Payment uses 350 and Bill Pay uses 380.
                            // onActivityResult ignores all of them.
                            startActivityForResult(intent, 100);
                        } else if (headerList.get(groupPosition).menuName.contains("Account Transfer")) {
                            Intent intent = new Intent(getApplicationContext(), MainAccountTransferActivity.class);
                            startActivityForResult(intent, 100);
                        } else if (loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN") && headerList.get(groupPosition).menuName.contains("Inter Bank Transfer")) {
                            if (headerList.get(groupPosition).menuName.contains("Inter Bank Transfer")) {
                                Intent intent = new Intent(getApplicationContext(), InterBankTransferMainActivity.class);
                                startActivityForResult(intent, 100);
                            }
                        } else if (loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN") && headerList.get(groupPosition).menuName.contains("UPI Payment")) {
                            if (headerList.get(groupPosition).menuName.contains("UPI Payment")) {
                                Intent intent = new Intent(getApplicationContext(), UPIPaymentActivity.class);
                                startActivityForResult(intent, 350);
                            }
                        } else if (loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN") && headerList.get(groupPosition).menuName.contains("Bill Pay")) {
                            if (headerList.get(groupPosition).menuName.contains("Bill Pay")) {
                                Intent intent = new Intent(getApplicationContext(), BillPaymentActivity.class);
                                startActivityForResult(intent, 380);
                            }
                        } else if (headerList.get(groupPosition).menuName.contains("Deposit Checks")) {
                            // Until getIsRdcDisclosureAccepted is true, Deposit Checks opens
                            // DepositDisclosureActivity instead of MainDepositChecksActivity.
                            if (!loginResponse.getResponseData().getIsRdcDisclosureAccepted()) {
                                Intent nextScreen = new Intent(NavigationActivity.this, DepositDisclosureActivity.class);
                                startActivity(nextScreen);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), MainDepositChecksActivity.class);
                                startActivity(intent);
                            }
                        } else if (headerList.get(groupPosition).menuName.contains("Positive Pay")) {
                            Intent intent = new Intent(getApplicationContext(), PositivePayActivity.class);
                            startActivity(intent);
                        }

                         else if (headerList.get(groupPosition).menuName.contains("Wire")) {
                            Intent intent = new Intent(getApplicationContext(), WiresActivity.class);
                            startActivity(intent);
                        }

                        else if (headerList.get(groupPosition).menuName.contains("ACH Manual")) {
                            Intent intent = new Intent(getApplicationContext(), ACHManualBatchesActivity.class);
                            startActivity(intent);
                        }
                        else if (headerList.get(groupPosition).menuName.contains("ACH File Import")) {
                            Intent intent = new Intent(getApplicationContext(), FileImportActivity.class);
                            startActivity(intent);
                        }
                        else if (headerList.get(groupPosition).menuName.contains("Message Center")) {
                            Intent intent = new Intent(getApplicationContext(), MainMailActivity.class);
                            startActivity(intent);
                        } else if (headerList.get(groupPosition).menuName.contains("Order Checks")) {
                            Intent intent = new Intent(getApplicationContext(), OrderChecksActivity.class);
                            startActivity(intent);
                        } else if (headerList.get(groupPosition).menuName.contains("Order Cheques")) {
                            Intent intent = new Intent(getApplicationContext(), OrderChecksActivity.class);
                            startActivity(intent);
                        } else if (headerList.get(groupPosition).menuName.contains("Stop Payment")) {
                            Intent intent = new Intent(getApplicationContext(), StopPaymentActivity.class);
                            startActivity(intent);
                        } else if (headerList.get(groupPosition).menuName.contains("Alerts")) {
                            Intent intent = new Intent(getApplicationContext(), MainAlertsActivity.class);
                            startActivity(intent);
                        } else if (headerList.get(groupPosition).menuName.contains("Sub User Management")) {
                            Intent intent = new Intent(getApplicationContext(), MainSubUserManagement.class);
                            startActivity(intent);
                        }
                        // Runs for every childless group tap, even when no branch matched, so the
                        // drawer always closes.
                        NavigationActivity.this.onBackPressed();
                    } else {
                        // Flips the expanded flag kept on the model; notifyDataSetChanged then
                        // makes the adapter rebind its rows with the new value.
                        if (headerList.get(groupPosition).isItemExpanded) {
                            headerList.get(groupPosition).setItemExpanded(false);
                        } else {
                            headerList.get(groupPosition).setItemExpanded(true);
                        }
                        expandableListAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });

        // Only groups with a non-null childList entry are handled, which among the entries built
        // here means ACH Transfer. Manual Batches and File Import open their screens, and every
        // handled child tap then refreshes the adapter and closes the drawer.
        expandableListViewLeftMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (childList.get(headerList.get(groupPosition)) != null) {
                    MenuModel model = childList.get(headerList.get(groupPosition)).get(childPosition);
                    if (childList.get(headerList.get(groupPosition)).get(childPosition).menuName.contains("Manual Batches")) {
                        Intent intent = new Intent(getApplicationContext(), ACHManualBatchesActivity.class);
                        startActivity(intent);
                    }else if (childList.get(headerList.get(groupPosition)).get(childPosition).menuName.contains("File Import")) {
                        Intent intent = new Intent(getApplicationContext(), FileImportActivity.class);
                        startActivity(intent);
                    }
                    expandableListAdapter.notifyDataSetChanged();
                    NavigationActivity.this.onBackPressed();
                }
                return false;
            }
        });

        // Opens the matching settings screen, then onBackPressed closes the drawer. Returning
        // false keeps the list's default group handling.
        expandableListViewRightMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Routed by substring of menuKey, as in the left menu. "LOGIN & SECURITY" matches
                // nothing, but still closes the drawer below.
                if (rightHeaderList.get(groupPosition).menuKey.contains("Personal Information")) {
                    Intent intent = new Intent(getApplicationContext(), ProfileInformationActivity.class);
                    startActivity(intent);
                } else if (rightHeaderList.get(groupPosition).menuKey.contains("Accounts & Widgets")) {
                    Intent intent = new Intent(getApplicationContext(), MainAccountManagementActivity.class);
                    startActivity(intent);
                } else if (rightHeaderList.get(groupPosition).menuKey.contains("Remember Me") || rightHeaderList.get(groupPosition).menuKey.contains("Biometric")) {
                    // Remember Me and any Biometric entry share RememberMePreferencesActivity,
                    // which always receives isTouchAvailable as false.
                    Intent intent = new Intent(getApplicationContext(), RememberMePreferencesActivity.class);
                    intent.putExtra("isTouchAvailable", false);
                    startActivity(intent);
                } else if (rightHeaderList.get(groupPosition).menuKey.contains("Change Password")) {
                    Intent intent = new Intent(getApplicationContext(), PasswordSetupActivity.class);
                    intent.putExtra("fromNavigation", true);
                    startActivity(intent);
                } else if (rightHeaderList.get(groupPosition).menuKey.contains("Change Security Answers")) {
                    Intent intent = new Intent(getApplicationContext(), FirstTimeLoginSecurityQuestionsActivity.class);
                    intent.putExtra("fromNavigation", true);
                    startActivity(intent);
                }  else if (loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN")) {
                    if (rightHeaderList.get(groupPosition).menuKey.contains("MPIN Preferences")) {
                        Intent intent = new Intent(getApplicationContext(), MPINSetupActivity.class);
                        intent.putExtra("fromNavigationActivity", true);
                        startActivity(intent);
                    }
                }
                NavigationActivity.this.onBackPressed();
                return false;
            }
        });
    }

    /**
     * Shows a non-cancelable Yes/No dialog, so it closes only through a button. Yes dismisses it,
     * sends the logout request, finishes this activity and opens LoginActivity with the extra
     * "logout"; No only dismisses it.
     */
    private void logOut(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure you want to logout ?");
        alertDialog.setTitle("");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // aryaLogOut only queues an asynchronous request, so finish and the login launch
                // run at once without waiting for the server's reply.
                aryaLogOut();

                finish();
                Intent logout = new Intent(getApplicationContext(), LoginActivity.class);
                logout.putExtra("logout", "logout");
                startActivity(logout);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Non-cancelable single-button alert; pressing Ok finishes this activity.
     */
    private void showAlert(String title, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(msg);
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the logout call to BASE_URL plus "logout". The body carries three fields: data is
     * {"isEncrypted": true} encoded by JwtSecurity.encodeJSON with CommonUtil.encryptionKey, data2
     * is JwtSecurity.SHA256 of the same key, and data3 is the data3 string resource.
     */
    private void aryaLogOut() {
        String url = getResources().getString(R.string.BASE_URL) + "logout";
        final ProgressDialog progressDialog = new ProgressDialog(NavigationActivity.this);
        // Setting Message
        progressDialog.setMessage("Logging Out Please Wait....");
        JSONObject jsonObject = new JSONObject();
        try {
            // On a fresh JSONObject, accumulate stores the value directly, as put would, because
            // no value exists yet for the key.
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encData = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, jsonObject);
        String sha = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.accumulate("data", encData);
            jsonObject1.accumulate("data2", sha);
            jsonObject1.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }

        // Both callbacks dismiss the progress dialog. On success, the reply is passed to
        // decodeToJSON and the result is not kept, so nothing in the response affects this screen.
        VolleyUtils.requestPostJSON(url, jsonObject1, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                JwtSecurity.decodeToJSON("", response.toString());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Public; it takes a MenuItem it does not read and toggles the end drawer. Each call adds
     * another toggle listener. While a drawer slides, that listener brings it to the front,
     * requests a layout, and sets a transparent scrim so the content behind is not dimmed.
     */
    public void iconRightNavigationDrawer(MenuItem item) {
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(NavigationActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
                drawerLayout.setScrimColor(Color.TRANSPARENT);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState aligns the toggle's indicator with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        if (drawerLayout.isDrawerOpen(Gravity.END))
            drawerLayout.closeDrawer(Gravity.END);
        else
            drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Replaces the right NavigationView's item listener, taking over from onNavigationItemSelected
     * for that view. The new listener shows a toast and closes the end drawer.
     */
    private void displayRightNavigation() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navViewRightMenu);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();

                Toast.makeText(NavigationActivity.this, "Handle from navigation right", Toast.LENGTH_SHORT).show();
                final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(Gravity.END);
                return true;
            }
        });
    }

    /**
     * Sets rememberMeStatus and touchStatus from two preference keys. A missing key, or a stored
     * string equal to "null" ignoring case, means Disabled; any other value means Enabled. For
     * example, a stored "NULL" reads as Disabled.
     */
    private void handlePreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if (preferences.contains(CommonUtil.XFACTOR)) {
            if(!preferences.getString(CommonUtil.XFACTOR, "null").equalsIgnoreCase("null"))
                rememberMeStatus = "Enabled";
            else if (preferences.getString(CommonUtil.XFACTOR, "null").equalsIgnoreCase("null"))
                rememberMeStatus = "Disabled";
        } else {
            rememberMeStatus = "Disabled";
        }

        if (preferences.contains(CommonUtil.TOUCHFACTOR)) {
            if(!preferences.getString(CommonUtil.TOUCHFACTOR, "null").equalsIgnoreCase("null"))
                touchStatus = "Enabled";
            else if(preferences.getString(CommonUtil.TOUCHFACTOR, "null").equalsIgnoreCase("null"))
                touchStatus = "Disabled";
        } else {
            touchStatus = "Disabled";
        }
    }

    /**
     * Results for request codes 100, 350 and 380 arrive here and are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
