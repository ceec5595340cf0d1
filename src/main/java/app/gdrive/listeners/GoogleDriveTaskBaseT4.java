/*
 * Repeats its fourth exception type to fill the fifth exception slot of GoogleDriveTaskBaseT5.
 */
package app.gdrive.listeners;

public abstract class GoogleDriveTaskBaseT4<RETURN_TYPE, T1 extends Throwable, T2 extends Throwable, T3 extends Throwable, T4 extends Throwable> extends GoogleDriveTaskBaseT5<RETURN_TYPE, T1, T2, T3, T4, T4> {
}
