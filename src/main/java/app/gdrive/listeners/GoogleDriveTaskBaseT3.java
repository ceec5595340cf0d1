/*
 * Repeats its third exception type to fill GoogleDriveTaskBaseT4's fourth slot.
 */
package app.gdrive.listeners;

public abstract class GoogleDriveTaskBaseT3<RETURN_TYPE, T1 extends Throwable, T2 extends Throwable, T3 extends Throwable> extends GoogleDriveTaskBaseT4<RETURN_TYPE, T1, T2, T3, T3> {
}
