/*
 * Records one migration run as nine nullable public fields that callers assign directly, and
 * toString renders the non-null ones as name=value pairs in declaration order. Formatting follows
 * each field's type: the Doubles and Longs append as numbers and migrationName as raw text.
 * migrationStatus, the only Integer, goes through StringBuilders.appendValue instead of a direct
 * append.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamAndroidDatabaseMigrationEvent extends WamEvent {
  public Double afterMigrationMsgstoreSize;
  public Double beforeMigrationMsgstoreSize;
  public Double freeSpaceAvailable;
  public String migrationName;
  public Integer migrationStatus;
  public Long migrationT;
  public Long retryCount;
  public Long rowProcessedCnt;
  public Long rowSkippedCnt;

  /**
   * No field is assigned here, so each starts null and stays out of toString until a caller sets
   * it.
   */
  public WamAndroidDatabaseMigrationEvent() {
    super(1912, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamAndroidDatabaseMigrationEvent {");
    if (this.afterMigrationMsgstoreSize != null) {
      sb.append("afterMigrationMsgstoreSize=");
      sb.append(this.afterMigrationMsgstoreSize);
    }
    if (this.beforeMigrationMsgstoreSize != null) {
      sb.append(", beforeMigrationMsgstoreSize=");
      sb.append(this.beforeMigrationMsgstoreSize);
    }
    if (this.freeSpaceAvailable != null) {
      sb.append(", freeSpaceAvailable=");
      sb.append(this.freeSpaceAvailable);
    }
    // The name is appended verbatim, with no quotes or escaping around it.
    if (this.migrationName != null) {
      sb.append(", migrationName=");
      sb.append(this.migrationName);
    }
    if (this.migrationStatus != null) {
      sb.append(", migrationStatus=");
      StringBuilders.appendValue(this.migrationStatus, sb);
    }
    if (this.migrationT != null) {
      sb.append(", migrationT=");
      sb.append(this.migrationT);
    }
    if (this.retryCount != null) {
      sb.append(", retryCount=");
      sb.append(this.retryCount);
    }
    if (this.rowProcessedCnt != null) {
      sb.append(", rowProcessedCnt=");
      sb.append(this.rowProcessedCnt);
    }
    if (this.rowSkippedCnt != null) {
      sb.append(", rowSkippedCnt=");
      sb.append(this.rowSkippedCnt);
    }
    sb.append("}");
    return sb.toString();
  }
}
