/*
 * Records the account-selection step of the India payments flow: how many accounts were offered,
 * which row was chosen, and whether the user went back or exited. The set fields are printed for
 * logs.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamIndiaPaymentsNavSelectAccount
    extends WamEvent {

    public Boolean paymentsAppExitSelected;

    /**
     * A Long count printed as a plain integer. Together with accountRowSelected it shows which of
     * the offered accounts was picked.
     */
    public Long numberOfAccountsAvailable;

    public Boolean paymentsBackSelected;

    public String paymentsEventId;

    public Long accountRowSelected;

    public WamIndiaPaymentsNavSelectAccount() {
        super(1628, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // Alphabetical order puts accountRowSelected first, with no leading comma. For example,
        // accountRowSelected = 1 and numberOfAccountsAvailable = 3 append accountRowSelected=1,
        // numberOfAccountsAvailable=3}.
        StringBuilder sb = LogUtil.newBuilder(256, "WamIndiaPaymentsNavSelectAccount {");
        if (accountRowSelected != null) {
            sb.append("accountRowSelected=");
            sb.append(accountRowSelected);
        }
        if (numberOfAccountsAvailable != null) {
            sb.append(", numberOfAccountsAvailable=");
            sb.append(numberOfAccountsAvailable);
        }
        if (paymentsAppExitSelected != null) {
            sb.append(", paymentsAppExitSelected=");
            sb.append(paymentsAppExitSelected);
        }
        if (paymentsBackSelected != null) {
            sb.append(", paymentsBackSelected=");
            sb.append(paymentsBackSelected);
        }
        if (paymentsEventId != null) {
            sb.append(", paymentsEventId=");
            sb.append(paymentsEventId);
        }
        sb.append("}");
        return sb.toString();
    }
}
