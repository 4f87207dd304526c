package com.ixbebex.arya3.screens.cms.positivepay;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * State shared by the positive pay screens. Index 0 of each list is the spinner's placeholder.
 * The history range and origin type are filled with their defaults by the HISTORY tab the first
 * time it is shown.
 */
public class PositivePayUtil {

    public static boolean csvFileUploaded = false;
    public static Uri csvURI = null;
    public static boolean csvFileProcessed = false;

    public static List<String> transactionType = Arrays.asList("Select Transaction Type", "Add", "Delete", "Void");

    public static List<String> originTypes = Arrays.asList("Select Origin Type", "All", "Manual", "File Import");
    public static String ISSUE_INPUT_TYPE;

    // "MM/dd/yyyy"
    public static String fromDate_history;
    public static String toDate_history;
}
