/*
 * Records an aggregate migration outcome as eight nullable public fields set by callers. toString
 * lists each non-null one as name=value in declaration order; the first label has no leading comma
 * and the rest have ", " before the label. Sizes and free space are Doubles, counts and migrationT
 * are Longs, and migrationSucceeded is a Boolean.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import common.util.text.StringBuilders;

public final class WamAndroidDatabaseOverallMigrationEvent extends WamEvent {
  public Double afterMigrationMsgstoreSize;
  public Double beforeMigrationMsgstoreSize;
  public Long dbMessagesCnt;
  public Double freeSpaceAvailable;
  public Long migrationProcessedCnt;
  public Long migrationRegisteredCnt;
  /**
   * Null and false differ here: null omits the field from toString, while false prints
   * migrationSucceeded=false.
   */
  public Boolean migrationSucceeded;
  public Long migrationT;

  /**
   * All fields start null, because the constructor only passes fixed arguments to WamEvent.
   */
  public WamAndroidDatabaseOverallMigrationEvent() {
    super(1910, WamEvent.DEFAULT_SAMPLING_RATE, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.newBuilder(256, "WamAndroidDatabaseOverallMigrationEvent {");
    if (this.afterMigrationMsgstoreSize != null) {
      sb.append("afterMigrationMsgstoreSize=");
      sb.append(this.afterMigrationMsgstoreSize);
    }
    if (this.beforeMigrationMsgstoreSize != null) {
      sb.append(", beforeMigrationMsgstoreSize=");
      sb.append(this.beforeMigrationMsgstoreSize);
    }
    if (this.dbMessagesCnt != null) {
      sb.append(", dbMessagesCnt=");
      sb.append(this.dbMessagesCnt);
    }
    if (this.freeSpaceAvailable != null) {
      sb.append(", freeSpaceAvailable=");
      sb.append(this.freeSpaceAvailable);
    }
    if (this.migrationProcessedCnt != null) {
      sb.append(", migrationProcessedCnt=");
      sb.append(this.migrationProcessedCnt);
    }
    if (this.migrationRegisteredCnt != null) {
      sb.append(", migrationRegisteredCnt=");
      sb.append(this.migrationRegisteredCnt);
    }
    if (this.migrationSucceeded != null) {
      sb.append(", migrationSucceeded=");
      sb.append(this.migrationSucceeded);
    }
    if (this.migrationT != null) {
      sb.append(", migrationT=");
      sb.append(this.migrationT);
    }
    sb.append("}");
    return sb.toString();
  }
}
