/*
 * Lists each notification kind with the resources NotificationHelper needs: title (ticker text),
 * message (expanded title), body (text, optionally formatted with a zone name), the id passed to
 * notify and cancel, whether a full-screen dialog may open, and the dialog body resource. Entries
 * without a dialog carry 0 as their dialog body.
 */
package unnamed;

/**
 * Type of a notification.
 */
public enum NotificationType {

    // @formatter:off

    OFFER(R.string.offer_notification_text_title, R.string.offer_notification_text_message, R.string.offer_notification_body_message, 1, true, R.string.offer_notification_dialog_body_message),

    /**
     * Ids are not unique: OFFER, ENABLE_DATA_ROAMING, EXPIRY and EIGHTY_PERCENT all use 1, so
     * posting one replaces another still shown under that id.
     */
    LOSS_OF_SPEED(R.string.loss_of_speed_notification_text_title, R.string.loss_of_speed_notification_text_message, R.string.loss_of_speed_notification_body_message, 3, false, 0),

    UPDATE_AVAILABLE(R.string.update_available_notification_text_title, R.string.update_available_notification_text_message, R.string.update_available_notification_body_message, 4, false, 0),

    ENABLE_DATA_ROAMING(R.string.enable_data_roaming_notification_text_title, R.string.enable_data_roaming_notification_text_message, R.string.enable_data_roaming_notification_body_message, 1, false, 0),

    EXPIRY(R.string.expiry_notification_text_title, R.string.expiry_notification_text_message, R.string.expiry_notification_body_message, 1, true, R.string.expiry_notification_dialog_body_message),

    EIGHTY_PERCENT(R.string.eighty_percent_notification_text_title, R.string.eighty_percent_notification_text_message, R.string.eighty_percent_notification_body_message, 1, false, 0)

    ;
    // @formatter:on

    private int titleRes;

    private int messageRes;

    private int bodyRes;

    private int id;

    private boolean dialogEnabled;

    /**
     * Read only when dialogEnabled is true; the 0 given to the other entries is never resolved.
     */
    private int dialogBodyRes;

    NotificationType(final int titleRes, final int messageRes, final int bodyRes, final int id,
            final boolean dialogEnabled, final int dialogBodyRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.bodyRes = bodyRes;
        this.id = id;
        this.dialogEnabled = dialogEnabled;
        this.dialogBodyRes = dialogBodyRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final int getMessageRes() {
        return messageRes;
    }

    public final int getBodyRes() {
        return bodyRes;
    }

    public final int getId() {
        return id;
    }

    public final boolean isDialogEnabled() {
        return dialogEnabled;
    }

    public final int getDialogBodyRes() {
        return dialogBodyRes;
    }
}
