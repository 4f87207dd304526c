package com.ixbebex.arya3.screens.mail;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the mail screens.
 */
public class MailUtil {

    /**
     * The mail tab on screen: 1 for messages, 2 for trash (0 is the number of a compose tab, which
     * owns file uploads; MainMailActivity has none).
     */
    public static int PRESENT_FRAGMENT = 1;

    /**
     * Replies of attachment uploads made while composing. The mail tabs empty it.
     */
    public static List<Object> fileUploadResponseList = new ArrayList<>();

    /**
     * 1 shows only unread messages, 2 shows all of them.
     */
    public static int VIEW_UNREAD_OR_ALL = 2;

    public static int UNREAD_COUNT = 0;
}
