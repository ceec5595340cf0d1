/*
 * Records the SIM-selection step of the India payments flow: the chosen slot and whether the user
 * went back or exited. Only fields that are set are printed.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamIndiaPaymentsNavSelectSim
    extends WamEvent {

    public Boolean paymentsAppExitSelected;

    public Boolean paymentsBackSelected;

    public String paymentsEventId;

    /**
     * A Long slot value printed as a plain integer. The code keeps no range on it.
     */
    public Long simSlotSelected;

    public WamIndiaPaymentsNavSelectSim() {
        super(1626, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // paymentsAppExitSelected sorts first, so it has no leading comma; null fields are
        // skipped.
        StringBuilder sb = LogUtil.newBuilder(256, "WamIndiaPaymentsNavSelectSim {");
        if (paymentsAppExitSelected != null) {
            sb.append("paymentsAppExitSelected=");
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
        if (simSlotSelected != null) {
            sb.append(", simSlotSelected=");
            sb.append(simSlotSelected);
        }
        sb.append("}");
        return sb.toString();
    }
}
