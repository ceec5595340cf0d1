/*
 * Holds nine optional backup measurements as public boxed fields and prints the non-null ones in
 * declaration order. Integer fields are formatted by LogUtil.appendValue, whereas Long, Double and
 * String values go straight to StringBuilder.append.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamChatDatabaseBackupEvent extends WamEvent {
  public Integer chatTablePopulateOverrallStatus;
  /**
   * Double keeps fractional values; StringBuilder.append writes Java's standard decimal form, so
   * 0.25 prints as 0.25.
   */
  public Double compressionRatio;
  public Integer databaseBackupOverallResult;
  public Long databaseBackupVersion;
  public Long freeDiskSpace;
  public Integer jidTablePopulateOverrallStatus;
  public Long msgstoreBackupSize;
  /**
   * Appended verbatim, with no quoting or escaping.
   */
  public String sqliteVersion;
  public Long totalBackupT;

  /**
   * Passes the fixed id 976, the inherited DEFAULT_SAMPLING_RATE and false to WamEvent; no field
   * is initialised here.
   */
  public WamChatDatabaseBackupEvent() {
    super(976, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    // Each field has its own null check, so an unset field never stops later ones from printing;
    // with every field null, only the closing brace is added after what newBuilder set up.
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamChatDatabaseBackupEvent {");
    if (this.chatTablePopulateOverrallStatus != null) {
      stringBuilder.append("chatTablePopulateOverrallStatus=");
      LogUtil.appendValue(this.chatTablePopulateOverrallStatus, stringBuilder);
    }
    if (this.compressionRatio != null) {
      stringBuilder.append(", compressionRatio=");
      stringBuilder.append(this.compressionRatio);
    }
    if (this.databaseBackupOverallResult != null) {
      stringBuilder.append(", databaseBackupOverallResult=");
      LogUtil.appendValue(this.databaseBackupOverallResult, stringBuilder);
    }
    if (this.databaseBackupVersion != null) {
      stringBuilder.append(", databaseBackupVersion=");
      stringBuilder.append(this.databaseBackupVersion);
    }
    if (this.freeDiskSpace != null) {
      stringBuilder.append(", freeDiskSpace=");
      stringBuilder.append(this.freeDiskSpace);
    }
    if (this.jidTablePopulateOverrallStatus != null) {
      stringBuilder.append(", jidTablePopulateOverrallStatus=");
      LogUtil.appendValue(this.jidTablePopulateOverrallStatus, stringBuilder);
    }
    if (this.msgstoreBackupSize != null) {
      stringBuilder.append(", msgstoreBackupSize=");
      stringBuilder.append(this.msgstoreBackupSize);
    }
    if (this.sqliteVersion != null) {
      stringBuilder.append(", sqliteVersion=");
      stringBuilder.append(this.sqliteVersion);
    }
    if (this.totalBackupT != null) {
      stringBuilder.append(", totalBackupT=");
      stringBuilder.append(this.totalBackupT);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
