/*
 * Holds one pass as read from or written to the passes table, and turns its raw values into
 * display text. Instances come only from PassBuilder: the package-private constructor copies the
 * builder's fields, and only applicable and clockOffset stay mutable. Money amounts are held as
 * hundredths and data amounts as bytes. The format methods convert them using format strings
 * fetched from a Context. Remaining time compares validUntil with the system clock minus
 * clockOffset, so callers check hasExpiryTime before asking for it.
 */
package unnamed;

import android.content.Context;

import java.text.DecimalFormat;

/** Pass model. */
public final class Pass {
    public final String  id;
    public final String  name;
    public final String  zoneId;
    public final String  zoneName;
    /** NULL if unlimited */
    public final Long    dataLimit;
    /**
     * Bytes consumed so far; the usage and remaining-data methods treat null as 0.
     */
    final Long    bytesUsed;
    final Long    validFrom;
    /**
     * Millisecond time compared with System.currentTimeMillis; getRemainingSeconds unboxes it, so
     * it must be set before that call.
     */
    final Long    validUntil;
    final Long    activatedAt;
    final Integer priority;
    public final PassType type;
    final SsdStage stage;
    public final Long    expiredAt;
    final ExpiryReason   expiryReason;
    final Boolean        expiryNotificationShown;
    /** Pass stage change notification has been shown. */
    public final Boolean stageChangeShown;

    /**
     * Money values in this block are hundredths: a ratingPrice of 150 formats as 1.50.
     */
    final Integer ratingPrice;
    final String ratingUnit;
    final Integer totalCharge;
    final Boolean prepaid;
    final Integer costLimit;
    final Integer nextCostLimit;
    final Boolean purchased;
    final ValidityPeriod validityPeriod;

    /**
     * Not final, so markApplicable can set it after build; savePass rejects a pass on which it is
     * still null.
     */
    Boolean applicable;
    /** Offset in milliseconds subtracted from the remaining validity time. */
    long    clockOffset = 0;


    /** Marks the pass as applicable. */
    public final void markApplicable() {
        this.applicable = true;
    }


    public final boolean hasRatingPrice() {
        return ratingPrice != null;
    }


    /**
     * Unboxes ratingPrice, so hasRatingPrice must be true first; for example, 1999 gives 19.99.
     */
    public final String formatRatingPrice() {
        return formatWithPattern(ratingPrice, "0.00");
    }


    public final String getRatingUnitOrDefault(String defaultValue) {
        return ratingUnit != null ? ratingUnit : defaultValue;
    }


    /**
     * Returns null instead of a string when no total charge is set.
     */
    public final String formatTotalCharge() {
        return hasTotalCharge() ? formatWithPattern(totalCharge, "0.00") : null;
    }


    public final boolean hasTotalCharge() {
        return totalCharge != null;
    }


    /**
     * A missing flag counts as not prepaid.
     */
    public final boolean isPrepaid() {
        return prepaid == null ? false : prepaid.booleanValue();
    }


    /**
     * Zero and negative limits count as absent and give null; 500 formats as 5 and 550 as 5.50.
     */
    public final String formatCostLimit() {
        return hasCostLimit() ? formatHundredths(costLimit) : null;
    }


    public final boolean hasCostLimit() {
        return costLimit != null && costLimit.intValue() > 0;
    }


    public final String formatNextCostLimit() {
        return hasNextCostLimit() ? formatHundredths(nextCostLimit) : null;
    }


    public final boolean hasNextCostLimit() {
        return nextCostLimit != null && nextCostLimit.intValue() > 0;
    }


    /** Returns true if the pass has an end of validity, as getRemainingSeconds() needs. */
    public final boolean hasExpiryTime() {
        return validUntil != null;
    }


    /** Returns remaining validity time in seconds. */
    public final long getRemainingSeconds() {
        // Subtracting clockOffset shortens the time left, the division truncates, and Math.max
        // clamps an overdue pass to 0; for example, validUntil 90 500 ms ahead with an offset of
        // 500 gives 90.
        long current = System.currentTimeMillis();
        return Math.max(0, (validUntil - current - clockOffset) / 1000);
    }


    /** Returns formatted remaining validity time. */
    public final String formatRemainingTime(Context ctx) {
        // Splits the seconds into days, hours and minutes and drops the leftover seconds; for
        // example, 90 061 gives 1 day, 1 hour and 1 minute.
        long remaining     = getRemainingSeconds();
        long remainingDays = remaining / 86400; // * 3600 * 24
        remaining -= remainingDays * 86400;
        long remainingHours   = remaining / 3600; // * 60 * 60
        remaining -= remainingHours * 3600;
        long remainingMinutes = remaining / 60; // * 60
        // More than one day uses the plural-day format, exactly one day the single-day format, and
        // at least an hour the hours-and-minutes format; anything shorter shows minutes alone, so
        // the 90 061 case shows 1 day and 1 hour.
        return remainingDays > 1
             ? ctx.getString(R.string.pass_remaining_days_format, remainingDays, remainingHours)
             : remainingDays == 1
             ? ctx.getString(R.string.pass_remaining_day_format,  remainingDays, remainingHours)
             : remainingHours > 0
             ? ctx.getString(R.string.pass_remaining_hours_format, remainingHours, remainingMinutes)
             : ctx.getString(R.string.pass_remaining_minutes_format, remainingMinutes);
    }


    /** Returns formatted data limit. */
    public final String formatDataLimit(Context ctx) {
        // A null (unlimited) or negative limit is shown as 0.
        long limit = 0;
        if (dataLimit != null && dataLimit >= 0) {
            limit = dataLimit;
        }
        return formatBytes(ctx, limit);
    }


