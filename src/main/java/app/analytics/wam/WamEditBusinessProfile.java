/*
 * Captures one edit-business-profile interaction as an analytics event: a session id string, an
 * Integer action code and six Boolean flags, all public and null until set. The constructor fixes
 * the base event settings. toString walks the fields in declaration order and skips the nulls.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamEditBusinessProfile extends WamEvent
{
    /** Nullable. */
    public String editBusinessProfileSessionId;

    /** Nullable. */
    public Integer editProfileAction;

    /** Nullable. */
    public Boolean hasAddress;

    /** Nullable. */
    public Boolean hasCategory;

    /** Nullable. */
    public Boolean hasDescription;

    /** Nullable. */
    public Boolean hasEmail;

    /** Nullable. */
    public Boolean hasHours;

    /** Nullable. */
    public Boolean hasWebsite;

    public WamEditBusinessProfile()
    {
        super(1466, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamEditBusinessProfile {");
        if(editBusinessProfileSessionId != null)
        {
            s.append("editBusinessProfileSessionId=");
            s.append(editBusinessProfileSessionId);
        }
        // The action is an Integer code handed to LogUtil.appendValue rather than appended
        // directly, so its printed form depends on that helper.
        if(editProfileAction != null)
        {
            s.append(", editProfileAction=");
            LogUtil.appendValue(editProfileAction, s);
        }
        // Boolean flags append as true or false. A flag left null is omitted entirely, which keeps
        // unset apart from false in the log.
        if(hasAddress != null)
        {
            s.append(", hasAddress=");
            s.append(hasAddress);
        }
        if(hasCategory != null)
        {
            s.append(", hasCategory=");
            s.append(hasCategory);
        }
        if(hasDescription != null)
        {
            s.append(", hasDescription=");
            s.append(hasDescription);
        }
        if(hasEmail != null)
        {
            s.append(", hasEmail=");
            s.append(hasEmail);
        }
        if(hasHours != null)
        {
            s.append(", hasHours=");
            s.append(hasHours);
        }
        if(hasWebsite != null)
        {
            s.append(", hasWebsite=");
            s.append(hasWebsite);
        }
        s.append("}");
        return s.toString();
    }
}
