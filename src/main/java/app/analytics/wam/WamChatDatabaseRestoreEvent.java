/*
 * Collects up to fourteen optional results of one restore attempt as public boxed fields and
 * prints the non-null ones in declaration order. Eight of them are Boolean, so each can be true,
 * false or unset; toString prints false explicitly and omits only null. The two Integer fields are
 * formatted by LogUtil.appendValue, the rest by StringBuilder.append.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamChatDatabaseRestoreEvent extends WamEvent {
  public Long backupFileIndex;
  public Integer backupRestoreStatusOfBackupFoundAtRestoreTime;
  public Long databaseBackupVersion;
  /**
   * A Long with no range check, so nothing here holds it within 0 to 100; whatever is assigned is
   * printed as-is, for example 87 as 87.
   */
  public Long databaseDumpAndRestoreRecoveryPercentage;
  /**
   * Boolean.FALSE is still printed as "databaseRepairEnabled=false"; only null leaves the key out.
   */
  public Boolean databaseRepairEnabled;
  public Boolean databaseRestoreCorrectJid;
  public Boolean databaseRestoreFileIntegrityCheck;
  public Boolean databaseRestoreOverallResult;
  public Boolean databaseRestoreReindexingResult;
  /**
   * Integer, so it is rendered through LogUtil.appendValue rather than printed as a plain number.
   */
  public Integer databaseRestoreResultDetails;
  public Boolean databaseRestoreSqliteIntegrityCheckResult;
  public Boolean dbDumpAndRestoreResult;
  public Boolean hasOnlyIndexErrors;
  public Long restoreTimeBackupFilesCount;

  /**
   * Fixed id 932, the inherited DEFAULT_SAMPLING_RATE and false go to WamEvent; every field starts
   * null.
   */
  public WamChatDatabaseRestoreEvent() {
    super(932, DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    // Fields are tested one at a time in declaration order, and a key and its value are appended
    // together inside the same check, so no key ever appears without its value.
    StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamChatDatabaseRestoreEvent {");
    if (this.backupFileIndex != null) {
      stringBuilder.append("backupFileIndex=");
      stringBuilder.append(this.backupFileIndex);
    }
    if (this.backupRestoreStatusOfBackupFoundAtRestoreTime != null) {
      stringBuilder.append(", backupRestoreStatusOfBackupFoundAtRestoreTime=");
      LogUtil.appendValue(this.backupRestoreStatusOfBackupFoundAtRestoreTime, stringBuilder);
    }
    if (this.databaseBackupVersion != null) {
      stringBuilder.append(", databaseBackupVersion=");
      stringBuilder.append(this.databaseBackupVersion);
    }
    if (this.databaseDumpAndRestoreRecoveryPercentage != null) {
      stringBuilder.append(", databaseDumpAndRestoreRecoveryPercentage=");
      stringBuilder.append(this.databaseDumpAndRestoreRecoveryPercentage);
    }
    if (this.databaseRepairEnabled != null) {
      stringBuilder.append(", databaseRepairEnabled=");
      stringBuilder.append(this.databaseRepairEnabled);
    }
    if (this.databaseRestoreCorrectJid != null) {
      stringBuilder.append(", databaseRestoreCorrectJid=");
      stringBuilder.append(this.databaseRestoreCorrectJid);
    }
    if (this.databaseRestoreFileIntegrityCheck != null) {
      stringBuilder.append(", databaseRestoreFileIntegrityCheck=");
      stringBuilder.append(this.databaseRestoreFileIntegrityCheck);
    }
    if (this.databaseRestoreOverallResult != null) {
      stringBuilder.append(", databaseRestoreOverallResult=");
      stringBuilder.append(this.databaseRestoreOverallResult);
    }
    if (this.databaseRestoreReindexingResult != null) {
      stringBuilder.append(", databaseRestoreReindexingResult=");
      stringBuilder.append(this.databaseRestoreReindexingResult);
    }
    if (this.databaseRestoreResultDetails != null) {
      stringBuilder.append(", databaseRestoreResultDetails=");
      LogUtil.appendValue(this.databaseRestoreResultDetails, stringBuilder);
    }
    if (this.databaseRestoreSqliteIntegrityCheckResult != null) {
      stringBuilder.append(", databaseRestoreSqliteIntegrityCheckResult=");
      stringBuilder.append(this.databaseRestoreSqliteIntegrityCheckResult);
    }
    if (this.dbDumpAndRestoreResult != null) {
      stringBuilder.append(", dbDumpAndRestoreResult=");
      stringBuilder.append(this.dbDumpAndRestoreResult);
    }
    if (this.hasOnlyIndexErrors != null) {
      stringBuilder.append(", hasOnlyIndexErrors=");
      stringBuilder.append(this.hasOnlyIndexErrors);
    }
    if (this.restoreTimeBackupFilesCount != null) {
      stringBuilder.append(", restoreTimeBackupFilesCount=");
      stringBuilder.append(this.restoreTimeBackupFilesCount);
    }
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
