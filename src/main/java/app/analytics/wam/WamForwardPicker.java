/*
 * Collects counts and outcomes from one use of a forward picker as an analytics event: Long
 * tallies and other Long values, two Boolean flags and an Integer result code. Each field is
 * nullable and assigned directly by callers. toString emits only the fields that are set, in
 * declaration order, so a record can be logged at any point while it is being filled.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamForwardPicker extends WamEvent
{
    /** Nullable. */
    public Long forwardPickerContactsSelected;

    /** Nullable. */
    public Long forwardPickerFrequentsDisplayed;

    /** Nullable. */
    public Long forwardPickerFrequentsLimit;

    /** Nullable. */
    public Long forwardPickerFrequentsNumberOfDays;

    /** Nullable. */
    public Long forwardPickerFrequentsSelected;

    /** Nullable. */
    public Boolean forwardPickerMulticastEnabled;

    /** Nullable. */
    public Long forwardPickerRecentsSelected;

    /** Nullable. */
    public Integer forwardPickerResult;

    /** Nullable. */
    public Long forwardPickerSearchResultsSelected;

    /** Nullable. */
    public Boolean forwardPickerSearchUsed;

    /** Nullable. */
    public Long forwardPickerSpendT;

    /**
     * Every instance passes the same three fixed arguments to WamEvent, so instances differ only
     * in their public fields.
     */
    public WamForwardPicker()
    {
        super(1034, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamForwardPicker {");
        // Long values append in plain decimal, so a count of 12 prints as
        // forwardPickerContactsSelected=12.
        if(forwardPickerContactsSelected != null)
        {
            s.append("forwardPickerContactsSelected=");
            s.append(forwardPickerContactsSelected);
        }
        // Each later field is prefixed with ", ". With contacts 2 and frequents displayed 8 set,
        // the body reads forwardPickerContactsSelected=2, forwardPickerFrequentsDisplayed=8.
        if(forwardPickerFrequentsDisplayed != null)
        {
            s.append(", forwardPickerFrequentsDisplayed=");
            s.append(forwardPickerFrequentsDisplayed);
        }
        if(forwardPickerFrequentsLimit != null)
        {
            s.append(", forwardPickerFrequentsLimit=");
            s.append(forwardPickerFrequentsLimit);
        }
        if(forwardPickerFrequentsNumberOfDays != null)
        {
            s.append(", forwardPickerFrequentsNumberOfDays=");
            s.append(forwardPickerFrequentsNumberOfDays);
        }
        if(forwardPickerFrequentsSelected != null)
        {
            s.append(", forwardPickerFrequentsSelected=");
            s.append(forwardPickerFrequentsSelected);
        }
        if(forwardPickerMulticastEnabled != null)
        {
            s.append(", forwardPickerMulticastEnabled=");
            s.append(forwardPickerMulticastEnabled);
        }
        if(forwardPickerRecentsSelected != null)
        {
            s.append(", forwardPickerRecentsSelected=");
            s.append(forwardPickerRecentsSelected);
        }
        // The result is the only Integer code in this event, and it goes through
        // LogUtil.appendValue instead of a direct append.
        if(forwardPickerResult != null)
        {
            s.append(", forwardPickerResult=");
            LogUtil.appendValue(forwardPickerResult, s);
        }
        if(forwardPickerSearchResultsSelected != null)
        {
            s.append(", forwardPickerSearchResultsSelected=");
            s.append(forwardPickerSearchResultsSelected);
        }
        if(forwardPickerSearchUsed != null)
        {
            s.append(", forwardPickerSearchUsed=");
            s.append(forwardPickerSearchUsed);
        }
        if(forwardPickerSpendT != null)
        {
            s.append(", forwardPickerSpendT=");
            s.append(forwardPickerSpendT);
        }
        // The closing brace is always appended, even when every field is null.
        s.append("}");
        return s.toString();
    }
}
