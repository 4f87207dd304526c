package com.ixbebex.arya3.screens.cms.ach.fileimport;

import android.net.Uri;

/**
 * The ACH file chosen for upload, shared by the file import screens. FileImportActivity sets it
 * when the picker returns; the details screen clears it once the import is done.
 */
public class FileImportUtils {
    public static boolean FILE_UPLOADED = false;
    public static Uri ACH_FILE_URI;
    public static String filename;
}