    /** Returns formatted remaining data. */
    public final String formatRemainingData(Context ctx) {
        // Unlimited passes show 0 remaining; missing usage counts as 0, so a pass with a limit and
        // no usage shows the whole limit.
        long remainingBytes = 0;
        if (this.dataLimit != null) {
            long used = this.bytesUsed != null ? this.bytesUsed : 0;
            remainingBytes = this.dataLimit - used;
        }
        return formatBytes(ctx, remainingBytes);
    }


    /** Returns formatted usage. */
    public final String formatBytesUsed(Context ctx) {
        return formatBytes(ctx, bytesUsed != null ? bytesUsed : 0);
    }


    /** Returns percentage of used bytes
     *  compared to data limit. */
    public final int getUsagePercent() {
        // Zero when either value is missing or the limit is 0, which also keeps the division from
        // dividing by zero. Usage at or over the limit gives 100; otherwise the share is
        // truncated, so 1 of 3 bytes gives 33.
        int usagePercent = 0;
        if (dataLimit != null && bytesUsed != null && dataLimit != 0) {
            usagePercent = bytesUsed >= dataLimit
                              ? 100
                              : (int)(((double)bytesUsed / (double)dataLimit) * 100);
        }
        return usagePercent;
    }


    public final boolean isFlatLikePass() {
        return this.type == PassType.FlatLikePass;
    }


    /** Returns true if pass is flat-like and in PostSSD stage. */
    public final boolean isPostSsdFlatLike() {
        return this.isFlatLikePass() && this.stage == SsdStage.PostSSD;
    }


    /** Returns true if pass is a flat or PFU pass, or a flat-like pass in PostSSD stage. */
    public final boolean isFlatOrPfuPass() {
        return this.type       == PassType.FlatPass
            || this.type       == PassType.PfuPass
            || this.isPostSsdFlatLike();
    }


    /** Checks if the pass is not PFU, not unpurchased and defined by a duration. */
    public final boolean isDurationBased() {
        // Unset purchased or validityPeriod values do not disqualify a pass; for example, a flat
        // pass with both null is duration-based, while one with purchased false is not.
        return this.type != PassType.PfuPass
                && (this.purchased == null || this.purchased)
                && (this.validityPeriod == null
                       || this.validityPeriod == ValidityPeriod.DefinedByDuration);
    }


    /**
     * Copies each builder field; clockOffset is not taken from the builder and starts at 0.
     */
    Pass(PassBuilder builder) {
         this.id                      = builder.id;
          this.applicable             = builder.applicable;
          this.name                   = builder.name;
          this.zoneId                 = builder.zoneId;
          this.zoneName               = builder.zoneName;
          this.dataLimit              = builder.dataLimit;
          this.bytesUsed              = builder.bytesUsed;
          this.validFrom              = builder.validFrom;
          this.validUntil             = builder.validUntil;
          this.activatedAt            = builder.activatedAt;
          this.priority               = builder.priority;
          this.type                   = builder.type;
          this.stage                  = builder.stage;
          this.expiredAt              = builder.expiredAt;
          this.expiryReason           = builder.expiryReason;
          this.expiryNotificationShown = builder.expiryNotificationShown;
          this.stageChangeShown       = builder.stageChangeShown;
          this.ratingPrice            = builder.ratingPrice;
          this.ratingUnit             = builder.ratingUnit;
          this.totalCharge            = builder.totalCharge;
          this.prepaid                = builder.prepaid;
          this.costLimit              = builder.costLimit;
          this.nextCostLimit          = builder.nextCostLimit;
          this.purchased              = builder.purchased;
          this.validityPeriod         = builder.validityPeriod;
    }


    /**
     * Picks the unit from the size: under 1 MiB shows whole KiB, under 1 GiB shows MiB with up to
     * one decimal, and anything larger shows GiB with up to two. For example, 1 572 864 bytes is
     * 1.5 in the MiB format, and 2 MiB shows as 2 because # digits are dropped when zero.
     */
    private static String formatBytes(Context ctx, long inputBytes) {
        final float kib = 1024.0f,
                    mib = 1024.0f * 1024.0f,
                    gib = 1024.0f * 1024.0f * 1024.0f;
        float        divisor;
        DecimalFormat df;
        int resourceId;
        if (inputBytes < 1024 * 1024) {
            divisor     = kib;
            df          = new DecimalFormat("0");
            resourceId  = R.string.pass_kib_format;
        } else if (inputBytes < 1024 * 1024 * 1024) {
            divisor     = mib;
            df          = new DecimalFormat("0.#");
            resourceId  = R.string.pass_mib_format;
        } else {
            divisor     = gib;
            df          = new DecimalFormat("0.##");
            resourceId  = R.string.pass_gib_format;
        }
        float visibleConsumed = (float)inputBytes / divisor;
        return ctx.getString(resourceId, df.format(visibleConsumed));
    }


    /** Values are stored multiplied by 100. For
     *  visualization purposes they should be shown
     *  as floating point numbers. */
    private static String formatWithPattern(Integer value, String pattern) {
        // Unboxes value, so it must not be null; for example, 250 with pattern 0.00 gives 2.50.
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format((float)value / (float)100);
    }


    /** Whole values are shown without decimals. */
    private static String formatHundredths(Integer limit) {
        // For example, 1200 gives 12 and 1250 gives 12.50.
        return limit % 100 == 0
             ? formatWithPattern(limit, "0")
             : formatWithPattern(limit, "0.00");
    }

}
