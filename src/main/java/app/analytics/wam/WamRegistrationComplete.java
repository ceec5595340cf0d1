/*
 * Gathers the outcome of a registration run as an analytics event. It holds four Boolean flags
 * about skipping, profile pictures and a business-profile retry, plus two Long values. toString
 * prints the set fields in declaration order, with each Boolean shown as true or false.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamRegistrationComplete extends WamEvent
{
    /** Nullable. */
    public Boolean registrationAttemptSkipWithNoVertical;

    /** Nullable. */
    public Boolean registrationProfilePictureSet;

    /** Nullable. */
    public Boolean registrationProfilePictureTapped;

    /** Nullable. */
    public Boolean registrationRetryFetchingBizProfile;

    /** Nullable. */
    public Long registrationT;

    /** Nullable. */
    public Long registrationTForFillBusinessInfoScreen;

    public WamRegistrationComplete()
    {
        super(1342, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamRegistrationComplete {");
        if(registrationAttemptSkipWithNoVertical != null)
        {
            s.append("registrationAttemptSkipWithNoVertical=");
            s.append(registrationAttemptSkipWithNoVertical);
        }
        // Every field after the first is prefixed with ", ". For example, skip=false and
        // pictureSet=true give registrationAttemptSkipWithNoVertical=false,
        // registrationProfilePictureSet=true.
        if(registrationProfilePictureSet != null)
        {
            s.append(", registrationProfilePictureSet=");
            s.append(registrationProfilePictureSet);
        }
        if(registrationProfilePictureTapped != null)
        {
            s.append(", registrationProfilePictureTapped=");
            s.append(registrationProfilePictureTapped);
        }
        if(registrationRetryFetchingBizProfile != null)
        {
            s.append(", registrationRetryFetchingBizProfile=");
            s.append(registrationRetryFetchingBizProfile);
        }
        // registrationT and registrationTForFillBusinessInfoScreen are independent Longs. Either
        // can be set without the other, and each prints in plain decimal.
        if(registrationT != null)
        {
            s.append(", registrationT=");
            s.append(registrationT);
        }
        if(registrationTForFillBusinessInfoScreen != null)
        {
            s.append(", registrationTForFillBusinessInfoScreen=");
            s.append(registrationTForFillBusinessInfoScreen);
        }
        s.append("}");
        return s.toString();
    }
}
