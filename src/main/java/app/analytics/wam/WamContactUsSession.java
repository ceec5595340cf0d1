/*
 * Holds twenty optional values from one help session as public boxed fields and prints the
 * non-null ones in declaration order. Only contactUsExitState is an Integer and goes through
 * LogUtil.appendValue; the Boolean, Long, Double and String fields are appended directly, with
 * Doubles in Java's standard decimal form.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamContactUsSession extends WamEvent {
  public Boolean contactUsAutomaticEmail;
  public Integer contactUsExitState;
  public Boolean contactUsFaq;
  public Boolean contactUsLogs;
  /**
   * Long appended as a plain number; 0 prints as 0 since only null is skipped.
   */
  public Long contactUsMenuFaqT;
  public Boolean contactUsOutage;
  public Boolean contactUsOutageEmail;
  /**
   * Free text copied into toString output verbatim, without quoting or truncation, so the rendered
   * string grows with its length.
   */
  public String contactUsProblemDescription;
  /**
   * Double rather than Long, so a value of 2.0 prints as "2.0", not "2".
   */
  public Double contactUsScreenshotC;
  public Long contactUsT;
  /**
   * A String appended as-is; nothing here checks its format.
   */
  public String languageCode;
  /**
   * The three Id fields and the three ReadT fields are independent: setting one of a numbered pair
   * neither requires nor fills in its partner, and each is printed only when non-null.
   */
  public Long searchFaqResultsBestId;
  public Long searchFaqResultsBestId2;
  public Long searchFaqResultsBestId3;
  public Long searchFaqResultsBestReadT;
  public Long searchFaqResultsBestReadT2;
  public Long searchFaqResultsBestReadT3;
  /**
   * Double again, so toString shows a decimal point even for whole numbers, for example 5.0.
   */
  public Double searchFaqResultsGeneratedC;
  public Double searchFaqResultsReadC;
  public Long searchFaqResultsReadT;

  /**
   * Fixed id 470, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent; all twenty fields
   * start null.
   */
  public WamContactUsSession() {
    super(470, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    // Twenty separate null checks follow in declaration order, so output order follows
    // declaration, not the order in which fields were assigned.
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamContactUsSession {");
    if (this.contactUsAutomaticEmail != null) {
      stringBuilder.append("contactUsAutomaticEmail=");
      stringBuilder.append(this.contactUsAutomaticEmail);
    }
    if (this.contactUsExitState != null) {
      stringBuilder.append(", contactUsExitState=");
      LogUtil.appendValue(this.contactUsExitState, stringBuilder);
    }
    if (this.contactUsFaq != null) {
      stringBuilder.append(", contactUsFaq=");
      stringBuilder.append(this.contactUsFaq);
    }
    if (this.contactUsLogs != null) {
      stringBuilder.append(", contactUsLogs=");
      stringBuilder.append(this.contactUsLogs);
    }
    if (this.contactUsMenuFaqT != null) {
      stringBuilder.append(", contactUsMenuFaqT=");
      stringBuilder.append(this.contactUsMenuFaqT);
    }
    if (this.contactUsOutage != null) {
      stringBuilder.append(", contactUsOutage=");
      stringBuilder.append(this.contactUsOutage);
    }
    if (this.contactUsOutageEmail != null) {
      stringBuilder.append(", contactUsOutageEmail=");
      stringBuilder.append(this.contactUsOutageEmail);
    }
    if (this.contactUsProblemDescription != null) {
      stringBuilder.append(", contactUsProblemDescription=");
      stringBuilder.append(this.contactUsProblemDescription);
    }
    if (this.contactUsScreenshotC != null) {
      stringBuilder.append(", contactUsScreenshotC=");
      stringBuilder.append(this.contactUsScreenshotC);
    }
    if (this.contactUsT != null) {
      stringBuilder.append(", contactUsT=");
      stringBuilder.append(this.contactUsT);
    }
    if (this.languageCode != null) {
      stringBuilder.append(", languageCode=");
      stringBuilder.append(this.languageCode);
    }
    if (this.searchFaqResultsBestId != null) {
      stringBuilder.append(", searchFaqResultsBestId=");
      stringBuilder.append(this.searchFaqResultsBestId);
    }
    if (this.searchFaqResultsBestId2 != null) {
      stringBuilder.append(", searchFaqResultsBestId2=");
      stringBuilder.append(this.searchFaqResultsBestId2);
    }
    if (this.searchFaqResultsBestId3 != null) {
      stringBuilder.append(", searchFaqResultsBestId3=");
      stringBuilder.append(this.searchFaqResultsBestId3);
    }
    if (this.searchFaqResultsBestReadT != null) {
      stringBuilder.append(", searchFaqResultsBestReadT=");
      stringBuilder.append(this.searchFaqResultsBestReadT);
    }
    if (this.searchFaqResultsBestReadT2 != null) {
      stringBuilder.append(", searchFaqResultsBestReadT2=");
      stringBuilder.append(this.searchFaqResultsBestReadT2);
    }
    if (this.searchFaqResultsBestReadT3 != null) {
      stringBuilder.append(", searchFaqResultsBestReadT3=");
      stringBuilder.append(this.searchFaqResultsBestReadT3);
    }
    if (this.searchFaqResultsGeneratedC != null) {
      stringBuilder.append(", searchFaqResultsGeneratedC=");
      stringBuilder.append(this.searchFaqResultsGeneratedC);
    }
    if (this.searchFaqResultsReadC != null) {
      stringBuilder.append(", searchFaqResultsReadC=");
      stringBuilder.append(this.searchFaqResultsReadC);
    }
    if (this.searchFaqResultsReadT != null) {
      stringBuilder.append(", searchFaqResultsReadT=");
      stringBuilder.append(this.searchFaqResultsReadT);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
